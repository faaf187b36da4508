/*
 * Model for an empty search result carrying the tip text to show; it reports type 15.
 */
package com.elrebex.m_model.model;

import android.text.TextUtils;

/**
 * 搜索无结果
 */
public class NoSearchResultModel implements IModel
{
    private String mTipText = "未找到相关内容，请尝试其他关键词!";

    public NoSearchResultModel()
    {
    }

    public String getTipText()
    {
        return mTipText;
    }

    /**
     * A null or empty tipText keeps the default tip, and with no setter the getter never returns
     * null.
     */
    public NoSearchResultModel(String tipText)
    {
        if(!TextUtils.isEmpty(tipText))
        {
            mTipText = tipText;
        }
    }

    @Override
    public int getModelType()
    {
        return 15;
    }
}
