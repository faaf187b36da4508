/*
 * Binds MusicWelraRexActivity's views and click handlers: the constructor looks up each required
 * view in source, stores it in the activity's fields, and gives five views ButterKnife debouncing
 * click listeners that call play, onCatalogClick, onBackClick, onShareClick and onMusicClick.
 * Those five clickable views are kept in fields so that unbind can detach their listeners. unbind
 * clears the target first, so a second call throws IllegalStateException.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;
import com.elrebex.note.ui.customview.PageFlipView;
import com.elrebex.note.ui.customview.RotateImageView;
import com.elrebex.note.ui.welrarex.WelraRexNavigationView;

public class MusicWelraRexActivity_ViewBinding implements Unbinder {
  private MusicWelraRexActivity target;

  public View catalogView;

  public View playView;

  public View backView;

  public View shareView;

  public View musicView;

  @UiThread
  public MusicWelraRexActivity_ViewBinding(final MusicWelraRexActivity target, View source) {
    this.target = target;

    View view;
    target.mPageFlipView = Utils.findRequiredViewAsType(source, R.id.page_flip_view, "field 'mPageFlipView'", PageFlipView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", WelraRexNavigationView.class);
    // iv_paly is both a field and a click target, so the view is found once, cast for the field
    // and kept as playView.
    view = Utils.findRequiredView(source, R.id.iv_paly, "field 'mIvPlay' and method 'play'");
    target.mIvPlay = Utils.castView(view, R.id.iv_paly, "field 'mIvPlay'", RotateImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", CustomSeekBar.class);
    // tv_page_index is handled the same way: it is stored as mTvCatalog and opens the catalog on
    // click.
    view = Utils.findRequiredView(source, R.id.tv_page_index, "field 'mTvCatalog' and method 'onCatalogClick'");
    target.mTvCatalog = Utils.castView(view, R.id.tv_page_index, "field 'mTvCatalog'", TextView.class);
    catalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCatalogClick();
      }
    });
    // The back, share and music views are only click targets and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music, "method 'onMusicClick'");
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicWelraRexActivity target = this.target;
    // The target is nulled before the fields are cleared, which makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageFlipView = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mIvPlay = null;
    target.mTitleBar = null;
    target.mBottomBar = null;
    target.mSeekBar = null;
    target.mTvCatalog = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // back into the activity.
    playView.setOnClickListener(null);
    playView = null;
    catalogView.setOnClickListener(null);
    catalogView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    musicView.setOnClickListener(null);
    musicView = null;
  }
}
