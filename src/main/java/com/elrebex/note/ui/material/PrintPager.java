/*
 * Page that shows a web page in a WebView instead of a list: the constructor inflates pager_print,
 * configures the WebView, attaches a JavaScript bridge and loads the goods URL with user
 * parameters appended. Of the PageView calls, only getContentView and onDestroy act; the paging
 * and listener hooks are empty, and isEmpty always returns false, so a host never treats this page
 * as empty.
 */
package com.elrebex.note.ui.material;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.R;

import app.util.DeviceUtils;
import app.note.adapter.ModelListAdapter;
import app.common.UrlBuilder;
import app.ui.contract.PageView;
import app.material.pager.PagerListener;
import app.jsbridge.WebJsBridge;

public class PrintPager implements PageView {

    @BindView(R.id.wv_print)
    public WebView mWvPrint;

    public View rootView;

    public Context context;

    public PrintPager(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pager_print, null);
        ButterKnife.bind(this, rootView);
        WebSettings webSettings = mWvPrint.getSettings();

        //是否允许使用JavaScript
        webSettings.setJavaScriptEnabled(true);

        //缓存策略（不使用缓存）
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //是否允许在JS中打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置客户端标识
        webSettings.setUserAgentString(DeviceUtils.getUserAgent());
        //混合 HTTP 和 HTTPS 内容采用兼容模式（不加载 HTTP 脚本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWvPrint.setWebChromeClient(new WebChromeClient());
        mWvPrint.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page with a certificate error instead of loading it.
                handler.cancel();
            }
        });
        // The context must be an Activity, since it is cast for the bridge; the listener callbacks
        // are empty, so bridge messages show nothing.
        WebJsBridge jsBridge = new WebJsBridge((Activity) context, new WebJsBridge.ShareStateListener() {
            @Override
            public void showMessage(String msg) {
            }

            @Override
            public void dismissMessage() {
            }
        });
        // Scripts on pages in this WebView reach the bridge's exposed methods through the
        // JavaScript object named bk.
        mWvPrint.addJavascriptInterface(jsBridge, "bk");
        // User parameters are appended before loading, so the page receives them in its URL.
        String url = UrlBuilder.appendUserParams(UrlBuilder.getWelraRexGoodsUrl());
        mWvPrint.loadUrl(url);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setAdapterListener(ModelListAdapter.ItemEventListener itemEventListener) {

    }

    @Override
    public void setRequest(PagerListener request) {
    }

    @Override
    public void loadNextPage() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDestroy() {
        // The WebView cannot be used after destroy, so this page is finished once onDestroy runs.
        if(mWvPrint != null) {
            mWvPrint.destroy();
        }
    }

    @Override
    public void showLoading() {
    }
}
