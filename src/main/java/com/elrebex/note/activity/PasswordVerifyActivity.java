/*
 * Locks the app behind a password screen that the user leaves by typing a password that
 * SystemUtils.checkPassword accepts or by a matching fingerprint, and either success simply closes
 * the activity. initData builds the layout, makes this activity the listener of both the password
 * layout and the FingerprintHelper, and fills in the user's name and avatar. Fingerprint listening
 * starts in onResume and is cancelled in onPause, so it runs only while the screen is in front.
 * The forget-password link offers a logout that clears the session and saved app password and
 * restarts at the login screen.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.user.PasswordInputLayout;

import app.util.ToastUtils2;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.fingerprint.FingerprintHelper;
import app.user.UserManager;
import app.common.SystemUtils;
import app.common.UserSession;
import app.prefs.Preferences;
import app.core.common.ImageLoader;
import okhttp3.ResponseBody;

public class PasswordVerifyActivity extends BaseActivity
        implements PasswordInputLayout.PasswordInputListener, FingerprintHelper.AuthListener {
    @BindView(R.id.password_input_layout)
    public PasswordInputLayout mPasswordInputLayout;

    @BindView(R.id.iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.tv_forget_password)
    public TextView mTvForgetPassword;
    public FingerprintHelper fingerprintHelper;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Overridden with an empty body, replacing the inherited status bar handling for this screen.
     */
    @Override
    public void setTranslucentStatusBar() {

    }

    @Override
    public void setStatusBarLightMode() {

    }

    @Override
    public void initData() {
        super.initData();
        // Clears the inherited password-verification flag for this activity before its layout is
        // built.
        mNeedPasswordVerify = false;
        setContentView(R.layout.activity_password_verify);
        ButterKnife.bind(this);

        fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.setListener(this);

        mPasswordInputLayout.setOnPasswordInputListener(this);

        loadUserInfo();

        mTvForgetPassword.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_forget_password})
    public void clickForgetPassword() {
        BaseTipDialog baseTipDialog = new BaseTipDialog(this);
        baseTipDialog.setTexts("使用上次登录账号重新登录即可解锁密码，同时设置的密码锁将会失效，确认重新登录吗？", "取消", "确定");
        baseTipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Both onNext and onError call logoutAndRelaunch, so the local logout still
                // happens when the server logout request fails.
                showTipDialog("退出登录中...");
                ApiClient.getInstance().logoutCurrent()
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                logoutAndRelaunch();
                            }

                            @Override
                            public void onError(Throwable t) {
                                logoutAndRelaunch();
                            }
                        });
            }
        });
        baseTipDialog.show();
    }

    /**
     * Empty on purpose: the back key cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called by PasswordInputLayout with the entered password; a wrong one keeps the screen open
     * and shakes the input.
     */
    @Override
    public void verifyPassword(String password) {
        if (SystemUtils.checkPassword(password)) {
            finish();
        } else {
            ToastUtils2.showError("密码错误");
            mPasswordInputLayout.shakeInput();
        }
    }

    @Override
    public void onSucceeded() {
        finish();
    }

    /**
     * A fingerprint that does not match shows a retry toast; onError does nothing, leaving the
     * password input as the fallback.
     */
    @Override
    public void onFailed() {
        ToastUtils2.showError("请重试");
        mPasswordInputLayout.shakeInput();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onPause() {
        super.onPause();

        fingerprintHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The helper is started only when fingerprint unlock is enabled, and authenticate runs
        // only if start reports true.
        if (SystemUtils.isFingerprintEnabled()) {
            if (fingerprintHelper.start()) {
                fingerprintHelper.authenticate();
            }
        }
    }

    /**
     * Removing PREF_APP_PASSWORD drops the password lock along with the session. startActivities
     * with two intents puts LoginActivity on top of MainActivity, then this lock screen finishes.
     */
    public final void logoutAndRelaunch() {
        dismissLoadingDialog();

        UserSession.logout(this);
        Preferences.remove("PREF_APP_PASSWORD");

        // 进入MainActivity和登录页
        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivities(new Intent[]{mainIntent, loginIntent});
        finish();
    }

    /**
     * With no stored user info it returns early, leaving the layout's default name and avatar.
     */
    public final void loadUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        mTvUserName.setText(userInfo.getName());

        ImageLoader.with(this)
                .load(userInfo.getUserImg())
                .placeholder(R.drawable.ic_mine_avatar_default)
                .error(R.drawable.ic_mine_avatar_default)
                .circleCrop()
                .into(mIvAvatar);
    }
}
