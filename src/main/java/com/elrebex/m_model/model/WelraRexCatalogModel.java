/*
 * Wraps one DiaryModel with an index and cover and end-page flags for a catalog list, reporting
 * the fixed model type 34.
 */
package com.elrebex.m_model.model;

/**
 * 日记目录列表
 * 用于封面、日记列表和结束封面的显示
 */
public class WelraRexCatalogModel implements IModel {
    //日记页
    private DiaryModel mDiaryModel;
    /**
     * Defaults to 0 until setIndex is called; no range is checked.
     */
    private int mIndex;
    //是否是封面
    private boolean mIsCover;
    //是否是结束封面
    private boolean mIsEndPage;

    /**
     * Stores the given DiaryModel reference as-is, null included; both flags start false.
     */
    public WelraRexCatalogModel(DiaryModel diaryModel) {
        mDiaryModel = diaryModel;
    }

    public DiaryModel getDiaryModel() {
        return mDiaryModel;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isCover() {
        return mIsCover;
    }

    public boolean isEndPage() {
        return mIsEndPage;
    }

    public void setEndPage(boolean endPage) {
        mIsEndPage = endPage;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setIsCover(boolean isCover) {
        mIsCover = isCover;
    }

    @Override
    public int getModelType() {
        return 34;
    }
}
