package com.elrebex.m_model.model;

import com.elrebex.m_model.ModelType;

import java.util.List;

/**
 * 日记详情页中的话题列表行
 */
public class DiaryDetailTagListModel implements IModel
{
    private List<TopicModel> topicList;

    public DiaryDetailTagListModel(List<TopicModel> topicList)
    {
        this.topicList = topicList;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    @Override
    public int getModelType()
    {
        return ModelType.TYPE_DIARY_DETAIL_TAG_LIST;
    }
}
