package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class AboutItemView_ViewBinding implements Unbinder {
  @UiThread
  public AboutItemView_ViewBinding(AboutItemView target, View source) {
    target.mIvIcon = b.b.c_2.c(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvItemName = b.b.c_2.c(source, R.id.tv_item_name, "field 'mTvItemName'", TextView.class);
    target.mTvItemValue = b.b.c_2.c(source, R.id.tv_item_value, "field 'mTvItemValue'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
