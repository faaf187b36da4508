package com.elrebex.note.model;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * 可以放进 Intent 的矩形 (图片在屏幕上的位置)
 */
public class SerializableRect implements Serializable
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void set(Rect rect)
    {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public int width()
    {
        return right - left;
    }

    public int height()
    {
        return bottom - top;
    }
}
