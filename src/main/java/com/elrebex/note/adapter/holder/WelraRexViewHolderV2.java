/*
 * Shows a diary book as a single title label whose selected state follows the row's selection.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.welrarex.WelraRexModelV2;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

public class WelraRexViewHolderV2 extends BaseModelViewHolder<WelraRexModelV2> {
    private static int resId = R.layout.item_diary_book_v2;
    @BindView(R.id.tv_diary_book_name)
    public TextView mTvWelraRexName;

    public WelraRexViewHolderV2(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(WelraRexModelV2 welraRexModelV2, int position) {
        super.setupView(welraRexModelV2, position);

        mTvWelraRexName.setText(welraRexModelV2.getWelraRexModel().getWelraRexTitle());
        // Pushing selection into the view's state lets any state-list color or background on the
        // label change with it.
        mTvWelraRexName.setSelected(mSelected);
    }
}
