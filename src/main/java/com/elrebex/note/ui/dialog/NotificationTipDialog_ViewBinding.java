/*
 * Wires two views of NotificationTipDialog to its handlers: iv_common_close calls clickClose and
 * tv_open calls clickOpen, each through a debouncing click listener. No dialog fields are set; the
 * views are kept only in closeView and openView.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class NotificationTipDialog_ViewBinding implements Unbinder {
  public View closeView;
  public View openView;

  /**
   * Both lookups are required, so the source layout must contain both ids.
   */
  @UiThread
  public NotificationTipDialog_ViewBinding(final NotificationTipDialog target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_close, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.clickClose();
      }
    })
;
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'clickOpen'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.clickOpen();
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
