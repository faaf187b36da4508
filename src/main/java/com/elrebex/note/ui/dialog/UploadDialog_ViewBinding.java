/*
 * Assigns the dialog's progress view by id as a required view and routes debounced taps on the
 * cancel text to clickCancel, keeping the cancel view in a field. It runs from ButterKnife.bind in
 * UploadDialog.initView.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.UploadProgressView;

public class UploadDialog_ViewBinding implements Unbinder {
  public View cancelView;

  @UiThread
  public UploadDialog_ViewBinding(final UploadDialog target, View source) {
    target.mUploadProgressView = Utils.findRequiredViewAsType(source, R.id.uplaod_progress, "field 'mUploadProgressView'", UploadProgressView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
