package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BaseTitleBar_ViewBinding implements Unbinder {
  @UiThread
  public BaseTitleBar_ViewBinding(BaseTitleBar target, View source) {
    target.mTvTitle = b.b.c_2.c(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = b.b.c_2.c(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = b.b.c_2.c(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvLeft = b.b.c_2.c(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mContainer = b.b.c_2.b(source, R.id.title_bar_container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
  }
}
