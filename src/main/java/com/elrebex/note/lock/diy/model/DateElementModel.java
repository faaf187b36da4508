/*
 * Element model with type code 129 that stores a color, a typeface id and a scale, both as public
 * fields and through getters and setters.
 */
package com.elrebex.note.lock.diy.model;

public class DateElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    /**
     * 颜色
     */
    public int mColor = -1;

    /**
     * 字体
     */
    public int mTypefaceId = 0;

    /**
     * 缩放系数
     */
    public float mScale = 1.0f;

    @Override
    public int getElementType() {
        return 129;
    }

    /**
     * Returns -1 until setColor or a direct write to the public field changes it, since the
     * setters add no logic of their own.
     */
    public int getColor() {
        return mColor;
    }

    public float getScale() {
        return mScale;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    public void setTypefaceId(int typefaceId) {
        this.mTypefaceId = typefaceId;
    }
}
