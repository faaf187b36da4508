/*
 * Template category that maps its own id and name onto the CategoryModel getTypeId and getTypeName
 * accessors, so generic category code reads them without knowing the subtype. It reports model
 * type 30.
 */
package com.elrebex.m_model.model;

/**
 * 模板分类实体类
 */
public class TemplateCategoryModel extends CategoryModel
{
    private long templateCategoryId;
    private String templateCategoryName;
    private int templateCategoryStatus;

    public long getTemplateCategoryId()
    {
        return templateCategoryId;
    }

    public String getTemplateCategoryName()
    {
        return templateCategoryName;
    }

    public int getTemplateCategoryStatus()
    {
        return templateCategoryStatus;
    }

    /**
     * Returns templateCategoryId, so a category set with id 12 reports type id 12.
     */
    @Override
    public long getTypeId()
    {
        return getTemplateCategoryId();
    }

    @Override
    public String getTypeName()
    {
        return getTemplateCategoryName();
    }

    public void setTemplateCategoryId(long diaryCategoryId)
    {
        this.templateCategoryId = diaryCategoryId;
    }

    public void setTemplateCategoryName(String diaryCategoryName)
    {
        this.templateCategoryName = diaryCategoryName;
    }

    public void setTemplateCategoryStatus(int diaryCategoryStatus)
    {
        this.templateCategoryStatus = diaryCategoryStatus;
    }

    @Override
    public int getModelType()
    {
        return 30;
    }
}
