/*
 * Exposes methods that JavaScript in a WebView can call, and sends replies back to the page as
 * calls on a Hybrid object. The activity is given at construction and the WebView later through
 * setWebView; until then, replies are dropped. Login requests either open the user screen for a
 * result or reply at once with app info. Share requests map a platform flag to a share target and
 * start a share with this object as its listener.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elrebex.note.activity.UserActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.util.DeviceUtils;
import app.util.ToastUtils2;
import app.user.UserManager;

/**
 * JS与JAVA交互的桥梁类
 */
public class JsBridge implements UMShareListener {
    public WebView webView;

    public Activity activity;
    /**
     * Defaults to 0 and is set only by onLoginNew, so getMode returns the last mode the page asked
     * for.
     */
    public int mode = 0;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts to the WebView because JavascriptInterface methods run off the UI thread. A null
     * WebView or a null or empty script does nothing. From KitKat, evaluateJavascript is used and
     * its return value is ignored; older versions load a javascript: URL.
     */
    public void evaluateScript(String result) {
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.post(() -> webView.evaluateJavascript(result, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                }));
            } else {
                webView.post(() -> webView.loadUrl("javascript:" + result));
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void onAlert(String message) {
        ToastUtils2.show(message);
    }

    /**
     * 关闭窗口回调
     */
    @JavascriptInterface
    public void onClose() {
        activity.finish();
    }

    @JavascriptInterface
    public void onfetchAppInfo() {
        String version = DeviceUtils.getVersionName();
        // When no user is logged in, the token stays empty, so the page receives ''.
        String token = "";
        if (UserManager.getInstance().isLogin()) {
            token = UserManager.getInstance().getUserInfo().getAppToken();
        }
        String deviceId = DeviceUtils.getDeviceId();
        // The first argument is an unquoted number and the rest are quoted strings. For example,
        // with version 1.2 and no login this gives Hybrid.getAppInfo(0, 'android', '1.2', '',
        // deviceId).
        evaluateScript(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", 0, "android", version, token, deviceId));
    }

    @JavascriptInterface
    public void onfetchAppVersion() {
        String version = DeviceUtils.getVersionName();
        evaluateScript(String.format("Hybrid.appVersion('%s');", version));
    }

    /**
     * 如果没有登录先登录再回调
     */
    @JavascriptInterface
    public void onLogin() {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils2.show("请先登录~");
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("login", false);
            // The page gets no reply from this path. The outcome reaches the activity's
            // onActivityResult under request code 1036.
            activity.startActivityForResult(intent, 1036);
        } else {
            String version = DeviceUtils.getVersionName();
            String token = "";
            if (UserManager.getInstance().isLogin()) {
                token = UserManager.getInstance().getUserInfo().getAppToken();
            }
            String deviceId = DeviceUtils.getDeviceId();
            evaluateScript(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", 0, "android", version, token, deviceId));
        }
    }

    /**
     * 如果没有登录先登录再回调
     */
    @JavascriptInterface
    public void onLoginNew(int mode) {
        // The mode is stored before the login check so it is still readable through getMode after
        // the login screen returns.
        this.mode = mode;
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils2.show("请先登录~");
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("login", false);
            activity.startActivityForResult(intent, 1036);
        } else {
            String version = DeviceUtils.getVersionName();
            String token = "";
            if (UserManager.getInstance().isLogin()) {
                token = UserManager.getInstance().getUserInfo().getAppToken();
            }
            String deviceId = DeviceUtils.getDeviceId();
            // Same reply as onLogin, but with the caller's mode in place of the fixed 0.
            evaluateScript(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", mode, "android", version, token, deviceId));
        }
    }

    /**
     * @param flag   分享平台标识：QQ、Chat、Qzone、Weibo、Friend
     * @param image
     * @param title
     * @param url
     */
    @JavascriptInterface
    public void onMenuShare(String flag, String image, String title, String url) {
        SHARE_MEDIA umShare = null;
        // An unknown flag leaves umShare null, so nothing is shared.
        switch (flag) {
            case "Qzone":
                umShare = SHARE_MEDIA.QZONE;
                break;
            case "Friend":
                umShare = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "QQ":
                umShare = SHARE_MEDIA.QQ;
                break;
            case "Weibo":
                umShare = SHARE_MEDIA.SINA;
                break;
            case "Chat":
                umShare = SHARE_MEDIA.WEIXIN;
                break;
        }

        if (umShare != null) {
            share2(umShare, image, title, url);
        }
    }


    public void share2(SHARE_MEDIA share, String image, String title, String url) {
        UMImage thumb = new UMImage(activity, image);
        // The shared image is also used as its own thumbnail.
        thumb.setThumb(thumb);
        new ShareAction(activity)
                .withMedia(thumb)
                .setPlatform(share)
                .setCallback(this)
                .share();
    }

    /**
     * These listener methods do nothing, so the page is not told whether a share started,
     * succeeded, failed or was cancelled.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
