/*
 * Shows another user's diary: the shared follow/others binding runs first, then the date field is
 * overwritten with the formatted publish time.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import com.elrebex.m_model.model.DiaryModelV2;

import app.util.DateFormatUtil;

/**
 * "别人的"日记 ViewHolder
 */
public class OthersDiaryViewHolder extends FollowOrOthersDiaryViewHolder {
    private static int resId = 2131493218;

    public OthersDiaryViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(DiaryModelV2 model, int position) {
        super.setupView(model, position);
        // Reads the publish datetime, so the model must be non-null here.
        String date = DateFormatUtil.formatDate(model.getPublishDatetime());
        mTvDate.setText(date);
    }

}
