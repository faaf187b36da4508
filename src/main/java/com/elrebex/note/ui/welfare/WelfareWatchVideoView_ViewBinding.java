/*
 * Wires WelfareWatchVideoView's fields to the inflated layout: it looks up the progress bar, watch
 * button, countdown text and income text by id, assigns them to the target and routes button
 * clicks to onWatchClick. Each lookup is required, so a missing id makes construction fail with
 * the quoted field description.
 */
package com.elrebex.note.ui.welfare;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelfareWatchVideoView_ViewBinding implements Unbinder {
  @UiThread
  public WelfareWatchVideoView_ViewBinding(final WelfareWatchVideoView target, View source) {
    target.mWatchProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_welfare_watch, "field 'mWatchProgressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_welfare_watch_video, "field 'mWatchBtn' and method 'onWatchClick'");
    target.mWatchBtn = Utils.castView(view, R.id.btn_welfare_watch_video, "field 'mWatchBtn'", Button.class);
    // Keeps the view that received the click listener reachable from the binding.
    watchButtonView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so rapid taps
    // call onWatchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() { 
      @Override
      public void doClick(View v) {
      target.onWatchClick();
      }
    });
    target.mWatchCountdownTxtView = Utils.findRequiredViewAsType(source, R.id.tv_watch_countdown, "field 'mWatchCountdownTxtView'", TextView.class);
    target.mIncomeTxtView = Utils.findRequiredViewAsType(source, R.id.tv_watch_income, "field 'mIncomeTxtView'", TextView.class);
  }

  public View watchButtonView;

  @Override
  public void unbind() {
  }
}
