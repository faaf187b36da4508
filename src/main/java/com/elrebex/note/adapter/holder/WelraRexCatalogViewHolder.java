/*
 * Fills one catalog row of a diary book from a WelraRexCatalogModel. The title line shows a fixed
 * cover label or end-page label for those two special entries, and otherwise the wrapped diary's
 * title. The index line shows the entry number, padded to two digits below ten. Both lines take on
 * the holder's selected state.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.WelraRexCatalogModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

public class WelraRexCatalogViewHolder extends BaseModelViewHolder<WelraRexCatalogModel> {
    private static int resId = R.layout.item_diary_book_catalog;

    @BindView(R.id.tv_diary_title)
    public TextView mTvDiaryTitle;
    @BindView(R.id.tv_diary_index)
    public TextView mTvDiaryIndex;

    public WelraRexCatalogViewHolder(View v) {
        super(v);
    }

    @Override
    public void setupItemClick() {

    }

    @Override
    public void setupView(WelraRexCatalogModel welraRexCatalogModel, int position) {
        super.setupView(welraRexCatalogModel, position);
        // Cover is checked before end page, so a model flagged as both is labelled as the cover;
        // only the remaining case reads the diary model.
        if (welraRexCatalogModel.isCover()) {
            mTvDiaryTitle.setText("封面");
        } else if (welraRexCatalogModel.isEndPage()) {
            mTvDiaryTitle.setText("末页");
        } else {
            DiaryModel diaryModel = welraRexCatalogModel.getDiaryModel();
            mTvDiaryTitle.setText(diaryModel.getDiaryTitle());
        }

        // Single digits get a leading zero: index 7 shows "07", index 12 shows "12".
        if (welraRexCatalogModel.getIndex() < 10) {
            mTvDiaryIndex.setText(String.format("0%s", welraRexCatalogModel.getIndex()));
        } else {
            mTvDiaryIndex.setText(String.valueOf(welraRexCatalogModel.getIndex()));
        }

        // Both text views mirror mSelected from the base class, so state-based styles can
        // highlight the current row.
        mTvDiaryTitle.setSelected(mSelected);
        mTvDiaryIndex.setSelected(mSelected);
    }
}
