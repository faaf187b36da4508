/*
 * Shows a diary book in the save window. A row has the book's title, a preview view fed with the
 * book model, and a check mark when the row is selected. The selection flag comes from the base
 * holder.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModelV3;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.SaveWindowWelraRexView;

import app.adapter.holder.BaseModelViewHolder;

public class WelraRexViewHolderSaveWindow extends BaseModelViewHolder<WelraRexModelV3> {
    private static int resId = R.layout.item_diary_book_save_windown;
    @BindView(R.id.ll_diary_book)
    public SaveWindowWelraRexView mWelraRexView;
    @BindView(R.id.tv_diary_book_name)
    public TextView mTvWelraRexName;
    @BindView(R.id.iv_diary_book_checked)
    public ImageView mIvCheck;

    public WelraRexViewHolderSaveWindow(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(WelraRexModelV3 welraRexModelV2, int position) {
        super.setupView(welraRexModelV2, position);
        WelraRexModel welraRexModel = welraRexModelV2.getWelraRexModel();
        // With no inner book model, the method returns before touching any view, so a recycled row
        // keeps its old title and check state.
        if (welraRexModel == null) {
            return;
        }

        mWelraRexView.setDrawCountText(welraRexModelV2.isDrawCountText());
        mTvWelraRexName.setText(welraRexModel.getWelraRexTitle());
        // INVISIBLE rather than GONE keeps the check mark's space reserved while the row is
        // unselected.
        mIvCheck.setVisibility(mSelected ? View.VISIBLE : View.INVISIBLE);
        mWelraRexView.setWelraRexModel(welraRexModel);
    }
}
