/*
 * Assigns CommunityFragment's tab layout, ViewPager and welfare image fields, and attaches
 * debounced click listeners to the welfare image, the search layout and the university button.
 * Every lookup is required, so a layout missing any of these ids fails when the binding is
 * created. The welfare image is both a field and a click target, so it is looked up once and then
 * cast. The three clickable views are kept in fields so unbind can remove their listeners.
 */
package com.elrebex.note.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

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
    target.mTabLayoutCtrl = Utils.findRequiredViewAsType(source, R.id.tab_layout_ctrl, "field 'mTabLayoutCtrl'", MyTabLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'mContentViewPager'", ViewPager.class);
    // This single lookup serves both the field assignment below and the click listener.
    view = Utils.findRequiredView(source, R.id.welfare_imgview, "field 'mWelfareImgView' and method 'onWelfareClick'");
    target.mWelfareImgView = Utils.castView(view, R.id.welfare_imgview, "field 'mWelfareImgView'", ImageView.class);
    welfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWelfareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.university_btn, "method 'onUniversityClick'");
    universityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUniversityClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind clears the listeners and this binding's own references but leaves the fragment's
    // bound fields assigned.
    if (welfareView != null) {
      welfareView.setOnClickListener(null);
      welfareView = null;
    }
    if (searchView != null) {
      searchView.setOnClickListener(null);
      searchView = null;
    }
    if (universityView != null) {
      universityView.setOnClickListener(null);
      universityView = null;
    }
  }
}
