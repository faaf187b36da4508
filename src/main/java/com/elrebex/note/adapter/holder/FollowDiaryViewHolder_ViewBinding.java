/*
 * Extends the parent binding with the author views and their click handlers, and undoes both in
 * unbind. The parent constructor runs first, so base-class fields are bound before these.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class FollowDiaryViewHolder_ViewBinding extends FollowOrOthersDiaryViewHolder_ViewBinding {
  /**
   * Kept only for unbind, which sets it to null to mark the binding as cleared.
   */
  private FollowDiaryViewHolder target;

  /**
   * Each clickable view is held so unbind can remove its listener.
   */
  private View userImgTarget;

  private View userNameTarget;

  @UiThread
  public FollowDiaryViewHolder_ViewBinding(FollowDiaryViewHolder target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // A single lookup serves both the field and the click listener. The message names both, so an
    // error for a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
    target.mIvUserImg = Utils.castView(view, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
    userImgTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
    target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    userNameTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserName();
      }
    });
    target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
  }

  @Override
  public void unbind() {
    FollowDiaryViewHolder target = this.target;
    if (target == null) {
      // A second unbind call fails fast instead of clearing the fields again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvUserImg = null;
    target.mTvUserName = null;
    target.mIvVip = null;
    target.mIvTalent = null;

    userImgTarget.setOnClickListener(null);
    userImgTarget = null;
    userNameTarget.setOnClickListener(null);
    userNameTarget = null;

    // Parent cleanup runs last, after this subclass has dropped its own references.
    super.unbind();
  }
}
