/*
 * One push message, either a notification or comment data as set by pushType, with its sender,
 * receiver, target and read flag. Related objects are held both as ids and as nested models (diary
 * and diaryId, fromUser and fromUserId, discuss), and no code here keeps the pairs in step.
 * Getters and setters do no checks, and the class reports model type 38.
 */
package com.elrebex.m_model.model;

public class PushMessageModel implements IModel
{
    /**
     * Values for pushType: TYPE_NOTIFICATION for a notification, TYPE_COMMENT for comment data;
     * setPushType accepts any int.
     */
    public static final int TYPE_NOTIFICATION = 0;
    public static final int TYPE_COMMENT = 1;

    private String body;
    private int broadcastType;
    private String createDatetime;
    /**
     * Nested diary model; may be null while diaryId still holds an id, since the two are set
     * apart.
     */
    private DiaryModel diary;
    private String welraRexCover;
    private long welraRexId;
    private long diaryId;
    /**
     * Comment data that goes with TYPE_COMMENT messages; no check ties it to pushType.
     */
    private CommentModel discuss;
    private UserInfo fromUser;
    private long fromUserId;
    /**
     * Starts false until setHasRead(true) marks the message read.
     */
    private boolean hasRead;
    //消息类型 0：通知；1：评论数据
    private int pushType;
    private long targetId;
    /**
     * Link to open, kept alongside targetId; neither is checked against the other.
     */
    private String targetUrl;
    private String title;
    /**
     * Receiver id, paired with fromUserId for the sender.
     */
    private long toUserId;
    private String updateDatetime;
    private long userShareId;

    public String getBody() {
        return body;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public DiaryModel getDiary() {
        return diary;
    }

    public String getWelraRexCover() {
        return welraRexCover;
    }

    public long getWelraRexId() {
        return welraRexId;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public CommentModel getDiscuss() {
        return discuss;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public int getPushType() {
        return pushType;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }

    public long getUserShareId() {
        return userShareId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setDiary(DiaryModel diary) {
        this.diary = diary;
    }

    public void setWelraRexCover(String welraRexCover) {
        this.welraRexCover = welraRexCover;
    }

    public void setWelraRexId(long welraRexId) {
        this.welraRexId = welraRexId;
    }

    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    public void setDiscuss(CommentModel discuss) {
        this.discuss = discuss;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setUpdateDatetime(String updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public void setUserShareId(long userShareId) {
        this.userShareId = userShareId;
    }

    /**
     * Fixed code 38 identifies push messages among IModel types.
     */
    @Override
    public int getModelType()
    {
        return 38;
    }
}
