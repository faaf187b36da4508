package com.elrebex.m_model.serializeModel;

import java.io.Serializable;

/**
 * 保存手帐时画板的宽高 (px)
 */
public class CanvasSize implements Serializable
{
    private int width;
    private int height;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
