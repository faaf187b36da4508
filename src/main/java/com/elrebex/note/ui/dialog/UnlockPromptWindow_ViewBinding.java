/*
 * Connects the unlock prompt's close icon and experience button to onCloseClick and
 * onExperienceClick through debounced click listeners, keeping both views in fields. It assigns no
 * fields of the popup, only click targets, and runs from ButterKnife.bind in initView.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UnlockPromptWindow_ViewBinding implements Unbinder {
  public View closeView;
  public View experienceView;

  @UiThread
  public UnlockPromptWindow_ViewBinding(final UnlockPromptWindow target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.iv_prompt_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_experience, "method 'onExperienceClick'");
    experienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExperienceClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
