/*
 * A list-row holder that binds diary models exactly as its parent does. It differs only in the
 * layout resource it names.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;

public class DiaryListViewHolder extends SimpleDiaryViewHolder {
    private static int resId = R.layout.item_diary_list;

    public DiaryListViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(DiaryModel diaryModel, int position) {
        super.setupView(diaryModel, position);
    }
}
