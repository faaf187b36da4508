package com.elrebex.note.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import bind.util.ViewBindingUtils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class SignActivity_ViewBinding implements Unbinder {
  @UiThread
  public SignActivity_ViewBinding(SignActivity target, View source) {
    target.mWebView = ViewBindingUtils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
