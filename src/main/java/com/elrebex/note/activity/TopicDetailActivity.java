package com.elrebex.note.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Navigator;
import app.core.note.ui.base.BaseMaterialPager;
import app.core.note.ui.pager.BaseModelListPager;
import app.diary.DiaryManager;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.note.R;

import rx.Observable;

/**
 * 话题详情: 话题名与简介, 该话题下的日记 (diary/getTopicDetail.api), "参与话题" 写一篇带此话题的手账.
 * 入参 EXTRA_TOPIC_MODEL (TopicModel) 或 EXTRA_TOPIC_ID.
 */
public class TopicDetailActivity extends BaseActivity {
    public long topicId;
    public TopicModel topicModel;
    public BaseModelListPager pager;

    @Override
    protected void initData() {
        topicModel = (TopicModel) getIntent().getSerializableExtra("EXTRA_TOPIC_MODEL");
        topicId = topicModel != null ? topicModel.getTopicId() : getIntent().getLongExtra("EXTRA_TOPIC_ID", 0L);

        pager = new BaseMaterialPager(this) {
            @Override
            public Observable<?> requestSource(int page, int pageSize) {
                return ApiClient.getInstance().getCommonService().getTopicDetail(topicId, "new", page, pageSize)
                        .compose(ApiClient.ioMainTransformer());
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getContext(), 3);
            }

            @Override
            public void onItemEventNotify(String event, View view, IModel model, int position) {
                if ("click".equals(event) && model instanceof DiaryModel) {
                    DiaryManager.getInstance().openDetail(getContext(), (DiaryModel) model);
                }
            }
        };
        setListPage(pager.getContentView());
        TextView joinView = findViewById(R.id.tv_right);
        joinView.setText(R.string.join_topic);
        joinView.setVisibility(View.VISIBLE);
        joinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicModel != null) {
                    Navigator.startDiaryWithTopic(TopicDetailActivity.this, null, topicModel.getTopicName(), topicId);
                }
            }
        });

        if (topicModel != null) {
            showTopic();
        } else {
            addSubscription(ApiClient.getInstance().getTopic(topicId).subscribe(new ApiSubscriber<BaseResponse<TopicModel>>() {
                @Override
                public void onNext(BaseResponse<TopicModel> response) {
                    if (response != null && response.getData() != null) {
                        topicModel = response.getData();
                        showTopic();
                    }
                }
            }));
        }
        pager.refresh();
    }

    public final void showTopic() {
        ((TextView) findViewById(R.id.tv_title)).setText("#" + topicModel.getTopicName());
        TextView descView = findViewById(R.id.tv_topic_desc);
        descView.setText(topicModel.getTopicDesc());
        descView.setVisibility(TextUtils.isEmpty(topicModel.getTopicDesc()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            pager.onDestroy();
        }
    }
}
