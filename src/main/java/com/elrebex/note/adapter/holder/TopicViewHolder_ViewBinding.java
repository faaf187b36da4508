/*
 * Fills the five @BindView fields of a TopicViewHolder (two name and description TextViews, the
 * cover ImageView and two count TextViews) with required, type-checked lookups under the given
 * root view. unbind is empty and clears nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopicViewHolder_ViewBinding implements Unbinder
{
    @UiThread
    public TopicViewHolder_ViewBinding(TopicViewHolder target, View source)
    {
        target.mTvTopicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'mTvTopicName'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mIvTopicCover = Utils.findRequiredViewAsType(source, R.id.iv_topic_cover, "field 'mIvTopicCover'", ImageView.class);
        target.mTvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'mTvPeopleCount'", TextView.class);
        target.mTvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'mTvReadCount'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
