/*
 * Stores where and how an element is drawn: its rectangle, rotation, scale, opacity, centre point
 * and flip type. It is Serializable so it can be written out with the models that hold it, and
 * equal compares every one of its ten fields exactly. All values start at zero except alpha.
 */
package com.elrebex.m_model.serializeModel;

import java.io.Serializable;

public class Transform implements Serializable
{
    //矩形的标记坐标
    private float left;
    private float top;
    private float width;
    private float height;

    //旋转角度
    private float rotate;
    //缩放比例
    private float scale;

    //透明度
    private float alpha = 1.0f;

    //中心点坐标
    private float centerX;
    private float centerY;

    //翻转类型
    private int flip;

    /**
     * Returns false for null, otherwise true only if all ten fields match by exact float
     * comparison; for example, scales 1.0f and 1.0000001f differ, and a NaN in any field makes a
     * Transform unequal even to itself.
     */
    public boolean equal(Transform other)
    {
        if (other == null)
        {
            return false;
        }

        // The negated chain of != stops at the first field that differs.
        return !(other.left != left
                || other.top != top
                || other.width != width
                || other.height != height
                || other.rotate != rotate
                || other.scale != scale
                || other.alpha != alpha
                || other.centerX != centerX
                || other.centerY != centerY
                || other.flip != flip);
    }

    public float getAlpha()
    {
        return alpha;
    }

    public float getCenterX()
    {
        return centerX;
    }

    public float getCenterY()
    {
        return centerY;
    }

    public int getFlip()
    {
        return flip;
    }

    public float getHeight()
    {
        return height;
    }

    public float getLeft()
    {
        return left;
    }

    public float getRotate()
    {
        return rotate;
    }

    public float getScale()
    {
        return scale;
    }

    public float getTop()
    {
        return top;
    }

    public float getWidth()
    {
        return width;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public void setCenterX(float centerX)
    {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY)
    {
        this.centerY = centerY;
    }

    public void setFlip(int flip)
    {
        this.flip = flip;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public void setLeft(float left)
    {
        this.left = left;
    }

    public void setRotate(float rotate)
    {
        this.rotate = rotate;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void setTop(float top)
    {
        this.top = top;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    @Override
    public String toString()
    {
        return "Transform{" +
                "left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", rotate=" + rotate +
                ", scale=" + scale +
                ", alpha=" + alpha +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", flip=" + flip +
                '}';
    }
}
