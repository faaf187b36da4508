/*
 * One past search term for the history list, reporting model type 31.
 */
package com.elrebex.m_model.model;

/**
 * 搜索历史实体类
 */
public class SearchHistoryModel implements IModel
{
    private String mHistoryText;

    /**
     * Stores the text as given, null or empty included; setHistoryText can replace it later.
     */
    public SearchHistoryModel(String historyText)
    {
        mHistoryText = historyText;
    }

    public String getHistoryText()
    {
        return mHistoryText;
    }

    public void setHistoryText(String mHistoryText)
    {
        this.mHistoryText = mHistoryText;
    }

    @Override
    public int getModelType()
    {
        return 31;
    }
}
