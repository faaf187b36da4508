/*
 * Shows the empty-search placeholder. Its views are found by id in the constructor without
 * ButterKnife. Each bind sets only the tip text from the model, so the tip image keeps whatever
 * the layout gives it.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.m_model.model.NoSearchResultModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

/**
 * 没有搜索结果
 */
public class NoSearchResultViewHolder extends BaseModelViewHolder<NoSearchResultModel> {
    private static int resId = R.layout.layout_no_search_result;

    private TextView mTvTip;
    private ImageView mIvTip;

    public NoSearchResultViewHolder(View itemView) {
        super(itemView);

        mIvTip = itemView.findViewById(R.id.iv_tip);
        mTvTip = itemView.findViewById(R.id.tv_tip);
    }

    @Override
    public void setupView(NoSearchResultModel item, int position) {
        super.setupView(item, position);
        mTvTip.setText(item.getTipText());
    }
}
