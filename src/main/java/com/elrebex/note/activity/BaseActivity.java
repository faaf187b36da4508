package com.elrebex.note.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.note.R;

import app.common.SystemUtils;
import app.dialog.LoadingDialog;
import app.util.ToastUtils2;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面基类: initData(设置布局) -> 状态栏 -> initViews -> initListeners; 网络请求订阅、加载框、登录状态广播,
 * 以及应用从后台回到前台时的密码验证
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 应用内处于前台(已start)的页面数, 为0时应用在后台
    public static int startedCount = 0;
    // 应用曾进入后台
    public static boolean returnedFromBackground = false;
    public static Application.ActivityLifecycleCallbacks foregroundTracker;

    // 回到前台时是否需要密码验证(启动页不需要)
    public boolean mNeedPasswordVerify = true;
    // 页面启动时是否检查剪贴板(网页页面关闭)
    public boolean checkClipboardOnStart = true;

    public CompositeSubscription subscriptions;
    public LoadingDialog loadingDialog;

    public final BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_USER_LOGIN".equals(action)) {
                onUserLogin();
            } else if ("ACTION_USER_LOGIN_OUT".equals(action)) {
                onUserLogout();
            } else if ("ACTION_USER_UN_LOGIN".equals(action)) {
                handleUnLogin(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (foregroundTracker == null) {
            foregroundTracker = new ForegroundTracker();
            getApplication().registerActivityLifecycleCallbacks(foregroundTracker);
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_USER_LOGIN");
        filter.addAction("ACTION_USER_LOGIN_OUT");
        filter.addAction("ACTION_USER_UN_LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(userReceiver, filter);

        initData();
        setTranslucentStatusBar();
        setStatusBarLightMode();
        initViews();
        initListeners();
    }

    /**
     * 读取参数, 设置布局
     */
    protected void initData() {
    }

    /** 标题栏加一个列表的页面 (activity_list_page): 返回键关闭页面, content 放进内容区 */
    protected void setListPage(View content) {
        setContentView(R.layout.activity_list_page);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((LinearLayout) findViewById(R.id.ll_content)).addView(content,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    public boolean isFullScreen() {
        return false;
    }

    public int getStatusBarColor() {
        return Color.WHITE;
    }

    public boolean isLightStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏颜色
     */
    public void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        }
    }

    /**
     * 浅色状态栏使用深色图标
     */
    public void setStatusBarLightMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (isLightStatusBarEnabled()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 加载框
     */
    public void showTipDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message == null ? "" : message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String message) {
        showTipDialog(message);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showToast(String message) {
        if (message == null) {
            return;
        }
        ToastUtils2.show(message);
    }

    public void onUserLogin() {
    }

    public void onUserLogout() {
    }

    /**
     * 登录失效
     */
    public void handleUnLogin(Intent intent) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (returnedFromBackground) {
            returnedFromBackground = false;
            if (mNeedPasswordVerify && SystemUtils.isLockEnabled()) {
                // 回到前台时经启动页验证密码 (启动页与验证页自身不需要)
                Intent intent = new Intent().setClassName(this, "com.elrebex.note.activity.SplashActivity");
                intent.putExtra("EXTRA_FROM_BACKGROUND", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userReceiver);
        dismissLoadingDialog();
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 统计应用内前台页面数(包括非本基类的页面), 全部停止时记为进入后台
     */
    public static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedCount <= 0) {
                startedCount = 0;
                if (!activity.isChangingConfigurations() && !activity.isFinishing()) {
                    returnedFromBackground = true;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
