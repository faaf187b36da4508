/*
 * Connects WelraRexDetailActivity to its layout. Each annotated field is looked up by id and cast
 * to its declared type, and each clickable view gets a listener that calls the matching activity
 * method. The required lookups throw when a view is absent, so the layout must contain every id
 * used here. Each clicked view is also kept in a field of this binding.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class WelraRexDetailActivity_ViewBinding implements Unbinder {
  public View likeView;

  public View commentView;

  public View playView;

  public View backView;

  public View moreView;

  public View openView;

  @UiThread
  public WelraRexDetailActivity_ViewBinding(final WelraRexDetailActivity target, View source) {
    View view;
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mBottomToolBar = Utils.findRequiredView(source, R.id.bottom_tool_bar, "field 'mBottomToolBar'");
    target.mRvWelraRexDetail = Utils.findRequiredViewAsType(source, R.id.rv_diary_book_detail, "field 'mRvWelraRexDetail'", MaterialRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'clickLike'");
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", BadgeImageView.class);
    likeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // clickLike only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'clickComment'");
    target.mIvComment = Utils.castView(view, R.id.iv_comment, "field 'mIvComment'", BadgeImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'clickPlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    // Unlike the others, this id comes from the Material library's R class rather than the app's.
    target.mContainer = Utils.findRequiredView(source, com.google.android.material.R.id.container, "field 'mContainer'");
    // Back, more and open get only a click handler and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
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
    view = Utils.findRequiredView(source, R.id.iv_open, "method 'clickOpen'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpen();
      }
    });
  }

  @UiThread
  @Override
  public void unbind() {
  }
}
