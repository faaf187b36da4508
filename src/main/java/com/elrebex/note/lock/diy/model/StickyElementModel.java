/*
 * Describes a sticker element of type 16: an image path with opacity, border, flag bits, mask
 * path, mono switch and shader colors, plus a width and a height. Width and height are kept as
 * LengthModel values built against a theme dimension. They are read back as the stored percent
 * times the theme size the caller passes in. getMinVersion derives from the flag bits, which lets
 * StageModel report the version this element needs.
 */
package com.elrebex.note.lock.diy.model;

public class StickyElementModel extends ElementModel
{
    private static final long serialVersionUID = 1L;

    //图片路径
    private String mImagePath;
    //透明度
    private int mOpacity;
    //边框颜色
    private int mBorderColor;
    //边框的宽度
    private float mBorderWidth;
    //标记flag表
    private int mImageFlag;
    //高度
    private LengthModel mHeight;
    private LengthModel mWidth;
    //Mask路径
    private String mMaskPathString;

    //是否需要黑化
    private boolean mMono;
    //颜色
    private int mColorShader;

    private int mMultiColor;

    public StickyElementModel()
    {
        mImagePath = "";
        // 0xFF is 255, the largest 8-bit value, used as the starting opacity.
        mOpacity = 0xFF;
        // The defaults are built against 720 wide and 1280 high. Width uses first argument 0 and
        // height uses 1, the same pairing the two size setters use.
        mWidth = new LengthModel(0, 720f);
        mHeight = new LengthModel(1, 1280f);
        mMono = false;
        mColorShader = 0;
    }

    public int getBorderColor()
    {
        return mBorderColor;
    }

    public float getBorderWidth()
    {
        return mBorderWidth;
    }

    public int getColorShader()
    {
        return mColorShader;
    }

    public int getImageFlag()
    {
        return mImageFlag;
    }

    public String getImagePath()
    {
        return mImagePath;
    }

    public String getMaskPathString()
    {
        return mMaskPathString;
    }

    @Override
    public int getMinVersion()
    {
        // Only the lowest flag bit matters: a flag of 3 needs version 2, while a flag of 2 stays
        // at 1. StageModel.getMinVersion takes the largest of these over all elements.
        if ((getImageFlag() & 1) != 0)
        {
            return 2;
        }
        return 1;
    }

    public int getMultiColor()
    {
        return mMultiColor;
    }

    public int getOpacity()
    {
        return mOpacity;
    }

    public int getStickyHeight(int themeHeight)
    {
        // The int cast truncates the product, so a percent of 0.25 with a height of 1281 gives
        // 320.
        return (int) (mHeight.getPercent() * themeHeight);
    }

    public int getStickyWidth(int themeWidth)
    {
        return (int) (mWidth.getPercent() * themeWidth);
    }

    public boolean isMono()
    {
        return mMono;
    }

    public void setBorderColor(int borderColor)
    {
        mBorderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth)
    {
        mBorderWidth = borderWidth;
    }

    public void setColorShader(int colorShader)
    {
        mColorShader = colorShader;
    }

    public void setImageFlag(int imageFlag)
    {
        mImageFlag = imageFlag;
    }

    public void setImagePath(String imagePath)
    {
        mImagePath = imagePath;
    }

    public void setMaskPathString(String s)
    {
        mMaskPathString = s;
    }

    public void setMono(boolean mono)
    {
        mMono = mono;
    }

    public void setMultiColor(int multiColor)
    {
        mMultiColor = multiColor;
    }

    public void setOpacity(int opacity)
    {
        mOpacity = opacity;
    }

    public void setStickyHeight(float stickyHeight, int themeHeight)
    {
        // Replaces the LengthModel instead of updating it, so the theme height given here becomes
        // the new reference before the pixel size is set.
        mHeight = new LengthModel(1, themeHeight);
        mHeight.setPx(stickyHeight);
    }

    public void setStickyWidth(float stickyWidth, int themeWidth)
    {
        mWidth = new LengthModel(0, themeWidth);
        mWidth.setPx(stickyWidth);
    }

    @Override
    public int getElementType()
    {
        return 16;
    }
}
