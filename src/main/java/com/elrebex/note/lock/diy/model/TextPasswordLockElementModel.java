/*
 * Holds the settings of a lock element of type 36 that is opened by a typed password. It keeps the
 * expected password string, an array of button labels, text and button colors, size ratios, a
 * shimmer resource, a typeface, and a background image path and URL. StageModel.needsPassword
 * counts this class as needing a password through an instanceof check.
 */
package com.elrebex.note.lock.diy.model;

import android.graphics.Color;

public class TextPasswordLockElementModel extends LockElementModel
{
    /**
     * Length of the label array the constructor creates. setTexts does not check it, so a
     * replacement array can be any length.
     */
    public static final int ITEM_COUNT = 12;

    private static final long serialVersionUID = 1L;

    //背景资源图
    private String mBackgroundImagePath;
    //背景网图
    private String mBackgroundImageUrl;
    //密码 [默认: 0000]
    private String mPassword;
    //按键文字
    private String[] mTexts;
    private int mTextColor;
    //背景大小比率
    private float mBackgroundSizeRatio;
    private int mButtonColor;
    private float mTextSizeRatio;
    private int mShimmerResourceIndex;
    private long mTypefaceId;
    private String mShimmerImagePath;

    public TextPasswordLockElementModel()
    {
        // The default password is the four-character string 0000. The getter returns whatever
        // string is stored, including null if a caller sets null.
        mPassword = "0000";
        // All twelve label slots start null until setTexts, or writes through getTexts, fill them.
        mTexts = new String[ITEM_COUNT];
        mTextColor = Color.WHITE;
        mButtonColor = Color.WHITE;
        mBackgroundSizeRatio = 0.8f;
        mTextSizeRatio = 0.5f;
        mShimmerResourceIndex = -1;
        mTypefaceId = 0;

        mShimmerImagePath = "";
        mBackgroundImagePath = "";
        mBackgroundImageUrl = "";
    }

    public float getBackgroundSizeRatio()
    {
        return mBackgroundSizeRatio;
    }

    public int getButtonColor()
    {
        return mButtonColor;
    }

    public String getShimmerImagePath()
    {
        return mShimmerImagePath;
    }

    public int getShimmerResourceIndex()
    {
        return mShimmerResourceIndex;
    }

    @Override
    public int getElementType()
    {
        return 36;
    }

    public int getTextColor()
    {
        return mTextColor;
    }

    public float getTextSizeRatio()
    {
        return mTextSizeRatio;
    }

    /**
     * Returns the stored array itself, so writing into it changes this model.
     */
    public String[] getTexts()
    {
        return mTexts;
    }

    public long getTypefaceId()
    {
        return mTypefaceId;
    }

    public String getmBackgroundImagePath()
    {
        return mBackgroundImagePath;
    }

    public String getmBackgroundImageUrl()
    {
        return mBackgroundImageUrl;
    }

    public String getmPassword()
    {
        return mPassword;
    }

    public void setBackgroundSizeRatio(float backgroundSizeRatio)
    {
        mBackgroundSizeRatio = backgroundSizeRatio;
    }

    public void setButtonColor(int buttonColor)
    {
        mButtonColor = buttonColor;
    }

    public void setShimmerImagePath(String shimmerImagePath)
    {
        mShimmerImagePath = shimmerImagePath;
    }

    public void setShimmerResourceIndex(int shimmerResourceIndex)
    {
        mShimmerResourceIndex = shimmerResourceIndex;
    }

    public void setTextColor(int textColor)
    {
        mTextColor = textColor;
    }

    public void setTextSizeRatio(float textSizeRatio)
    {
        mTextSizeRatio = textSizeRatio;
    }

    public void setTexts(String[] texts)
    {
        mTexts = texts;
    }

    public void setTypefaceId(long typefaceId)
    {
        mTypefaceId = typefaceId;
    }

    public void setmBackgroundImagePath(String backgroundImagePath)
    {
        mBackgroundImagePath = backgroundImagePath;
    }

    public void setmBackgroundImageUrl(String backgroundImageUrl)
    {
        mBackgroundImageUrl = backgroundImageUrl;
    }

    /**
     * The parameter shadows the field, so this.mPassword is needed here. Without the prefix, the
     * assignment would only change the parameter.
     */
    public void setmPassword(String mPassword)
    {
        this.mPassword = mPassword;
    }

}
