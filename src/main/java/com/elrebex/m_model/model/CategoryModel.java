package com.elrebex.m_model.model;

/**
 * 分类 (素材分类, 手帐本 …): 一个分类对应列表中的一页
 */
public abstract class CategoryModel implements IModel
{
    public abstract long getTypeId();

    public abstract String getTypeName();

    /**
     * 分类下的条目数, 不知道时为 0
     */
    public int getCount()
    {
        return 0;
    }
}
