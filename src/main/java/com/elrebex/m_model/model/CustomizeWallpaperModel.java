/*
 * Item with no data that only reports model type 52 through IModel.
 */
package com.elrebex.m_model.model;

/**
 * 自定义壁纸
 */
public class CustomizeWallpaperModel implements IModel{
    @Override
    public int getModelType() {
        return 52;
    }
}
