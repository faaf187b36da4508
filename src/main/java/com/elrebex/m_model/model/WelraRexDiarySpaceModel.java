/*
 * Blank placeholder entry with no data that always gives item type 24.
 */
package com.elrebex.m_model.model;

/**
 * 画册中的空白占位对象
 */
public class WelraRexDiarySpaceModel implements IModel {

    @Override
    public int getModelType() {
        return 24;
    }
}
