package com.elrebex.note.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrebex.note.R;
import com.elrebex.note.model.UserCoinInfo;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskStateModel;
import com.umeng.socialize.UMShareAPI;

import app.common.UrlBuilder;
import app.diary.WelfareTaskManager;
import app.jsbridge.SignJsBridge;
import app.util.BitmapUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * 签到页 (网页): 签到卡片的分享与保存由网页通过 SignJsBridge ("bk") 调起
 * EXTRA_IS_SIGN_DIARY: 签到; EXTRA_SIGNIN_AVAILABLE_COIN: 本次签到可得的金币
 */
public class SignActivity extends BaseActivity implements SignJsBridge.SignCallback, WelfareTaskManager.WelfareCallback {
    @BindView(R.id.webview)
    public WebView mWebView;

    public SignJsBridge mJsBridge;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(DeviceUtils.getUserAgent());
        mWebView.setWebViewClient(new WebViewClient());

        mJsBridge = new SignJsBridge(this, this);
        mJsBridge.setWebView(mWebView);
        mWebView.addJavascriptInterface(mJsBridge, "bk");
        mWebView.loadUrl(getSignUrl());
        if (getIntent().hasExtra("EXTRA_SIGNIN_AVAILABLE_COIN")) {
            // 从签到按钮进入: 上报今天的签到
            WelfareTaskManager.getInstance().reportWelfareTask(1, 0, false, 0, getIntent().getIntExtra("EXTRA_SIGNIN_AVAILABLE_COIN", 0), this);
        }
    }

    @Override
    public void onTaskCompleted(int taskType, WelfareTaskStateModel stateModel, boolean showGainToast, String msg, int requestCode) {
        if (stateModel == null) {
            ToastUtils2.show(TextUtils.isEmpty(msg) ? getString(R.string.request_error_tip) : msg);
        }
    }

    @Override
    public void onTasksLoaded(List<WelfareTaskInfoModel> tasks) {
    }

    @Override
    public void onCoinsLoaded(UserCoinInfo coinInfo) {
    }

    @Override
    public void onTaskResultMessage(int taskType, boolean showGainToast, String msg) {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final String getSignUrl() {
        Uri.Builder builder = Uri.parse(UrlBuilder.appendUserParams(UrlBuilder.getShareBaseUrl() + "/signIn")).buildUpon();
        builder.appendQueryParameter("signDiary", String.valueOf(getIntent().getBooleanExtra("EXTRA_IS_SIGN_DIARY", false)));
        int coin = getIntent().getIntExtra("EXTRA_SIGNIN_AVAILABLE_COIN", 0);
        if (coin > 0) {
            builder.appendQueryParameter("coin", String.valueOf(coin));
        }
        return builder.build().toString();
    }

    @Override
    public void onShareStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTipDialog("分享中...");
            }
        });
    }

    @Override
    public void onShareDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 保存签到图片到相册 (网页给出图片地址)
     */
    @Override
    public void saveSign(final String signPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(SignActivity.this).asBitmap().load(signPath).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (BitmapUtils.saveToAlbum(SignActivity.this, resource, false)) {
                            ToastUtils2.show("已保存到相册");
                        } else {
                            ToastUtils2.show("保存失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ToastUtils2.show("保存失败");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("bk");
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
