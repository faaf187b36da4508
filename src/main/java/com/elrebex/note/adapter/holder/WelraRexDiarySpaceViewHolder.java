/*
 * Row holder for an entry with no data to display; it binds the model through the base class only
 * and touches no views, so the row's look comes entirely from its layout.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import com.elrebex.m_model.model.WelraRexDiarySpaceModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

public class WelraRexDiarySpaceViewHolder extends BaseModelViewHolder<WelraRexDiarySpaceModel> {
    private static int resId = R.layout.item_diary_book_diary_space;

    public WelraRexDiarySpaceViewHolder(View v) {
        super(v);
    }

    @Override
    public void setupView(WelraRexDiarySpaceModel welraRexDiarySpaceModel, int position) {
        super.setupView(welraRexDiarySpaceModel, position);

    }
}
