/*
 * Same title model as TitleModel, passing titleInfo up, but reporting type 53.
 */
package com.elrebex.m_model.model;

public class TitleModelV2 extends TitleModel
{
    public TitleModelV2(String titleInfo)
    {
        super(titleInfo);
    }

    @Override
    public int getModelType()
    {
        return 53;
    }
}
