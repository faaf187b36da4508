/*
 * ButterKnife binding for PaintLineSelector. It finds the line and curve images, casts them into
 * the target fields, and attaches debounced clicks that call clickLine and clickCurve; unbind
 * removes the clicks and clears the fields, once only.
 */
package com.elrebex.note.ui.edit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PaintLineSelector_ViewBinding implements Unbinder {
  public View lineButton;
  public View curveButton;

  private PaintLineSelector target;

  @UiThread
  public PaintLineSelector_ViewBinding(PaintLineSelector target, View source) {
    this.target = target;
    View view;

        // Both views are required; a missing id throws, with the field and method named in the
        // message.
        view = Utils.findRequiredView(source, R.id.iv_line, "field 'mIvLine' and method 'clickLine'");
        // castView throws if the view found under this id is not an ImageView.
        target.mIvLine = Utils.castView(
        view, R.id.iv_line, "field 'mIvLine'", ImageView.class);
        lineButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.clickLine(
            );
          }
        });
        view = Utils.findRequiredView(source, R.id.iv_curve, "field 'mIvCurve' and method 'clickCurve'");
        target.mIvCurve = Utils.castView(
        view, R.id.iv_curve, "field 'mIvCurve'", ImageView.class);
        curveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.clickCurve(
            );
          }
        });
  }

  @Override
  public void unbind() {
    PaintLineSelector target = this.target;
    // The target is null after the first unbind, so a repeated unbind throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLine = null;
    target.mIvCurve = null;

    lineButton.setOnClickListener(null);
    lineButton = null;
    curveButton.setOnClickListener(null);
    curveButton = null;
  }
}
