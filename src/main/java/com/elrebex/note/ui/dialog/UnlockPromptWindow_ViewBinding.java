package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UnlockPromptWindow_ViewBinding implements Unbinder {
  public View closeView;
  public View experienceView;

  @UiThread
  public UnlockPromptWindow_ViewBinding(final UnlockPromptWindow target, View source) {
    View view;
    view = c_2.b(source, R.id.iv_prompt_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onCloseClick();
      }
    });
    view = c_2.b(source, R.id.btn_experience, "method 'onExperienceClick'");
    experienceView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onExperienceClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
