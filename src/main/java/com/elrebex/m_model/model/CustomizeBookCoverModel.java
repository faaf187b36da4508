/*
 * Item with no data that only reports model type 55 through IModel.
 */
package com.elrebex.m_model.model;

/**
 * 自定义封面
 */
public class CustomizeBookCoverModel implements IModel{
    @Override
    public int getModelType() {
        return 55;
    }
}
