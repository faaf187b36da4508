/*
 * Item with no data whose only behaviour is reporting model type 51.
 */
package com.elrebex.m_model.model;

/**
 * 色彩模型
 */
public class ColorWallpaperModel implements IModel{
    @Override
    public int getModelType() {
        return 51;
    }
}
