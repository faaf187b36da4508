package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UnlockVipMaterialDialog_ViewBinding implements Unbinder {
  public View closeView;
  public View commentView;

  @UiThread
  public UnlockVipMaterialDialog_ViewBinding(final UnlockVipMaterialDialog target, View source) {
    View view;
    view = c_2.b(source, R.id.img_close, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.clickClose();
        throw null;
      }
    });
    view = c_2.b(source, R.id.btn_to_comment, "method 'clickComment'");
    commentView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.clickComment();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
