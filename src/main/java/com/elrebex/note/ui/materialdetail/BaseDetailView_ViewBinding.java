/*
 * Links BaseDetailView's button fields to views found in a layout and routes their clicks to the
 * view's handlers. Each required lookup fails, with the given description, if the id is missing or
 * the view has the wrong type. Each click goes through ButterKnife's debouncing listener, which
 * ignores fast repeat taps. The clickable views are kept in this binding's fields.
 */
package com.elrebex.note.ui.materialdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BaseDetailView_ViewBinding implements Unbinder {
  public View viewBuyOrUse;

  public View viewWatchAd;

  public View viewVipFree;

  @UiThread
  public BaseDetailView_ViewBinding(final BaseDetailView target, View source) {
    View view;
    // One lookup serves three steps: the field, the type-checked cast to TextView, and the click
    // wiring.
    view = Utils.findRequiredView(source, R.id.btn_buy_or_use, "field 'mBtnBuyOrUse' and method 'clickUseOrBuy'");
    target.mBtnBuyOrUse = Utils.castView(view, R.id.btn_buy_or_use, "field 'mBtnBuyOrUse'", TextView.class);
    viewBuyOrUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUseOrBuy();
      }
    });
    // ll_use is bound only as a field and gets no click handler.
    target.llUse = Utils.findRequiredViewAsType(source, R.id.ll_use, "field 'llUse'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_watch_ad, "field 'mBtnWatchAd' and method 'clickWatchAd'");
    target.mBtnWatchAd = Utils.castView(view, R.id.btn_watch_ad, "field 'mBtnWatchAd'", TextView.class);
    viewWatchAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWatchAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip_free, "field 'mBtnVipFree' and method 'clickVipFree'");
    target.mBtnVipFree = Utils.castView(view, R.id.btn_vip_free, "field 'mBtnVipFree'", TextView.class);
    viewVipFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVipFree();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
