/*
 * Binds the sign screen's web view into the target activity at construction; the required lookup
 * throws if the layout lacks it, and unbinding has nothing to release.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class SignActivity_ViewBinding implements Unbinder {
  @UiThread
  public SignActivity_ViewBinding(SignActivity target, View source) {
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
