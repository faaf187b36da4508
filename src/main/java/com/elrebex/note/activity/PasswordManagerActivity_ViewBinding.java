package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.elrebex.note.lock.com.yy.only.base.view.HeaderGridView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PasswordManagerActivity_ViewBinding implements Unbinder {
  public View viewbtn_back;

  public View viewtv_reset_password;

  public View viewtv_reset_lock_password;

  @UiThread
  public PasswordManagerActivity_ViewBinding(final PasswordManagerActivity target, View source) {
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_reset_password, "field 'mTvResetPassword'", TextView.class);
    target.mSwitchPassword = Utils.findRequiredViewAsType(source, R.id.switch_password, "field 'mSwitchPassword'", SwitchCompat.class);
    target.mSwitchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", SwitchCompat.class);
    target.mSwitchLockFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_lock_fingerprint, "field 'mSwitchLockFingerprint'", SwitchCompat.class);
    target.mSwitchPersonalizedPassword = Utils.findRequiredViewAsType(source, R.id.switch_personalized_password, "field 'mSwitchPersonalizedPassword'", SwitchCompat.class);
    target.mLockTypeGridView = Utils.findRequiredViewAsType(source, R.id.lock_type_grid_view, "field 'mLockTypeGridView'", HeaderGridView.class);
    target.mTvResetLockPassword = Utils.findRequiredViewAsType(source, R.id.tv_reset_lock_password, "field 'mTvResetLockPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    viewbtn_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'clickResetPassword'");
    viewtv_reset_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_lock_password, "method 'clickResetLockPassword'");
    viewtv_reset_lock_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResetLockPassword();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
