/*
 * Book jacket option with id, name, large and thumbnail image links and an int price; model type
 * 64.
 */
package com.elrebex.m_model.model;

public class PrintBookJacketModel implements IModel
{
    public long bookJacketId;
    public String bookJacketName;
    public String largeImg;
    public int price;
    public String thumbImg;

    @Override
    public int getModelType()
    {
        return 64;
    }
}
