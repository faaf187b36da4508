/*
 * Binds a topic card. The name is normalised to the #topic# form, and the description and the
 * participant and read counts are shown, with each count formatted by GeometryUtils.formatCount.
 * The cover loads from the thumbnail URL, or from the full image URL when the thumbnail URL is
 * empty. One ImageLoadListener is created per holder in the constructor and reused as the
 * placeholder and error image on every bind.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.TopicModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.common.GeometryUtils;
import app.core.note.widget.image.ImageLoadListener;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class TopicViewHolder extends BaseModelViewHolder<TopicModel>
{
    private static int resId = R.layout.item_topic;

    @BindView(R.id.tv_topic_name)
    public TextView mTvTopicName;
    @BindView(R.id.tv_desc)
    public TextView mTvDesc;
    @BindView(R.id.iv_topic_cover)
    public ImageView mIvTopicCover;
    @BindView(R.id.tv_people_count)
    public TextView mTvPeopleCount;
    @BindView(R.id.tv_read_count)
    public TextView mTvReadCount;

    private ImageLoadListener mPlaceHolderDrawable;

    public TopicViewHolder(View itemView)
    {
        super(itemView);
        // Created once per holder and shared across binds, instead of one per setupView call.
        mPlaceHolderDrawable = new ImageLoadListener(getContext());
    }

    /**
     * Adds a leading and a trailing # when missing, then replaces "##" with "#". For example,
     * "travel" and "#travel" both become "#travel#", and "" becomes "#". replace makes one pass,
     * so "###" becomes "##". The topic must not be null.
     */
    private String makeSureTopicFormatLegal(String topic)
    {
        if (!topic.startsWith("#"))
        {
            topic = String.format("#%s", topic);
        }
        if (!topic.endsWith("#"))
        {
            topic = String.format("%s#", topic);
        }
        if (topic.contains("##"))
        {
            topic = topic.replace("##", "#");
        }
        return topic;
    }

    @Override
    public void setupView(TopicModel model, int position)
    {
        super.setupView(model, position);
        mTvTopicName.setText(makeSureTopicFormatLegal(model.getTopicName()));
        mTvDesc.setText(model.getTopicDesc());
        // Each count string is the formatCount result followed by a fixed suffix.
        mTvPeopleCount.setText(String.format("%s 参与", GeometryUtils.formatCount(model.getDiaryCount())));
        mTvReadCount.setText(String.format("%s 阅读", GeometryUtils.formatCount(model.getClickNum())));

        //设置图片
        String thumbUrl = model.getThumbImgUrl();
        // A null or empty thumbnail URL falls back to getImgUrl().
        if (TextUtils.isEmpty(thumbUrl))
        {
            thumbUrl = model.getImgUrl();
        }

        ImageLoader.with(getContext()).load(thumbUrl)
                .placeholder(mPlaceHolderDrawable)
                .error(mPlaceHolderDrawable)
                .transform(new RoundedCorners(ScreenUtils.dp2px(6.0F)))
                .into(mIvTopicCover);
    }
}
