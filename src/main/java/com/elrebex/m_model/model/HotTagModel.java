package com.elrebex.m_model.model;

import com.elrebex.m_model.ModelType;

/**
 * 热门搜索标签
 */
public class HotTagModel implements IModel
{
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    @Override
    public int getModelType()
    {
        return ModelType.TYPE_HOT_TAG;
    }
}
