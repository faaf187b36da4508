/*
 * Holds a diary share link and a watermark image link; model type 54.
 */
package com.elrebex.m_model.model;

public class ShareUrlModel implements IModel
{
    public String shareDiaryUrl;
    public String waterMarkImgUrl;

    @Override
    public int getModelType()
    {
        return 54;
    }
}
