package com.elrebex.note.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BaseMaterialFragment_ViewBinding implements Unbinder {
  public View closeView;
  public View rightView;

  @UiThread
  public BaseMaterialFragment_ViewBinding(final BaseMaterialFragment target, View source) {
    View view;
    view = c_2.b(source, R.id.close_imgview, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.clickClose();
      }
    });
    view = c_2.b(source, R.id.right_imgview, "method 'clickRight'");
    rightView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.clickRight();
      }
    });
  }
}
