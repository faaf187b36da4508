/*
 * One reply in a comment thread: its content, the ids of the diary, book and parent comment, the
 * author and the replied-to user, a reply count and a target flag. Users are held both as ids and
 * as nested UserInfo objects, set separately. Getters and setters do no checks; it reports model
 * type 40.
 */
package com.elrebex.m_model.model;

/*
    回复评论信息集合
    replyNum 回复数量
    replyUser 被回复用户信息
    replyUserId 被回复用户id
    target 是否是目标评论
 */
public class ReplyCommentModel implements IModel
{
    private String createDatetime;
    private long welraRexId;
    private long diaryId;
    private String discussContent;
    private long discussId;
    /**
     * Starts at 1 until setDiscussType changes it, so a new reply reads type 1, not 0.
     */
    private int discussType = 1;
    /**
     * Id of the comment this one sits under; 0 until set.
     */
    private long parentDiscussId;
    private int replyNum;
    /**
     * Nested user for replyUserId; may be null even when the id is set, as nothing links them.
     */
    private UserInfo replyUser;
    private long replyUserId;
    private String updateDatetime;
    private UserInfo user;
    private long userId;
    private long userShareId;
    /**
     * Whether this is the target comment; starts false and only setTarget changes it.
     */
    private boolean isTarget = false;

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

    public int getDiscussType() {
        return discussType;
    }

    public long getParentDiscussId()
    {
        return parentDiscussId;
    }

    public int getReplyNum() {
        return replyNum;
    }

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

    public long getUserShareId() {
        return userShareId;
    }

    /**
     * Getter isTarget and setter setTarget form one property named "target" under JavaBeans
     * naming.
     */
    public boolean isTarget() {
        return isTarget;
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

    public void setDiscussType(int discussType) {
        this.discussType = discussType;
    }

    public void setParentDiscussId(long parentDiscussId)
    {
        this.parentDiscussId = parentDiscussId;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setReplyUser(UserInfo replyUser) {
        this.replyUser = replyUser;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setTarget(boolean target) {
        isTarget = target;
    }

    public void setUpdateDatetime(String updateDatetime)
    {
        this.updateDatetime = updateDatetime;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setUserShareId(long userShareId) {
        this.userShareId = userShareId;
    }

    /**
     * Code 40 marks replies apart from other IModel types.
     */
    @Override
    public int getModelType()
    {
        return 40;
    }
}
