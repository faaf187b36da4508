/*
 * Binds the container and confirm view of a PublishActivity and wires the confirm view's click to
 * clickOk through a debouncing listener, keeping the view so that unbind can detach it.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PublishActivity_ViewBinding implements Unbinder {
  public View tvConfirmView;

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickOk'");
    target.mTvConfirm = view;
    tvConfirmView = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so one tap
    // triggers one publish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    // Clears only the listener and the stored reference; the activity fields stay set.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
