/*
 * Element model with type code 133 and minimum version 4 that stores a drawable id, a PatterLayout
 * value and a separate PatterLayout index, a color, a typeface id, and two scale factors, one for
 * text and one general. Every member is a plain accessor with no checks.
 */
package com.elrebex.note.lock.diy.model;

public class GeneralPluginElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    /**
     * 图例
     */
    private int mDrawableId;

    /**
     * 样式
     */
    private int mPatterLayout;

    /**
     * 颜色
     */
    private int mColor = -1;

    /**
     * 字体
     */
    private int mTypefaceId = 0;

    /**
     * 字体缩放系数
     */
    private float mTextScale = 1.0f;

    /**
     * 图标缩放系数
     */
    private float mScale = 1.0f;

    /**
     * 绘制样式索引
     */
    private int mPatterLayoutIndex = -1;

    @Override
    public int getElementType() {
        return 133;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Starts at 0, because the field has no initializer.
     */
    public int getDrawableId() {
        return mDrawableId;
    }

    public int getPatterLayout() {
        return mPatterLayout;
    }

    /**
     * Returns -1 until setPatterLayoutIndex runs; the index is independent of the PatterLayout
     * value, which starts at 0 and changes only through setPatterLayout.
     */
    public int getPatterLayoutIndex() {
        return mPatterLayoutIndex;
    }

    /**
     * Each of the two scale factors starts at 1.0, and setting one leaves the other unchanged.
     */
    public float getScale() {
        return mScale;
    }

    public float getTextScale() {
        return mTextScale;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setDrawableId(int drawableId) {
        this.mDrawableId = drawableId;
    }

    public void setPatterLayout(int patterLayout) {
        this.mPatterLayout = patterLayout;
    }

    public void setPatterLayoutIndex(int index) {
        this.mPatterLayoutIndex = index;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    public void setTextScale(float textScale) {
        this.mTextScale = textScale;
    }

    public void setTypefaceId(int typefaceId) {
        this.mTypefaceId = typefaceId;
    }

    @Override
    public int getMinVersion() {
        return 4;
    }
}
