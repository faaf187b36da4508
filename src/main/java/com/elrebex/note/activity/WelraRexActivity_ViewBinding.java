package com.elrebex.note.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelraRexActivity_ViewBinding implements Unbinder {
  public View viewiv_back;

  public View viewiv_change_layout;

  public View viewindicator;

  public View viewiv_print;

  public View viewiv_share;

  public View viewtv_title;

  public View viewiv_delete;

  public View viewiv_play;

  public View viewiv_write;

  @UiThread
  public WelraRexActivity_ViewBinding(final WelraRexActivity target, View source) {
    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContentView'", FrameLayout.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", View.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", View.class);
    target.mIvIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIvIndicator'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", View.class);
    target.mIvChangeLayout = Utils.findRequiredViewAsType(source, R.id.iv_change_layout, "field 'mIvChangeLayout'", ImageView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", View.class);
    target.mIvWrite = Utils.findRequiredViewAsType(source, R.id.iv_write, "field 'mIvWrite'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", View.class);
    target.mIvPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'mIvPrint'", View.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewiv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_layout, "method 'changeLayout'");
    viewiv_change_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.indicator, "method 'clickIndicator'");
    viewindicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIndicator();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print, "method 'clickPrint'");
    viewiv_print = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'clickShare'");
    viewiv_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'clickTitle'");
    viewtv_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'delete'");
    viewiv_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'play'");
    viewiv_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_write, "method 'write'");
    viewiv_write = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
