/*
 * Template model that reuses the diary model, adds a preview image URL and sets its type code to
 * 20 at construction.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.DiaryModel;

/**
 * 模板模型
 */

public class TemplateMaterialModel extends DiaryModel
{
    private String previewImg;

    public TemplateMaterialModel()
    {
        setModelType(20);
    }

    public String getPreviewImg()
    {
        return previewImg;
    }

    public void setPreviewImg(String previewImg)
    {
        this.previewImg = previewImg;
    }
}
