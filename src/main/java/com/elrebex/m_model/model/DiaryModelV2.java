/*
 * Adds a comment list and a follow-page flag to DiaryModel. The flag alone decides the item type:
 * 49 on the follow page and 48 otherwise.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * 带评论列表的日记
 */
public class DiaryModelV2 extends DiaryModel {

    //评论列表
    private List<CommentModel> discussList;

    //是否是关注页面
    private boolean mIsFollowPager;

    public List<CommentModel> getDiscussList() {
        return discussList;
    }

    /**
     * Ignores both type and any value set through setModelType.
     */
    @Override
    public int getModelType() {
        return mIsFollowPager ? 49 : 48;
    }

    public boolean isFollowPager() {
        return mIsFollowPager;
    }

    public void setDiscussList(List<CommentModel> discussList) {
        this.discussList = discussList;
    }

    public void setIsFollow(boolean isFollow) {
        mIsFollowPager = isFollow;
    }
}
