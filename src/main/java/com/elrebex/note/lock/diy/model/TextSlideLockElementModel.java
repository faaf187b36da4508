/*
 * Holds the settings of a text lock element of type 4: the text, its color, typeface id, size
 * ratio, shimmer resource index and image path, and a scale. The accessors read and write the
 * fields directly, with no checks or derived values.
 */
package com.elrebex.note.lock.diy.model;

import android.graphics.Color;

public class TextSlideLockElementModel extends LockElementModel
{
    /**
     * When this object is saved by Java serialization, changing this value makes earlier saved
     * data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //文字颜色
    private int mColor;
    //字体Id
    private long mTypefaceId;
    //文字内容
    private String mText;
    //字体大小比例
    private float mTextSizeRadio;
    //文字闪光效果资源的索引
    private int mShimmerResourceIndex;
    //文字闪光效果资源的路径
    private String mShimmerImagePath;
    private float mScale;

    /**
     * The shimmer index starts at -1, which matches no array index. The shimmer path starts empty
     * rather than null, so callers get a string even before any shimmer is chosen.
     */
    public TextSlideLockElementModel()
    {
        mText = "";
        mTypefaceId = 0;

        mColor = Color.WHITE;
        mShimmerResourceIndex = -1;
        mTextSizeRadio = 0.1f;
        mShimmerImagePath = "";
        mScale = 1.0f;
    }

    @Override
    public int getElementType()
    {
        return 4;
    }

    public int getColor()
    {
        return mColor;
    }

    public float getScale()
    {
        return mScale;
    }

    public String getShimmerImagePath()
    {
        return mShimmerImagePath;
    }

    public int getShimmerResourceIndex()
    {
        return mShimmerResourceIndex;
    }

    public String getText()
    {
        return mText;
    }

    public float getTextSizeRadio()
    {
        return mTextSizeRadio;
    }

    public long getTypefaceId()
    {
        return mTypefaceId;
    }

    public void setColor(int color)
    {
        mColor = color;
    }

    public void setScale(float scale)
    {
        this.mScale = scale;
    }

    public void setShimmerImagePath(String shimmerImagePath)
    {
        mShimmerImagePath = shimmerImagePath;
    }

    public void setShimmerResourceIndex(int shimmerResourceIndex)
    {
        mShimmerResourceIndex = shimmerResourceIndex;
    }

    public void setText(String text)
    {
        mText = text;
    }

    public void setTextSizeRadio(float textSize)
    {
        mTextSizeRadio = textSize;
    }

    public void setTypefaceId(long typefaceId)
    {
        mTypefaceId = typefaceId;
    }

}
