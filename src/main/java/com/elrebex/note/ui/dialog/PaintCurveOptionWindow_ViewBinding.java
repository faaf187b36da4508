/*
 * Hooks the curve and line entries of PaintCurveOptionWindow to its curve and line handlers.
 * tv_curve and tv_line are looked up as required views, kept in curveView and lineView, and given
 * debouncing click listeners. No window fields are assigned.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PaintCurveOptionWindow_ViewBinding implements Unbinder {
  public View curveView;
  public View lineView;

  /**
   * Views are found curve first, then line; a layout missing either id fails here.
   */
  @UiThread
  public PaintCurveOptionWindow_ViewBinding(final PaintCurveOptionWindow window, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_curve, "method 'curve'");
    curveView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        window.curve();
        throw null;
      }
    })
;
    view = Utils.findRequiredView(source, R.id.tv_line, "method 'line'");
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        window.line();
        throw null;
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
