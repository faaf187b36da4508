/*
 * Connects RateDialog to its layout: iv_rate_report_header fills mIvHeader. iv_common_close,
 * tv_rate_report and tv_rate call close, report and rate through debouncing click listeners. Each
 * clicked view is kept in a field of this binding. Every lookup is required, so a layout missing
 * any of these ids fails at bind time.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class RateDialog_ViewBinding implements Unbinder {
  public View closeView;
  public View reportView;
  public View rateView;

  /**
   * Runs during the ButterKnife.bind call in initDialog, so the header view is set before the
   * image is loaded into it.
   */
  @UiThread
  public RateDialog_ViewBinding(final RateDialog target, View source) {
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_rate_report_header, "field 'mIvHeader'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.close();
      }
    })
;
    view = Utils.findRequiredView(source, R.id.tv_rate_report, "method 'report'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.report();
      }
    })
;
    view = Utils.findRequiredView(source, R.id.tv_rate, "method 'rate'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.rate();
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
