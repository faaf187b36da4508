/*
 * Bridges a WebView page and the native screen: page script calls the annotated methods, which
 * show toasts, close the activity, open the login screen, start a Umeng share, or reply by calling
 * functions on the page's Hybrid object. Every reply goes through runJs, so setWebView must be
 * called before any reply can reach the page. Login requests are answered straight away when a
 * user is logged in; otherwise the login screen is started for a result. The share callbacks come
 * back to this object.
 */
package com.elrebex.note.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elrebex.m_common.util.DeviceInfo;
import com.elrebex.m_common.util.ToastUtils;
import com.elrebex.note.activity.UserActivity;
import com.elrebex.note.user.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class BaseJsInterface implements UMShareListener
{
    protected Activity activity;
    private WebView webView;
    /**
     * Last value passed to onLoginNew, 0 until then; the host reads it back through
     * getRequestCode.
     */
    private int requestCode = 0;

    public BaseJsInterface(Activity activity)
    {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onAlert(String message)
    {
        ToastUtils.show(message);
    }

    @JavascriptInterface
    public void onClose()
    {
        activity.finish();
    }

    @JavascriptInterface
    public void onLogin()
    {
        // When no user is logged in, UserActivity is started for a result under request code 1036
        // and nothing is sent to the page; otherwise the app info reply goes out at once.
        if (!UserManager.getInstance().isLogin())
        {
            ToastUtils.show("请先登录~");
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("login", false);
            activity.startActivityForResult(intent, 1036);
        } else
        {
            String mac = DeviceInfo.getAppVersion();
            String appToken = "";
            if (UserManager.getInstance().isLogin())
            {
                appToken = UserManager.getInstance().getUserInfo().getAppToken();
            }
            String channel = DeviceInfo.getChannel();
            int reqCode = 0;
            // Arguments in order: request code (always 0 here), platform, app version, token
            // (empty without a user) and channel; the last four are wrapped in single quotes.
            runJs(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", reqCode,
                    "android", mac, appToken, channel));
        }
    }

    @JavascriptInterface
    public void onLoginNew(int reqCode)
    {
        // Stored before the login check, so it is kept even when the login screen is opened
        // instead of replying.
        requestCode = reqCode;
        if (!UserManager.getInstance().isLogin())
        {
            ToastUtils.show("请先登录~");
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("login", false);
            activity.startActivityForResult(intent, 1036);
        } else
        {
            String mac = DeviceInfo.getAppVersion();
            String appToken = "";
            if (UserManager.getInstance().isLogin())
            {
                appToken = UserManager.getInstance().getUserInfo().getAppToken();
            }
            String channel = DeviceInfo.getChannel();
            // Same reply as onLogin but echoes the caller's code, e.g. onLoginNew(7) runs
            // Hybrid.getAppInfo(7, 'android', ...).
            runJs(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", reqCode,
                    "android", mac, appToken, channel));
        }
    }

    @JavascriptInterface
    public void onMenuShare(String type, String imgUrl, String title, String desc)
    {
        // Maps in two steps, name to index and index to platform, e.g. "QQ" gives 3 and then
        // SHARE_MEDIA.QQ; a null type throws NullPointerException from the string switch.
        int sharePos = -1;
        switch (type)
        {
            case "Chat":
                sharePos = 0;
                break;

            case "Friend":
                sharePos = 1;
                break;

            case "Qzone":
                sharePos = 2;
                break;

            case "QQ":
                sharePos = 3;
                break;

            case "Weibo":
                sharePos = 4;
                break;
        }
        SHARE_MEDIA media = null;
        switch (sharePos)
        {
            case 0:
                media = SHARE_MEDIA.WEIXIN;
                break;

            case 1:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case 2:
                media = SHARE_MEDIA.QZONE;
                break;

            case 3:
                media = SHARE_MEDIA.QQ;
                break;

            case 4:
                media = SHARE_MEDIA.SINA;
                break;
        }

        // Unknown type names keep sharePos at -1, so media stays null and no share starts.
        if (media != null)
        {
            shareImage(media, imgUrl, title, desc);
        }

    }

    @JavascriptInterface
    public void onfetchAppInfo()
    {
        // Unlike the login methods, this replies whether or not a user is logged in; the token is
        // empty when logged out.
        String mac = DeviceInfo.getAppVersion();
        String appToken = "";
        if (UserManager.getInstance().isLogin())
        {
            appToken = UserManager.getInstance().getUserInfo().getAppToken();
        }
        String channel = DeviceInfo.getChannel();
        int reqCode = 0;
        runJs(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", reqCode, "android",
                mac, appToken, channel));
    }


    @JavascriptInterface
    public void onfetchAppVersion()
    {
        runJs(String.format("Hybrid.appVersion('%s');", DeviceInfo.getAppVersion()));
    }

    public void runJs(String script)
    {
        // Replies are dropped when setWebView has not been called yet or the script is empty.
        if (webView == null || TextUtils.isEmpty(script))
            return;
        //4.4及以上使用evaluateJavascript执行js，低于4.4使用loadUrl
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // JavascriptInterface methods run on a WebView background thread, so the call is
            // posted to the WebView's own thread; the script's return value is ignored.
            webView.post(() -> webView.evaluateJavascript(script, new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue(String value)
                {

                }
            }));
        } else
        {
            webView.post(() -> webView.loadUrl("javascript:" + script));
        }
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public void setWebView(WebView webView)
    {
        this.webView = webView;
    }

    public void shareImage(SHARE_MEDIA shareMedia, String imgUrl, String title, String desc)
    {
        // The image is loaded from the given URL and used as its own thumbnail.
        UMImage image = new UMImage(activity, imgUrl);
        image.setThumb(image);
        new ShareAction(activity).withMedia(image).setPlatform(shareMedia)
                .setCallback(this).share();
    }

    /**
     * Each share callback has an empty body, so the page is told nothing about the share's start,
     * success, error or cancel.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media)
    {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media)
    {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable)
    {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media)
    {

    }
}
