/*
 * Connects the fields of BaseTipDialog to views found in its content view by ID. It routes taps on
 * the two buttons to clickLeftButton and clickRightButton. The two button views are kept so that
 * unbind can detach their click listeners later.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class BaseTipDialog_ViewBinding implements Unbinder {
  @UiThread
  public BaseTipDialog_ViewBinding(final BaseTipDialog target, View source) {
    // ButterKnife throws if the view is missing or not of the requested type, so a layout without
    // these IDs fails at bind time.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_give_up, "field 'mTvGiveUp' and method 'clickLeftButton'");
    target.mTvGiveUp = Utils.castView(view, R.id.tv_give_up, "field 'mTvGiveUp'", TextView.class);
    // Kept only so that unbind can remove the listener attached below.
    viewGiveUp = view;
    // The debouncing listener drops a repeated tap that arrives before the first one is handled,
    // so a double tap calls clickLeftButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLeftButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'clickRightButton'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRightButton();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    // The null check and reset make a second unbind call do nothing. The dialog's own fields stay
    // assigned.
    if (viewGiveUp != null) {
      viewGiveUp.setOnClickListener(null);
      viewGiveUp = null;
    }
    if (viewSave != null) {
      viewSave.setOnClickListener(null);
      viewSave = null;
    }
  }

  public View viewGiveUp;

  public View viewSave;
}
