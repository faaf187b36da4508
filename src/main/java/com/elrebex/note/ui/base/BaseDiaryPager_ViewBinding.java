package com.elrebex.note.ui.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class BaseDiaryPager_ViewBinding implements Unbinder {
  public View errorTextView;

  @UiThread
  public BaseDiaryPager_ViewBinding(BaseDiaryPager target, View source) {
    target.mRvDiary = b.b.c_2.c(source, R.id.rv_diary, "field 'mRvDiary'", MaterialRecyclerView.class);
    target.mEmptyTipContainer = b.b.c_2.b(source, R.id.layout_empty_tip_container, "field 'mEmptyTipContainer'");
    target.mNetworkErrorView = b.b.c_2.b(source, R.id.layout_network_error_view, "field 'mNetworkErrorView'");
    errorTextView = b.b.c_2.b(source, R.id.tv_error_tip_text_button, "method 'clickErrorTextView'");
    errorTextView.setOnClickListener(new b.b.b_2() {
      @Override
      public void a(View v) {
        target.clickErrorTextView();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
