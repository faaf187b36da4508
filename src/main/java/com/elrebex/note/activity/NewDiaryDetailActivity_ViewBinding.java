/*
 * Binds NewDiaryDetailActivity's views by id. Each required view is found in a source view and
 * stored in a field of the activity, and the clickable views get debounced listeners that call
 * methods on the activity. The binding keeps its own copy of each clickable view so unbind can
 * later remove the listeners and clear every bound field. The constructor runs once per binding,
 * and unbind may be called only once after it.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class NewDiaryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings are already
   * cleared.
   */
  private NewDiaryDetailActivity target;

  /**
   * These public fields keep each clickable view so unbind can detach its listener even after the
   * target's fields are nulled.
   */
  public View collectView;

  public View likeView;

  public View closeView;

  public View rootDiaryView;

  public View commentView;

  public View playView;

  public View useView;

  public View moreView;

  public View rootUserNameView;

  @UiThread
  public NewDiaryDetailActivity_ViewBinding(
      final NewDiaryDetailActivity target, View source) {
    // Each findRequiredView or castView call throws if its id is missing or its view has the wrong
    // type; the quoted text names the field or method in that error.
    this.target = target;

    View view;
    // 日记图片列表控件
    target.mRvDiaryPic = Utils.findRequiredViewAsType(source, R.id.rv_diary_pic, "field 'mRvDiaryPic'", MaterialRecyclerView.class);
    target.mBottomToolBar = Utils.findRequiredView(source, R.id.bottom_tool_bar, "field 'mBottomToolBar'");
    // 点赞
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'clickLike'");
    // castView checks that the view found for iv_like is a BadgeImageView before it is stored in
    // mIvLike.
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", BadgeImageView.class);
    likeView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap gives one clickLike call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
    // 收藏
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'clickCollect'");
    target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", BadgeImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCollect();
      }
    });
    // 评论
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'clickComment'");
    target.mIvComment = Utils.castView(view, R.id.iv_comment, "field 'mIvComment'", BadgeImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComment();
      }
    });
    // 音乐播放控制
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'clickPlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    // 使用按钮
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'mTvUse' and method 'clickUse'");
    target.mTvUse = Utils.castView(view, R.id.tv_use, "field 'mTvUse'", TextView.class);
    useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUse();
      }
    });
    // 标题
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // 原日记
    view = Utils.findRequiredView(source, R.id.iv_root_diary, "field 'mIvRootDiary' and method 'clickRootDiary'");
    target.mIvRootDiary = Utils.castView(view, R.id.iv_root_diary, "field 'mIvRootDiary'", ImageView.class);
    rootDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRootDiary();
      }
    });
    // 原日记用户名
    view = Utils.findRequiredView(source, R.id.tv_root_user_name, "field 'mTvRootUserName' and method 'clickRootDiary'");
    target.mTvRootUserName = Utils.castView(view, R.id.tv_root_user_name, "field 'mTvRootUserName'", TextView.class);
    rootUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRootDiary();
      }
    });
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // Close and more are bound for their click methods only and get no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'clickMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDiaryDetailActivity target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the activity from keeping views alive after unbind.
    target.mRvDiaryPic = null;
    target.mBottomToolBar = null;
    target.mIvLike = null;
    target.mIvCollect = null;
    target.mIvComment = null;
    target.mIvPlay = null;
    target.mContainer = null;
    target.mTvUse = null;
    target.mTvTitle = null;
    target.mIvRootDiary = null;
    target.mTvRootUserName = null;
    target.mTitleBar = null;

    // Each listener holds the target, so clearing it stops the views from keeping the activity
    // alive; every view field must still be non-null here, which holds only after the constructor
    // has run once.
    likeView.setOnClickListener(null);
    likeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    playView.setOnClickListener(null);
    playView = null;
    useView.setOnClickListener(null);
    useView = null;
    rootDiaryView.setOnClickListener(null);
    rootDiaryView = null;
    rootUserNameView.setOnClickListener(null);
    rootUserNameView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
