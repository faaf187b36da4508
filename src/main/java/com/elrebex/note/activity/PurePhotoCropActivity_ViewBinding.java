/*
 * Binds the crop view of a PurePhotoCropActivity and routes clicks on the complete and back views
 * to clickConfirm and clickBack, keeping both views so that unbind can remove the listeners.
 */
package com.elrebex.note.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.ShapeImageCropView;

public class PurePhotoCropActivity_ViewBinding implements Unbinder {
  public View clickBackView;

  public View clickConfirmView;

  @UiThread
  public PurePhotoCropActivity_ViewBinding(final PurePhotoCropActivity target, View source) {
    target.mShapeImageCropView = Utils.findRequiredViewAsType(source, R.id.shape_image_crop_view, "field 'mShapeImageCropView'", ShapeImageCropView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'clickConfirm'");
    clickConfirmView = view;
    // The debounced listeners ignore repeat clicks until they reset, so a double tap does not crop
    // and return twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'clickBack'");
    clickBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    // Detaches both click listeners and drops the stored views; the activity's crop view field is
    // left bound.
    clickConfirmView.setOnClickListener(null);
    clickConfirmView = null;
    clickBackView.setOnClickListener(null);
    clickBackView = null;
  }
}
