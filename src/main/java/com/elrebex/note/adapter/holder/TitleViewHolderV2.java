/*
 * Binds a plain title row: setupView only copies the model's title into the single TextView, which
 * TitleViewHolderV2_ViewBinding fills.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.TitleModelV2;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

public class TitleViewHolderV2 extends BaseModelViewHolder<TitleModelV2>
{
    private static int resId = R.layout.item_title_for_recycleview_v2;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public TitleViewHolderV2(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(TitleModelV2 model, int position)
    {
        // The model is dereferenced without a null check, so a model must always be supplied.
        super.setupView(model, position);
        mTvTitle.setText(model.getTitle());
    }
}
