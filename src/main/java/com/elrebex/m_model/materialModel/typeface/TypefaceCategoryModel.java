/*
 * Typeface category that maps its group ID and group name onto CategoryModel's getTypeId and
 * getTypeName, reports the fixed model type 0, and keeps a typeface count that no method here
 * uses.
 */
package com.elrebex.m_model.materialModel.typeface;

import com.elrebex.m_model.model.CategoryModel;

/**
 * 字体类别
 */
public class TypefaceCategoryModel extends CategoryModel{
    /** 分组ID */
    public long typefaceGroupId;
    /** 分组名称 */
    public String typefaceGroupName;
    /** 字体数 */
    public int typefaceCount;

    @Override
    public long getTypeId()
    {
        return typefaceGroupId;
    }

    @Override
    public String getTypeName()
    {
        return typefaceGroupName;
    }

    @Override
    public int getModelType() {
        return 0;
    }
}
