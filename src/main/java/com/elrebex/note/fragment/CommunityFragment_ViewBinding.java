package com.elrebex.note.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.MyTabLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  public View welfareView;
  public View searchView;
  public View universityView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    View view;
    target.mTabLayoutCtrl = c_2.c(source, R.id.tab_layout_ctrl, "field 'mTabLayoutCtrl'", MyTabLayout.class);
    target.mContentViewPager = c_2.c(source, R.id.content_viewpager, "field 'mContentViewPager'", ViewPager.class);
    view = c_2.b(source, R.id.welfare_imgview, "field 'mWelfareImgView' and method 'onWelfareClick'");
    target.mWelfareImgView = c_2.a(view, R.id.welfare_imgview, "field 'mWelfareImgView'", ImageView.class);
    welfareView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onWelfareClick();
      }
    });
    view = c_2.b(source, R.id.search_layout, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onSearchClick();
      }
    });
    view = c_2.b(source, R.id.university_btn, "method 'onUniversityClick'");
    universityView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onUniversityClick();
      }
    });
  }
}
