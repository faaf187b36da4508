package app.bitmap.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.diy.PagedElement;

import java.lang.ref.WeakReference;

import app.common.SystemUtils;
import app.diy.element.BaseElementView;
import app.diy.element.StageView;
import app.fingerprint.FingerprintHelper;
import app.util.ScreenUtils;
import lock.diy.element.text.PasswordListener;

/**
 * 日记/日记本的隐私锁: 在当前页面上盖一层锁屏(用户在 LockDiyActivity 里设计的密码锁), 输入正确的密码
 * (或开启"指纹解锁"时验证指纹)后回调解锁成功; 没有设置密码时回调去设置密码; 返回则取消.
 */
public class AppLockManager {

    public static AppLockManager instance;

    public static AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    // 注册的宿主页面(首页), 没有传入页面时在其上显示锁屏或启动页面
    public WeakReference<Activity> hostActivity;
    public Dialog lockDialog;
    public StageView stage;
    public FingerprintHelper fingerprintHelper;

    // 解锁成功
    public Runnable onUnlock;
    // 还没有设置密码
    public Runnable onPasswordMissing;
    // 忘记密码(通过密保验证)
    public Runnable onForgetPassword;
    // 取消验证
    public Runnable onCancel;

    public boolean blur = true;
    public String lockText;

    public final BroadcastReceiver secureUnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isLockScreenShowing()) {
                return;
            }
            // 密保问题验证通过
            if (onForgetPassword != null) {
                finish(onForgetPassword);
            } else {
                finish(onUnlock);
            }
        }
    };

    public void register(Activity activity) {
        hostActivity = new WeakReference<>(activity);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        manager.unregisterReceiver(secureUnlockReceiver);
        manager.registerReceiver(secureUnlockReceiver, new IntentFilter("com.yy.only.ACTION_SECURE_UNLOCK"));
    }

    /**
     * 显示锁屏验证密码, 随后用 setOnXxx 设置回调
     *
     * @param fullscreen 锁屏是否全屏显示
     */
    public void show(Activity activity, boolean fullscreen) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 调用方在 show 之后设置本次的回调
        dismiss();
        clearListeners();
        if (!PasswordPrefs.hasPassword()) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    finish(onPasswordMissing != null ? onPasswordMissing : onForgetPassword);
                }
            });
            return;
        }

        stage = new StageView(activity, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        stage.setFullscreen(fullscreen);
        try {
            stage.loadLockStage(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stage.setMode(0);
        for (BaseElementView element : stage.getElements()) {
            if (element instanceof PagedElement) {
                final PagedElement lockElement = (PagedElement) element;
                lockElement.setPasswordListener(new PasswordListener() {
                    @Override
                    public void onPasswordComplete(String password) {
                        if (TextUtils.equals(password, PasswordPrefs.getPassword())) {
                            finish(onUnlock);
                        } else {
                            lockElement.showWrongTip();
                            lockElement.resetInput();
                            lockElement.showSecureButton(); // 忘记密码, when a secure question is set
                        }
                    }

                    @Override
                    public void onPasswordCleared() {
                    }
                });
                lockElement.onReset(); // its keys take input, as on screen-on
            }
        }

        lockDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        lockDialog.setContentView(stage.getContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(onCancel);
            }
        });
        lockDialog.show();

        if (SystemUtils.isLockFingerprintEnabled()) {
            fingerprintHelper = new FingerprintHelper(activity);
            fingerprintHelper.setListener(new FingerprintHelper.AuthListener() {
                @Override
                public void onSucceeded() {
                    finish(onUnlock);
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onError() {
                }
            });
            if (fingerprintHelper.start()) {
                fingerprintHelper.authenticate();
            }
        }
    }

    public void verify(Activity activity, boolean fullscreen) {
        show(activity, fullscreen);
    }

    public void startVerify(Activity activity, boolean fullscreen) {
        show(activity, fullscreen);
    }

    public void showVerify(Activity activity, boolean fullscreen) {
        show(activity, fullscreen);
    }

    /**
     * 验证当前密码后再修改解锁方式
     */
    public void setMode(Activity activity, boolean fullscreen) {
        show(activity, fullscreen);
    }

    public void lock(Activity activity, boolean fullscreen) {
        show(activity != null ? activity : getHostActivity(), fullscreen);
    }

    public void setLocked(boolean locked) {
        if (locked) {
            lock(getHostActivity(), false);
        } else {
            dismiss();
        }
    }

    /**
     * 解锁: 点返回为取消, 其他原因为解锁成功
     */
    public void unlock(String reason) {
        if (!isLockScreenShowing()) {
            return;
        }
        finish("UNLOCK_REASON_BACK".equals(reason) ? onCancel : onUnlock);
    }

    /**
     * 收起锁屏, 不回调
     */
    public void resetLockState(boolean clearListeners) {
        dismiss();
        if (clearListeners) {
            clearListeners();
        }
    }

    public boolean isLockScreenShowing() {
        return lockDialog != null && lockDialog.isShowing();
    }

    public void onScreenOn() {
        if (isLockScreenShowing()) {
            for (BaseElementView element : stage.getElements()) {
                element.onReset();
            }
        }
    }

    /**
     * 从锁屏上打开页面(如找回密码)
     *
     * @param dismissLock 打开前是否收起锁屏
     */
    public void launchActivity(Intent intent, boolean dismissLock) {
        if (dismissLock) {
            dismiss();
        }
        Context context = lockDialog != null ? lockDialog.getContext() : getHostActivity();
        if (context == null) {
            context = BaseApplication.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public void setText(String text) {
        this.lockText = text;
    }

    public void setOnUnlockListener(Runnable listener) {
        onUnlock = listener;
    }

    public void setOnVerifySuccess(Runnable listener) {
        onUnlock = listener;
    }

    public void setOnSetPasswordListener(Runnable listener) {
        onPasswordMissing = listener;
    }

    public void setOnNeedPasswordListener(Runnable listener) {
        onPasswordMissing = listener;
    }

    public void setOnPasswordMissing(Runnable listener) {
        onPasswordMissing = listener;
    }

    public void setOnForgetPassword(Runnable listener) {
        onForgetPassword = listener;
    }

    public void setOnCancelListener(Runnable listener) {
        onCancel = listener;
    }

    public void setOnCancel(Runnable listener) {
        onCancel = listener;
    }

    public void setOnVerifyCancel(Runnable listener) {
        onCancel = listener;
    }

    public final Activity getHostActivity() {
        return hostActivity != null ? hostActivity.get() : null;
    }

    public final void finish(Runnable callback) {
        dismiss();
        clearListeners();
        if (callback != null) {
            callback.run();
        }
    }

    public final void dismiss() {
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
            fingerprintHelper = null;
        }
        if (lockDialog != null) {
            lockDialog.setOnCancelListener(null);
            if (lockDialog.isShowing()) {
                lockDialog.dismiss();
            }
            lockDialog = null;
        }
        stage = null;
    }

    public final void clearListeners() {
        onUnlock = null;
        onPasswordMissing = null;
        onForgetPassword = null;
        onCancel = null;
    }
}
