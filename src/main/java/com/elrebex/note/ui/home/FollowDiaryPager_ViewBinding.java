/*
 * Binds FollowDiaryPager's views from an already inflated source view. The base pager's binding
 * runs first, then the refresh layout and the new-diary tip are looked up by id and stored in the
 * target's fields. The tip also gets a debounced click listener that calls the target's
 * clickNewDiaryTip.
 */
package com.elrebex.note.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.BaseDiaryPager_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowDiaryPager_ViewBinding extends BaseDiaryPager_ViewBinding {
  public View tvNewDiaryTipView;

  @UiThread
  public FollowDiaryPager_ViewBinding(final FollowDiaryPager target, View source) {
    super(target, source);

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // A single lookup serves both the field and the click handler, so the description names both;
    // if the id is absent, ButterKnife's required lookup fails with that description.
    view = Utils.findRequiredView(source, R.id.tv_new_diary_tip, "field 'mTvNewDiaryTip' and method 'clickNewDiaryTip'");
    // castView checks that the view found above really is a TextView before it is assigned to the
    // field.
    target.mTvNewDiaryTip = Utils.castView(view, R.id.tv_new_diary_tip, "field 'mTvNewDiaryTip'", TextView.class);
    tvNewDiaryTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewDiaryTip();
        throw null;
      }
    });
  }
}
