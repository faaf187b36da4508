/*
 * Binds PasswordVerifyActivity's views by id into its public fields and routes clicks on the
 * forget-password text to clickForgetPassword through a debouncing click listener.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.user.PasswordInputLayout;

public class PasswordVerifyActivity_ViewBinding implements Unbinder {
  @UiThread
  public PasswordVerifyActivity_ViewBinding(final PasswordVerifyActivity target, View source) {
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_input_layout, "field 'mPasswordInputLayout'", PasswordInputLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    // The forget-password view is looked up once, with a message naming both the field and the
    // click method, then cast for the field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPassword' and method 'clickForgetPassword'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    // Keeps a reference to the view that carries the click listener.
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickForgetPassword();
      }
    });
  }

  public View view2;

  /**
   * Empty, so the bound fields and the click listener stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
