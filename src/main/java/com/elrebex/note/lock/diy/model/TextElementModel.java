/*
 * Describes a text element of type 2: the string, a size ratio, fill, border and shadow colors,
 * shadow radius and direction, alignment, opacity and typeface id. It also keeps indices into
 * gradient, shimmer and bitmap shader resources, a shimmer image path, a background image or
 * gradient flag, and vertical orientation. The accessors read and write fields directly. The only
 * derived value is getMinVersion, which asks for version 2 when the text is vertical, so
 * StageModel.getMinVersion reports that for the whole stage.
 */
package com.elrebex.note.lock.diy.model;

import android.graphics.Color;

public class TextElementModel extends ElementModel
{
    private static final long serialVersionUID = 1L;

    //文字内容
    private String mText;
    //字体大小比例
    private float mTextSizeRatio;
    //字体外框的颜色
    private int mTextBorderColor;
    private int mTextFillColor;
    //文字对齐方式
    private int mTextAlignment;
    //透明度
    private float mTextOpacity;
    //字阴影半径
    private float mTextShadowRadius;
    //字阴影颜色
    private int mTextShadowColor;
    //字阴影的方向
    private int mTextShadowDegree;
    //字体Id
    private long mTypefaceId;

    //文字的填充渐变效果资源的索引
    private int mGradientResourceIndex;
    /**
     * Like mGradientResourceIndex, these indices start at -1, which matches no array index.
     */
    private int mShimmerResourceIndex;
    private int mBitmapShaderResourceIndex;

    private String mShimmerImagePath;

    //字的背景图片路径
    private String mBgImagePath;
    //设定的背景是否是Gradient
    private boolean mBgIsGradient;

    //文字方向:[false:横向(默认); true:纵向]
    private boolean mTextOrienationVertical;


    /**
     * The setter calls after the field assignments win. The size ratio ends at 12 rather than 0.1,
     * and the border and shadow colors end at Color.BLACK rather than 0. The opacity stays 1 and
     * the text stays empty.
     */
    public TextElementModel()
    {
        mText = "";
        mTextSizeRatio = 0.1f;
        mTextOpacity = 1f;
        mTypefaceId = 0;

        mTextBorderColor = 0;
        // Color.BLACK is an opaque ARGB int. The 0 given to the border and shadow colors is fully
        // transparent until the setters below overwrite it.
        mTextFillColor = Color.BLACK;
        mTextShadowRadius = 0f;
        mTextShadowColor = 0;
        mTextAlignment = 0;
        mGradientResourceIndex = -1;
        mBitmapShaderResourceIndex = -1;
        mShimmerResourceIndex = -1;
        mTextShadowDegree = 0;
        mShimmerImagePath = "";
        mBgImagePath = "";
        mBgIsGradient = false;
        //默认:false
        mTextOrienationVertical = false;

        setText("");
        setTextSizeRatio(12f);
        setTextAlpha(1f);
        setTextBorderColor(Color.BLACK);
        setTextFillColor(Color.BLACK);
        setTextShadowColor(Color.BLACK);
        setTextShadowRadius(0f);
    }

    public String getBgImagePath()
    {
        return mBgImagePath;
    }

    public boolean getBgIsGradient()
    {
        return mBgIsGradient;
    }

    public int getBitmapShaderResourceIndex()
    {
        return mBitmapShaderResourceIndex;
    }

    /**
     * Returns mGradientResourceIndex, the same field that setFillGradient writes.
     */
    public int getFillGradient()
    {
        return mGradientResourceIndex;
    }

    @Override
    public int getMinVersion()
    {
        // Vertical text needs version 2, so turning it on raises the stage minimum from 1 to 2
        // unless another element has already done so.
        if (mTextOrienationVertical)
        {
            return 2;
        }
        return 1;
    }

    @Override
    public int getElementType()
    {
        return 2;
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

    public int getTextAlignment()
    {
        return mTextAlignment;
    }

    /**
     * Returns mTextOpacity. setTextAlpha stores into the same field, which the constructor sets to
     * 1.
     */
    public float getTextAlpha()
    {
        return mTextOpacity;
    }

    public int getTextBorderColor()
    {
        return mTextBorderColor;
    }

    public int getTextFillColor()
    {
        return mTextFillColor;
    }

    public int getTextShadowColor()
    {
        return mTextShadowColor;
    }

    public int getTextShadowDegree()
    {
        return mTextShadowDegree;
    }

    public float getTextShadowRadius()
    {
        return mTextShadowRadius;
    }

    public float getTextSizeRatio()
    {
        return mTextSizeRatio;
    }

    public long getTypefaceId()
    {
        return mTypefaceId;
    }

    public boolean isTextOrientationVertical()
    {
        return mTextOrienationVertical;
    }

    public void setBgImagePath(String bgImagePath)
    {
        mBgImagePath = bgImagePath;
    }

    public void setBgIsGradient(boolean isGradient)
    {
        mBgIsGradient = isGradient;
    }

    public void setBitmapShaderResourceIndex(int bitmapShaderResourceIndex)
    {
        mBitmapShaderResourceIndex = bitmapShaderResourceIndex;
    }

    public void setFillGradient(int start)
    {
        mGradientResourceIndex = start;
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

    public void setTextAlignment(int textAlignment)
    {
        mTextAlignment = textAlignment;
    }

    public void setTextAlpha(float opacity)
    {
        mTextOpacity = opacity;
    }

    public void setTextBorderColor(int textBorderColor)
    {
        mTextBorderColor = textBorderColor;
    }

    public void setTextFillColor(int textFillColor)
    {
        mTextFillColor = textFillColor;
    }

    /**
     * Setting this to true makes getMinVersion return 2.
     */
    public void setTextOrientationVertical(boolean textOrientationVertical)
    {
        mTextOrienationVertical = textOrientationVertical;
    }

    public void setTextShadowColor(int textShadowColor)
    {
        mTextShadowColor = textShadowColor;
    }

    public void setTextShadowDegree(int textShadowDegree)
    {
        mTextShadowDegree = textShadowDegree;
    }

    public void setTextShadowRadius(float textShadowRadius)
    {
        mTextShadowRadius = textShadowRadius;
    }

    public void setTextSizeRatio(float textSize)
    {
        mTextSizeRatio = textSize;
    }

    public void setTypefaceId(long typefaceId)
    {
        mTypefaceId = typefaceId;
    }
}
