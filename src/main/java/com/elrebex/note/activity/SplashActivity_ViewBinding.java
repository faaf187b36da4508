/*
 * Binds the splash ad container into the target activity at construction; the required lookup
 * throws if the layout lacks it, and unbind releases nothing.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class SplashActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
