/*
 * Fills UserInfoViewHolder's annotated fields with views looked up by id in the row, and sends
 * taps on the follow text to clickFollow through a debouncing listener. Each lookup fails with an
 * error naming the field when the view is missing or of the wrong type. unbind clears the fields
 * and the click listener, and throws if the bindings were already cleared.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UserInfoViewHolder_ViewBinding implements Unbinder {
  private UserInfoViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the follow view.
   */
  public View view2131297702;

  @UiThread
  public UserInfoViewHolder_ViewBinding(final UserInfoViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'clickFollow'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    view2131297702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFollow();
      }
    });
    target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoViewHolder target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserImg = null;
    target.mTvUserName = null;
    target.mTvFollow = null;
    target.mIvFollow = null;
    target.mIvVip = null;
    target.mIvTalent = null;

    // Removing the listener drops the view's reference to the holder held by the anonymous
    // listener.
    view2131297702.setOnClickListener(null);
    view2131297702 = null;
  }
}
