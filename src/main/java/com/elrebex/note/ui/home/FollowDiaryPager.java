/*
 * Declares a diary pager whose refresh layout and new-diary tip text view are injected by
 * ButterKnife through FollowDiaryPager_ViewBinding, which also routes taps on the tip to
 * clickNewDiaryTip.
 */
package com.elrebex.note.ui.home;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.BaseDiaryPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowDiaryPager extends BaseDiaryPager
{
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_new_diary_tip)
    public TextView mTvNewDiaryTip;

    @OnClick(R.id.tv_new_diary_tip)
    public void clickNewDiaryTip() {
        throw null;
    }
}
