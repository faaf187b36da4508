/*
 * Binds UserHomeActivity's views and click methods to its inflated layout. The constructor looks
 * up each required view in source by id, casts it to the field's type and assigns it to the
 * target. Every clickable view gets a DebouncingOnClickListener that forwards to the matching
 * activity method. Those clickable views are also kept in this object's fields so unbind can
 * detach the listeners. unbind clears all target fields and listeners, and it may run only once.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.DiffColorTextView;
import com.elrebex.note.ui.base.MyTabLayout;

public class UserHomeActivity_ViewBinding implements Unbinder {
  private UserHomeActivity target;

  /**
   * These references exist only so unbind can remove each click listener.
   */
  private View fansNumView;

  private View likeNumView;

  private View followView;

  private View vipView;

  private View talentView;

  private View backView;

  private View moreView;

  /**
   * Every lookup is required: ButterKnife's Utils throws if an id is missing or the view has the
   * wrong type. The description string names the field and method for that error.
   */
  @UiThread
  public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", MyTabLayout.class);
    target.mVpUserHome = Utils.findRequiredViewAsType(source, R.id.mVp_user_home, "field 'mVpUserHome'", ViewPager.class);
    target.mIvUserImage = Utils.findRequiredViewAsType(source, R.id.mIv_user_image, "field 'mIvUserImage'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.mTv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserDesc = Utils.findRequiredViewAsType(source, R.id.mTv_user_desc, "field 'mTvUserDesc'", TextView.class);
    // The fans count view is both a field and the trigger for clickFollowNum.
    view = Utils.findRequiredView(source, R.id.mTv_fans_num, "field 'mTvFansNum' and method 'clickFollowNum'");
    target.mTvFansNum = Utils.castView(view, R.id.mTv_fans_num, "field 'mTvFansNum'", DiffColorTextView.class);
    fansNumView = view;
    // A debouncing listener drops a click that arrives while a previous click is still being
    // handled, so one double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollowNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTv_like_num, "field 'mTvLikeNum' and method 'clickLikeNum'");
    target.mTvLikeNum = Utils.castView(view, R.id.mTv_like_num, "field 'mTvLikeNum'", DiffColorTextView.class);
    likeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTv_follow, "field 'mTvFollow' and method 'clickFollow'");
    target.mTvFollow = Utils.castView(view, R.id.mTv_follow, "field 'mTvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollow();
      }
    });
    // mIvVip is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.mIv_vip, "field 'mIvVip' and method 'clickVip'");
    target.mIvVip = view;
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.mIv_talent, "field 'mIvTalent' and method 'clickTalent'");
    target.mIvTalent = Utils.castView(view, R.id.mIv_talent, "field 'mIvTalent'", ImageView.class);
    talentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalent();
      }
    });
    // The back and more buttons are bound only as click sources and have no target field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'clickMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeActivity target = this.target;
    // target is cleared before any other work, so a second unbind throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpUserHome = null;
    target.mIvUserImage = null;
    target.mTvUserName = null;
    target.mTvUserDesc = null;
    target.mTvFansNum = null;
    target.mTvLikeNum = null;
    target.mTvFollow = null;
    target.mIvVip = null;
    target.mIvTalent = null;

    // The anonymous listeners hold target, so removing them stops the views from keeping the
    // activity reachable.
    fansNumView.setOnClickListener(null);
    fansNumView = null;
    likeNumView.setOnClickListener(null);
    likeNumView = null;
    followView.setOnClickListener(null);
    followView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    talentView.setOnClickListener(null);
    talentView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
