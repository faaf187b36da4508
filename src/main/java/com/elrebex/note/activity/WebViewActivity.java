/*
 * Hosts one web page in a WebView that is configured from the launching Intent's extras, and links
 * the page to native code. initData sets up the WebView settings and clients, loads the URL
 * through loadUrlFromIntent, shows a loading dialog and then registers a WebJsBridge under the
 * JavaScript name "bk". AppWebViewClient hands a few custom URL schemes to other apps. Results
 * from started activities go back to the page as calls on a global Hybrid object through
 * evaluateJs. The loading dialog is dismissed when a page finishes, on an SSL error, on pause and
 * after every activity result.
 */
package com.elrebex.note.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.activity.common.HttpBaseActivity;
import com.elrebex.note.ui.base.BaseTitleBar;
import com.elrebex.note.R;
import com.umeng.socialize.UMShareAPI;

import app.util.DeviceUtils;
import app.util.ImagePickIntents;
import app.jsbridge.WebJsBridge;
import app.diary.WelfareTaskManager;
import app.dialog.SimpleLoadingDialog;
import app.user.UserManager;
import app.common.UrlBuilder;

import java.lang.reflect.Method;

public class WebViewActivity extends HttpBaseActivity implements WebJsBridge.ShareStateListener
{
    /**
     * Created in initHybridBridge, so it is null until initData has run; the 1036 result branch
     * checks for that null.
     */
    public WebJsBridge mHybridBridge;
    public WebView webView;
    /**
     * Created on first use by showLoadingDialog and reused after that; only dismissLoadingDialog2
     * closes it.
     */
    public SimpleLoadingDialog mLoadingDialog3;
    /**
     * Null means the accessibility workaround has not run yet; it is set to true once the
     * workaround runs, so it happens at most once per activity instance.
     */
    public Boolean mAccessibilityFixed;
    /**
     * Captures the WebView's own user agent before initData replaces it, so loadUrlFromIntent can
     * put it back for specific URLs.
     */
    public String mDefaultUserAgent = "";
    public boolean mCanCompleteXhsTask = false;

    /**
     * Sets only URL and title, so every other extra read in loadUrlFromIntent takes its default:
     * token appended, GET request, back icon shown and title bar shown.
     */
    public static void launch(Context context, String title, String url)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        context.startActivity(intent);
    }

    public int getLayoutResId()
    {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews()
    {

    }

    /**
     * Consulted by onBackPressed; a subclass returning false makes back always close the activity
     * instead of stepping through web history.
     */
    public boolean isWebBackEnabled() {
        return true;
    }

    /**
     * Receives the current page URL; back navigates web history only when this, isWebBackEnabled
     * and canGoBack are all true.
     */
    public boolean shouldInterceptBack(String cur_url) {
        return true;
    }


    @SuppressLint("JavascriptInterface")
    @Override
    public void initData()
    {
        checkClipboardOnStart = false;

        // Layout and view binding must come before findViewById, and the default user agent must
        // be read before setUserAgentString overwrites it.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        CookieManager.getInstance().setAcceptCookie(true);
        webView = findViewById(R.id.webView);
        applyAccessibilityWorkaround();
        WebSettings webSettings = webView.getSettings();
        mDefaultUserAgent = webSettings.getUserAgentString();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(DeviceUtils.getUserAgent());
        // A fixed 100 percent text zoom keeps the system font scale from changing the page layout.
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= 21)
        {
            // https 页面不加载 http 资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Titles reported by the page replace the native title text that loadUrlFromIntent set
        // from KEY_TITLE.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(title);
            }
        });
        // The URL is loaded before the bridge is attached further down in this method.
        webView.setWebViewClient(new AppWebViewClient());
        loadUrlFromIntent();
        showLoadingDialog();
        initHybridBridge();
    }

    /**
     * Does nothing when the layout has no title_bar view.
     */
    public void updateTitle(String title)
    {
        BaseTitleBar headBar = findView(R.id.title_bar);
        if (headBar == null)
        {
            return;
        }
        headBar.setTitle(title);
    }

    public final boolean isAccessibilityEnabled() {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

        return am.isEnabled();
    }

    /**
     * Calls the hidden setAccessibilityState(boolean) through reflection; any Throwable, including
     * a missing method, is caught and printed, so callers never see an exception.
     */
    public final void forceAccessibilityState(boolean state)
    {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        try
        {
            Method method = am.getClass().getDeclaredMethod("setAccessibilityState",
                    Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(am, state);
            method.setAccessible(false);
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }

    public class AppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Makes the WebView visible after the first finished page, in case the layout starts
            // it hidden.
            if (webView.getVisibility() != View.VISIBLE)
            {
                webView.setVisibility(View.VISIBLE);
            }

            // Skips the dismissal while the activity is finishing.
            if (!isFinishing())
            {
                dismissLoadingDialog2();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than proceeding, and the dialog is closed so
            // no spinner is left behind.
            handler.cancel();
            dismissLoadingDialog2();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.isEmpty()) {
                return false;
            }

            if (url.startsWith("androidchineseallh5://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    BaseApplication.getInstance().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the scheme, returning false lets the WebView try
                    // the URL itself.
                    return false;
                }
            }

            //打开小红书客户端，未安装时改用备用地址
            if (url.startsWith("xhsdiscover://")) {
                if (!ImagePickIntents.isXhsInstalled()) {
                    // The replacement URL is opened the same way, so the report below can also be
                    // sent when the fallback address is shown.
                    url = UrlBuilder.getXiaohongshuApkUrl();
                }

                try {
                    Intent juniorIntent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    juniorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getInstance().startActivity(juniorIntent);

                    //上报小红书任务完成
                    if (getCanCompleteXhsTask(WebViewActivity.this)) {
                        WelfareTaskManager.getInstance().reportWelfareTask(5, 0, false, 0, 0, null);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            if (url.startsWith("kwai://")) {
                if (!ImagePickIntents.isKwaiInstalled()) {
                    url = UrlBuilder.getKwaiDownloadUrl();
                }
                try {
                    Intent jumpKwai =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    jumpKwai.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getInstance().startActivity(jumpKwai);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }

    public void initHybridBridge()
    {
        // 与h5交互
        mHybridBridge = new WebJsBridge(this, this);
        mHybridBridge.setWebView(webView);

        // Defaults to 0 when the extra is missing.
        long welraRexId = getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
        // 设置默认的手帐本id，h5用
        mHybridBridge.setWelraRexId(welraRexId);

        // 以 bk 的名称暴露给 js
        webView.addJavascriptInterface(mHybridBridge, "bk");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded first; request codes not listed below only lead to the
        // dialog dismissal at the end.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1011:
            case 1014:
                evaluateJs("Hybrid.refreshActivityDiary()");
                break;

            case 1025:
                // 更新订单状态
                evaluateJs("Hybrid.updateOrder()");
                break;

            case 1028:
                if (resultCode == RESULT_OK && data != null)
                {
                    int status = data.getIntExtra("EXTRA_LIKE_STATUS", 0);
                    long dynamicId = data.getLongExtra("EXTRA_DYNAMIC_ID", 0);
                    // Missing extras default to 0, so a result lacking either value sends nothing
                    // to the page.
                    if (status == 0 || dynamicId == 0)
                    {
                        break;
                    }

                    // For dynamicId 42 and status 1 this runs "Hybrid.updateLikeTopic(42, 1);".
                    evaluateJs(String.format("Hybrid.updateLikeTopic(%s, %s);", dynamicId, status));
                }
                break;

            case 1035:
                if (resultCode == RESULT_OK)
                {
                    evaluateJs("Hybrid.jump2CommentList();");
                }
                break;

            case 1036:
                // Passes the bridge mode (0 without a bridge), "android", the app version, the
                // token (empty when logged out) and the device id to the page as arguments.
                String appVersion = DeviceUtils.getVersionName();

                String token = "";
                if (UserManager.getInstance().isLoggedIn())
                {
                    token = UserManager.getInstance().getUser().getAppToken();
                }

                String deviceNo = DeviceUtils.getDeviceId();
                evaluateJs(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", mHybridBridge != null ? mHybridBridge.getMode() : 0,
                        "android", appVersion, token, deviceNo));
                break;
        }
        // Runs for every request code, including ones the switch ignores.
        dismissLoadingDialog2();
    }

    @Override
    public void onBackPressed()
    {
        // The webView null check covers a back press that arrives before initData has run.
        if (webView != null && isWebBackEnabled() && webView.canGoBack() && shouldInterceptBack(webView.getUrl()))
        {
            webView.goBack();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets loadUrlFromIntent read the new extras. The
        // bridge keeps the book id set in initHybridBridge, because that method is not called
        // again.
        setIntent(intent);
        loadUrlFromIntent();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pausing the WebView stops its work while the activity is in the background; onResume
        // restores it.
        webView.onPause();
        dismissLoadingDialog2();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    public void showLoadingDialog()
    {
        if (mLoadingDialog3 == null)
        {
            mLoadingDialog3 = new SimpleLoadingDialog(this);
            mLoadingDialog3.setCanceledOnTouchOutside(false);
            // Back cancels the dialog, but a touch outside it does not.
            mLoadingDialog3.setCancelable(true);

        }
        mLoadingDialog3.show();
    }

    @Override
    public void hideLoading()
    {
        // Uses the inherited dismissLoadingDialog, which is separate from dismissLoadingDialog2
        // and mLoadingDialog3.
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog2()
    {
        if (mLoadingDialog3 != null && mLoadingDialog3.isShowing())
        {
            mLoadingDialog3.dismiss();
        }
    }

    /**
     * An empty or missing URL finishes the activity. When the layout has no title_bar, the method
     * returns before mCanCompleteXhsTask is refreshed.
     */
    public void loadUrlFromIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            String url = intent.getStringExtra("KEY_URL");
            if (TextUtils.isEmpty(url))
            {
                finish();
                return;
            }

            // 这几个地址使用 WebView 默认的 userAgent
            if (TextUtils.equals(url, UrlBuilder.getXhsTaskUrl()) ||
                    TextUtils.equals(url, UrlBuilder.getWeiboUrl()) ||
                    TextUtils.equals(url, UrlBuilder.getXiaohongshuProfileUrl()))
            {
                // Nothing sets the custom agent back, so later loads in this WebView, such as one
                // from onNewIntent, keep the default agent.
                webView.getSettings().setUserAgentString(mDefaultUserAgent);
            }

            boolean appendToken = intent.getBooleanExtra("KEY_APPEND_TOKEN_TO_URL", true);
            String postData = intent.getStringExtra("KEY_POST_DATA");
            // A POST is sent only when KEY_POST_METHOD is true and post data is present; otherwise
            // a GET is used. User parameters are appended unless KEY_APPEND_TOKEN_TO_URL is false.
            if (intent.getBooleanExtra("KEY_POST_METHOD", false) && postData != null)
            {
                webView.postUrl(appendToken ? UrlBuilder.appendUserParams(url) : url, postData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } else if (appendToken)
            {
                webView.loadUrl(UrlBuilder.appendUserParams(url));
            } else
            {
                webView.loadUrl(url);
            }

            BaseTitleBar headBar = findView(R.id.title_bar);
            if (headBar == null)
            {
                return;
            }

            // The left icon finishes the activity instead of navigating web history.
            headBar.setLeftIconOnClickListener(view -> onLeftIconClick(view));

            boolean showBack = intent.getBooleanExtra("KEY_SHOW_BACK", true);
            headBar.setLeftIconVisibility(showBack);
            String title = intent.getStringExtra("KEY_TITLE");
            // 设置成原生的title
            headBar.setTitle(title);

            // 处理是否显示原生的顶部TitleBar
            boolean showActionBar = intent.getBooleanExtra("KEY_SHOW_TITLE_BAR", true);
            // A showActionBar query parameter in the URL overrides the extra; for example
            // "...?showActionBar=false" hides the bar even when KEY_SHOW_TITLE_BAR is true.
            Uri dynamicUri = Uri.parse(url);
            if (dynamicUri != null && dynamicUri.getQueryParameterNames().contains("showActionBar"))
            {
                showActionBar = dynamicUri.getBooleanQueryParameter("showActionBar", true);
            }

            headBar.setVisibility(showActionBar ? View.VISIBLE : View.GONE);

            mCanCompleteXhsTask = intent.getBooleanExtra("KEY_CAN_COMPLETE_XHS_TASK", false);
        }
    }

    // API 17 且无障碍服务开启时，通过反射关闭无障碍状态
    public void applyAccessibilityWorkaround(){
        // The null check makes sure it runs only once, and only on API 17.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && mAccessibilityFixed == null && isAccessibilityEnabled()) {
            mAccessibilityFixed = true;
            forceAccessibilityState(false);
        }
    }

    private void onLeftIconClick(View v)
    {
        finish();
    }

    public void evaluateJs(String value)
    {
        // Null or empty scripts are ignored.
        if (TextUtils.isEmpty(value))
        {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // On KITKAT and later the script runs through evaluateJavascript and its result is
            // discarded; older versions load it as a javascript: URL.
            webView.evaluateJavascript(value, new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue(String value)
                {
                }
            });
        } else
        {
            webView.loadUrl("javascript:" + value);
        }
    }

    /**
     * Static accessor used by the inner WebViewClient to read the current instance's flag.
     */
    public static boolean getCanCompleteXhsTask(WebViewActivity webViewActivity) {
        return webViewActivity.mCanCompleteXhsTask;
    }

    @Override
    public void showMessage(String msg) {
        // Messages are shown as a tip dialog, while dismissMessage closes the inherited loading
        // dialog.
        showTipDialog(msg);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
    }
}
