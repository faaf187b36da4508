/*
 * Holds the display state of one pattern lock item: a state code, an index, an image source, a
 * position, visibility, flag bits, a mask path, a mono switch and a shader color. The class only
 * stores values. Each setter writes its field and each getter returns it, with no checks, so a
 * caller can store a state outside the three constants.
 */
package com.elrebex.note.lock.diy.model;

public class PatternLockItemModel extends Model
{
    private static final long serialVersionUID = 1L;

    /**
     * Values for mState, matching the field comment: 0 normal, 1 checked, 2 error. The constructor
     * starts at STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    //表情的状态: 0:正常，1:选中， 2:错误
    private int mState;
    //位置索引
    private int mIndex;
    //资源路径
    private String mResPath;
    /**
     * Starts true in the constructor and is read back through useInternalResource() rather than a
     * get or is accessor.
     */
    private boolean mUseInternalResource;
    //坐标
    private float mX;
    private float mY;
    //隐藏
    private boolean mHidden;
    //标记flag表
    private int mImageFlag;
    //Mask路径
    private String mMaskPathString;
    //是否需要黑化
    private boolean mMono;
    //颜色
    private int mColorShader;

    /**
     * The coordinates, image flag and mMaskPathString are not set here, so they start at 0, 0, 0
     * and null. Only mResPath gets an empty string, so a caller that reads the mask path must
     * allow for null.
     */
    public PatternLockItemModel()
    {
        mState = STATE_NORMAL;
        mIndex = 0;
        mResPath = "";
        mUseInternalResource = true;
        mHidden = false;
        mMono = false;
        mColorShader = 0;
    }

    public int getColorShader()
    {
        return mColorShader;
    }

    public int getImageFlag()
    {
        return mImageFlag;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public String getMaskPathString()
    {
        return mMaskPathString;
    }

    public String getResPath()
    {
        return mResPath;
    }

    public int getState()
    {
        return mState;
    }

    public float getX()
    {
        return mX;
    }

    public float getY()
    {
        return mY;
    }

    public boolean isHidden()
    {
        return mHidden;
    }

    public boolean isMono()
    {
        return mMono;
    }

    public void setColorShader(int colorShader)
    {
        mColorShader = colorShader;
    }

    public void setHidden(boolean hidden)
    {
        mHidden = hidden;
    }

    public void setImageFlag(int imageFlag)
    {
        mImageFlag = imageFlag;
    }

    public void setIndex(int index)
    {
        mIndex = index;
    }

    public void setMaskPathString(String s)
    {
        mMaskPathString = s;
    }

    public void setMono(boolean mono)
    {
        mMono = mono;
    }

    /**
     * Writes both coordinates together, while setX and setY each change just one.
     */
    public void setPos(float x, float y)
    {
        mX = x;
        mY = y;
    }

    public void setResPath(String resPath)
    {
        mResPath = resPath;
    }

    public void setState(int state)
    {
        mState = state;
    }

    public void setUseInternalResource(boolean useInternalResource)
    {
        mUseInternalResource = useInternalResource;
    }

    public void setX(float x)
    {
        mX = x;
    }

    public void setY(float y)
    {
        mY = y;
    }

    public boolean useInternalResource()
    {
        return mUseInternalResource;
    }
}
