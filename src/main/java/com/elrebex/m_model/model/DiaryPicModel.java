/*
 * Describes one diary picture for a list: its URL, ratio type and VIP flag, each stored without
 * checks. It always gives item type 41.
 */
package com.elrebex.m_model.model;

/**
 * 日记图片
 */
public class DiaryPicModel implements IModel {
    /**
     * 图片比例类型
     */
    private int mRatioType;
    /**
     * 图片URL
     */
    private String mDiaryPicUrl;
    /**
     * 是否需要Vip尊享
     */
    private boolean neeVip;

    public String getDiaryPicUrl() {
        return mDiaryPicUrl;
    }

    public int getRatioType() {
        return mRatioType;
    }

    public boolean isNeeVip() {
        return neeVip;
    }

    public void setDiaryPicUrl(String diaryPicUrl) {
        mDiaryPicUrl = diaryPicUrl;
    }

    public void setNeeVip(boolean neeVip) {
        this.neeVip = neeVip;
    }

    public void setRatioType(int ratioType) {
        mRatioType = ratioType;
    }

    /**
     * Fixed whatever the ratio type or VIP flag, so every picture has the same item type.
     */
    @Override
    public int getModelType() {
        return 41;
    }
}
