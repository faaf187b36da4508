/*
 * Renders a diary's topics as display-only tags in a flow layout, and opens a topic's detail
 * screen when a tag is tapped. The constructor styles the layout once for the holder's lifetime.
 * Each setupView call removes the old tags and adds one tag per named topic. It also stores that
 * topic on the tag's view. The click listener later reads the topic back from the tapped view, so
 * that stored link is the only state shared between binding and clicks.
 */
package com.elrebex.note.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.elrebex.m_model.model.DiaryDetailTagListModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.TopicDetailActivity;
import com.elrebex.note.ui.base.FlowLayout;

import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;

import java.util.List;

public class DiaryDetailTagViewHolder extends BaseModelViewHolder<DiaryDetailTagListModel> {
    private static int resId = R.layout.item_diary_detail_tag;
    @BindView(R.id.flow_layout)
    public FlowLayout mFlowLayout;

    public DiaryDetailTagViewHolder(View view) {
        super(view);

        mFlowLayout.setItemCanSelected(false);
        mFlowLayout.setItemBackground(R.drawable.daily_flow_layout_tag_item_background_dark);
        mFlowLayout.setTextColor(Color.parseColor("#3fb59d"));
    }

    @Override
    public void setupView(DiaryDetailTagListModel diaryDetailTagListModel, int position) {
        super.setupView(diaryDetailTagListModel, position);
        // Clearing first keeps a recycled holder from showing the previous diary's tags, even when
        // the new model is null or has no topics.
        mFlowLayout.clearTags();

        if (diaryDetailTagListModel == null) {
            return;
        }

        List<TopicModel> topicModelList = diaryDetailTagListModel.getTopicList();
        if (topicModelList == null || topicModelList.size() == 0) {
            return;
        }

        for (TopicModel topicModel : topicModelList) {
            // Null topics and blank names are skipped, so a list of three topics with one blank
            // name yields two tags.
            if (topicModel == null || TextUtils.isEmpty(topicModel.getTopicName())) {
                continue;
            }

            FlowLayout.TagItemView tagItemView = mFlowLayout.addTag(topicModel.getTopicName(), false);
            // The topic is stored on the tag view so the click handler below can recover it
            // without a position lookup.
            tagItemView.setTag(topicModel);
            tagItemView.getLabel().setPadding(ScreenUtils.dp(11), ScreenUtils.dp(7), ScreenUtils.dp(11), ScreenUtils.dp(7));
        }

        // A new listener replaces the old one on each bind, but only when the model had a
        // non-empty topic list.
        mFlowLayout.setOnTagItemEventListener(new FlowLayout.OnTagItemEventListener() {
            @Override
            public void onTagItemClick(FlowLayout parent, FlowLayout.TagItemView view) {
                Object tag = view.getTag();
                if (!(tag instanceof TopicModel)) {
                    return;
                }

                TopicModel topicModel = (TopicModel) tag;
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("EXTRA_TOPIC_ID", topicModel.getTopicId());
                getContext().startActivity(intent);
            }

            @Override
            public void onTagItemDelete(FlowLayout parent, FlowLayout.TagItemView view) {

            }
        });
    }
}
