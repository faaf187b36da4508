/*
 * Marker model with no data; its only job is to report type 7.
 */
package com.elrebex.m_model.model;

/**
 * 更多字体model
 */
public class MoreTypefaceModel implements IModel
{
    @Override
    public int getModelType()
    {
        return 7;
    }
}
