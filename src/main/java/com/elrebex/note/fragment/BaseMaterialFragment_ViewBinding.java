/*
 * Attaches debounced click listeners to a BaseMaterialFragment's close and right image views,
 * which call clickClose and clickRight. It keeps both views so unbind can detach the listeners.
 * Both lookups are required, so a layout missing either id fails at binding time.
 */
package com.elrebex.note.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BaseMaterialFragment_ViewBinding implements Unbinder {
  public View closeView;
  public View rightView;

  @UiThread
  public BaseMaterialFragment_ViewBinding(final BaseMaterialFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.close_imgview, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_imgview, "method 'clickRight'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRight();
      }
    });
  }

  @Override
  public void unbind() {
    // The null checks make a repeated unbind call do nothing.
    if (closeView != null) {
      closeView.setOnClickListener(null);
      closeView = null;
    }
    if (rightView != null) {
      rightView.setOnClickListener(null);
      rightView = null;
    }
  }
}
