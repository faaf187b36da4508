/*
 * Paint category whose id and name are read straight from public fields, with its model type code
 * fixed at 0.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.CategoryModel;

public class PaintTypeModel extends CategoryModel
{

    public String paintTypeName;
    public String paintTypeKey;
    public long paintTypeId;

    @Override
    public long getTypeId()
    {
        return paintTypeId;
    }

    @Override
    public String getTypeName()
    {
        return paintTypeName;
    }

    @Override
    public int getModelType()
    {
        return 0;
    }
}
