/*
 * Binds one cover entry of a diary book: the selection check shows only while the holder is
 * selected, the model is handed to BookCoverView for drawing, and a VIP badge shows when the
 * model's need-VIP value is exactly 1.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.BookCoverView;

import app.adapter.holder.BaseModelViewHolder;

public class WelraRexCoverViewHolder extends BaseModelViewHolder<WelraRexCoverModel> {
    private static int resId = R.layout.item_diary_book_cover;

    @BindView(R.id.iv_vip)
    public ImageView mIvVip;
    @BindView(R.id.iv_selected)
    public ImageView mIvSelected;
    @BindView(R.id.diary_book_view)
    public BookCoverView mWelraRexView;

    public WelraRexCoverViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(WelraRexCoverModel welraRexCoverModel, int position) {
        super.setupView(welraRexCoverModel, position);
        // GONE rather than INVISIBLE, so an unselected cover leaves no space for the check mark.
        mIvSelected.setVisibility(mSelected? View.VISIBLE : View.GONE);
        mWelraRexView.setWelraRexCoverModel(welraRexCoverModel);
        // Any value other than 1, including 0 or a negative one, hides the badge.
        boolean isOpenVip = welraRexCoverModel.getNeedVip() == 1;
        mIvVip.setVisibility(isOpenVip ? View.VISIBLE : View.GONE);
    }
}
