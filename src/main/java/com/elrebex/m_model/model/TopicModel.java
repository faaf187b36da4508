package com.elrebex.m_model.model;

import com.elrebex.m_model.ModelType;

/**
 * 话题
 */
public class TopicModel implements IModel
{
    private long topicId;
    private String topicName;
    private String topicDesc;
    private String imgUrl;
    private String thumbImgUrl;
    //阅读数
    private int clickNum;
    //参与的日记数
    private int diaryCount;

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public int getClickNum() {
        return clickNum;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    @Override
    public int getModelType()
    {
        return ModelType.TYPE_TOPIC;
    }
}
