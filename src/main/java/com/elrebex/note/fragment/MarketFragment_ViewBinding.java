/*
 * Binds MarketFragment's views from a root view: the tab strip and the pager are looked up by id
 * and cast to their types. The "mine" icon gets a debounced click listener that calls onMineClick.
 * unbind clears those references and the listener.
 */
package com.elrebex.note.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.MyTabLayout;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  public View view;

  @UiThread
  public MarketFragment_ViewBinding(final MarketFragment target, View source) {
    this.target = target;

    target.mMaterialTabCtrl = Utils.findRequiredViewAsType(source, R.id.material_tab_ctrl, "field 'mMaterialTabCtrl'", MyTabLayout.class);
    target.mMaterialViewPager = Utils.findRequiredViewAsType(source, R.id.material_view_pager, "field 'mMaterialViewPager'", ViewPager.class);
    // The clicked view is kept in a field so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_mine, "method 'onMineClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onMineClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind throws.
    if (target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMaterialTabCtrl = null;
    target.mMaterialViewPager = null;

    view.setOnClickListener(null);
    view = null;
  }
}
