/*
 * Holds one length both in pixels and as a fraction of a fixed total, keeping the two in step.
 * setPx derives the fraction, setPercent derives the pixels, and getPreferUnitValue returns
 * whichever the preferred unit selects. Both values are 0 until a setter runs.
 */
package com.elrebex.note.lock.diy.model;

public class LengthModel extends Model {
    private static final long serialVersionUID = 1L;
    public final static int PREFER_UNIT_PX = 0;
    public final static int PREFER_UNIT_PERCENT = 2;

    public final static int REFERENCE_TYPE_WIDTH = 0;
    public final static int REFERENCE_TYPE_HEIGHT = 1;

    // 总长度, UNIT为px
    private float mTotalPx;

    // 当前长度, UNIT为px
    private float mPx;

    // 百分比
    private float mPercent;

    // 参考尺寸, 如果为宽度参考REFERENCE_TYPE_WIDTH, 如果为高度参考REFERENCE_TYPE_HEIGHT
    private int mReferenceType;

    // 优先单位
    private int mPreferUnit;

    public LengthModel(int referenceType, float totalLength) {
        mReferenceType = referenceType;
        mTotalPx = totalLength;
        mPreferUnit = PREFER_UNIT_PX;
    }

    /**
     * Unit values other than PREFER_UNIT_PX and PREFER_UNIT_PERCENT fall through to 0.
     */
    public float getPreferUnitValue() {
        switch (mPreferUnit) {
            case PREFER_UNIT_PX:
                return mPx;
            case PREFER_UNIT_PERCENT:
                return mPercent;
        }
        return 0;
    }

    public float getPercent() {
        return mPercent;
    }

    public float getPreferUnit() {
        return mPreferUnit;
    }

    public float getPx() {
        return mPx;
    }

    public int getReferenceType() {
        return mReferenceType;
    }

    public float getTotalPx() {
        return mTotalPx;
    }

    public void setPercent(float percent) {
        mPercent = percent;
        // Percent is treated as a fraction of the total: a total of 1080 with percent 0.5 gives a
        // px of 540.
        mPx = mTotalPx * mPercent;
    }

    public void setPreferUnit(int unit) {
        mPreferUnit = unit;
    }

    public void setPx(float px) {
        mPx = px;
        // Divides in double and casts back, so 540 of 1080 gives 0.5, while a total of 0 yields
        // NaN or infinity instead of throwing.
        mPercent = (float)((px * 1.0) / mTotalPx);
    }
}
