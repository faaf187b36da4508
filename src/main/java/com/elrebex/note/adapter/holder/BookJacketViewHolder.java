/*
 * Shows a print book jacket with its large image and name, and lets the user select one row. A tap
 * reports this row's position to the adapter as selected. Each bind shows the check mark only
 * while the holder is selected.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.PrintBookJacketModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;

public class BookJacketViewHolder extends BaseModelViewHolder<PrintBookJacketModel> {
    private static int resId = 2131493158;

    @BindView(R.id.iv_jacket)
    public ImageView mIvJacket;
    @BindView(R.id.tv_jacket_name)
    public TextView mTvJacketName;
    @BindView(R.id.iv_check)
    public ImageView mIvCheck;

    public BookJacketViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base click handling and records the current adapter position as the
        // selected one.
        getAdapter().setSelectedPosition(getAdapterPosition());
    }

    @Override
    public void setupView(PrintBookJacketModel model, int position) {
        super.setupView(model, position);

        ImageLoader.with(getContext()).load(model.largeImg).into(mIvJacket);
        mTvJacketName.setText(model.bookJacketName);
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the mark.
        mIvCheck.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}
