/*
 * Holds one comment with its author, the user replied to, a nested reply list and a reply count,
 * plus the diaryId, welraRexId and userShareId it is attached to. A local flag set by
 * setInCommentDetail switches getModelType between 39 and 47, so the same data can yield two model
 * types.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * 评论实体类
 */
public class CommentModel implements IModel
{
    /**
     * 创建时间
     */
    private String createDatetime;
    /**
     * 日记本id
     */
    private long welraRexId;
    /**
     * 日记id
     */
    private long diaryId;
    /**
     * 评论内容
     */
    private String discussContent;
    /**
     * 讨论id
     */
    private long discussId;
    /**
     * 父评论Id
     */
    private long parentDiscussId;

    /**
     * 回复列表
     */
    private List<ReplyCommentModel> replyList;
    /**
     * 回复数量
     */
    private int replyNum;

    /**
     * 被回复人
     */
    private UserInfo replyUser;
    /**
     * 被回复人ID
     */
    private long replyUserId;

    /**
     * 更新时间
     */
    private String updateDatetime;
    /**
     * 评论人
     */
    private UserInfo user;
    /**
     * 评论人ID
     */
    private long userId;
    /**
     * 作品id
     */
    private long userShareId;

    /**
     * Not part of the comment data; starts false, so getModelType returns 39 until
     * setInCommentDetail(true) is called.
     */
    private boolean mIsInCommentDetail = false;

    public String getCreateDatetime()
    {
        return createDatetime;
    }

    public long getWelraRexId()
    {
        return welraRexId;
    }

    public long getDiaryId()
    {
        return diaryId;
    }

    public String getDiscussContent()
    {
        return discussContent;
    }

    public long getDiscussId()
    {
        return discussId;
    }

    @Override
    public int getModelType()
    {
        // Example: after setInCommentDetail(true) this returns 47; after setInCommentDetail(false)
        // it returns 39 again.
        return mIsInCommentDetail ? 47 : 39;
    }

    /**
     * parentDiscussId reads 0 when never set.
     */
    public long getParentDiscussId()
    {
        return parentDiscussId;
    }

    /**
     * Null until setReplyList is called; the list is stored and returned by reference.
     */
    public List<ReplyCommentModel> getReplyList()
    {
        return replyList;
    }

    /**
     * replyNum is set separately and is not derived from replyList, so a list of 2 with replyNum 5
     * stays that way.
     */
    public int getReplyNum()
    {
        return replyNum;
    }

    /**
     * replyUser and replyUserId are independent fields; setting one does not update the other, and
     * the same holds for user and userId.
     */
    public UserInfo getReplyUser() {
        return replyUser;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public String getUpdateDatetime()
    {
        return updateDatetime;
    }

    public UserInfo getUser() {
        return user;
    }

    public long getUserId()
    {
        return userId;
    }

    public long getUserShareId()
    {
        return userShareId;
    }

    public boolean isInCommentDetail()
    {
        return mIsInCommentDetail;
    }

    public void setCreateDatetime(String createDatetime)
    {
        this.createDatetime = createDatetime;
    }

    public void setWelraRexId(long welraRexId)
    {
        this.welraRexId = welraRexId;
    }

    public void setDiaryId(long diaryId)
    {
        this.diaryId = diaryId;
    }

    public void setDiscussContent(String discussContent)
    {
        this.discussContent = discussContent;
    }

    public void setDiscussId(long discussId)
    {
        this.discussId = discussId;
    }

    public void setInCommentDetail(boolean inCommentDetail) {
        mIsInCommentDetail = inCommentDetail;
    }

    public void setParentDiscussId(long parentDiscussId)
    {
        this.parentDiscussId = parentDiscussId;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up through
     * getReplyList.
     */
    public void setReplyList(List<ReplyCommentModel> replyList)
    {
        this.replyList = replyList;
    }

    public void setReplyNum(int replyNum)
    {
        this.replyNum = replyNum;
    }

    public void setReplyUser(UserInfo replyUser) {
        this.replyUser = replyUser;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setUpdateDatetime(String updateDatetime)
    {
        this.updateDatetime = updateDatetime;
    }

    public void setUser(UserInfo userInfo) {
        this.user = userInfo;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setUserShareId(long userShareId)
    {
        this.userShareId = userShareId;
    }
}
