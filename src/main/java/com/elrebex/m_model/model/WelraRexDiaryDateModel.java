/*
 * Holds one date string for a welraRex list and always gives item type 25.
 */
package com.elrebex.m_model.model;

/**
 * 画册中的日期对象
 */
public class WelraRexDiaryDateModel implements IModel {
    /**
     * 日期
     */
    private String mDate;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    @Override
    public int getModelType() {
        return 25;
    }
}
