/*
 * Shows one diary book as a near full-screen page. The constructor fixes the row height to what is
 * left of the screen after the system bars and two fixed margins. setupView hands the model to
 * WelraRexView and fills in the book name and diary count. The play control opens the book through
 * Navigator with the bound model.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;

import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.common.Navigator;

public class WelraRexDetailViewHolder extends BaseModelViewHolder<WelraRexModel> {
    private static int resId = R.layout.item_diary_book_detail;

    @BindView(R.id.diary_book_view)
    public WelraRexView mWelraRexView;
    @BindView(R.id.tv_diary_book_name)
    public TextView mTvWelraRexName;
    @BindView(R.id.tv_diary_num)
    public TextView mTvDiaryNum;

    public WelraRexDetailViewHolder(View v) {
        super(v);
        // Example: with a 2000 px screen, a 60 px status bar, a 120 px navigation bar, 96 px for
        // dp_32 and 141 px for 47 dp, the row is 2000-60-120-96-141 = 1583 px tall.
        int height = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - ScreenUtils.getNavigationBarHeight(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.dp_32) - ScreenUtils.dp2px(47);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // A view not yet attached to a parent may have no layout params, so new ones are made at
        // full width; existing params keep their width and only the height changes.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        v.setLayoutParams(layoutParams);
    }

    @Override
    public void setupView(WelraRexModel welraRexModel, int position) {
        super.setupView(welraRexModel, position);
        mWelraRexView.setWelraRexModel(welraRexModel);
        mTvWelraRexName.setText(welraRexModel.getWelraRexTitle());
        mTvDiaryNum.setText(String.valueOf(welraRexModel.getDiaryCount()));
    }

    @OnClick
    public void clickPlay() {
        // Casts the model stored by the base class back to WelraRexModel, the type this holder
        // binds.
        Navigator.openWelraRex(getContext(), (WelraRexModel) mModel);
    }
}
