package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.UploadProgressView;

public class UploadDialog_ViewBinding implements Unbinder {
  public View cancelView;

  @UiThread
  public UploadDialog_ViewBinding(final UploadDialog target, View source) {
    target.mUploadProgressView = c_2.c(source, R.id.uplaod_progress, "field 'mUploadProgressView'", UploadProgressView.class);
    View view;
    view = c_2.b(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
