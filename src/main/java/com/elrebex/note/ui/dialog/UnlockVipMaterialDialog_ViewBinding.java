/*
 * Attaches debounced click listeners to the img_close and btn_to_comment views of the source,
 * routing taps to clickClose and clickComment on the target dialog. Both views are required, so a
 * layout missing either id fails at binding. Each view is kept in a field.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UnlockVipMaterialDialog_ViewBinding implements Unbinder {
  public View closeView;
  public View commentView;

  @UiThread
  public UnlockVipMaterialDialog_ViewBinding(final UnlockVipMaterialDialog target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_comment, "method 'clickComment'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
