/*
 * Search suggestions holding a list of hot tags; model type 32.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * 搜索建议实体类，包含热门标签
 */
public class SearchSuggestModel implements IModel
{
    private List<HotTagModel> mHotTagModels;

    public List<HotTagModel> getHotTagModels()
    {
        return mHotTagModels;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setHotTagModels(List<HotTagModel> hotTagModels)
    {
        this.mHotTagModels = hotTagModels;
    }

    @Override
    public int getModelType()
    {
        return 32;
    }
}
