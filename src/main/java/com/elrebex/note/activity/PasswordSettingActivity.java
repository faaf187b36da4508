package com.elrebex.note.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.note.R;
import com.elrebex.note.ui.user.PasswordInputLayout;

import app.common.SystemUtils;
import app.prefs.Preferences;
import app.util.ToastUtils2;

/**
 * 应用密码(PREF_APP_PASSWORD, SystemUtils 读取)的设置页. EXTRA_ACTION_PASSWORD: 1 设置, 2 修改, 3 关闭,
 * 4 关闭指纹解锁; 2-4 先验证当前密码, 1-2 新密码输入两次.
 */
public class PasswordSettingActivity extends BaseActivity implements PasswordInputLayout.PasswordInputListener {
    private TextView mTvHint;
    private PasswordInputLayout mPasswordInputLayout;
    private int action;
    private boolean verified;
    private String firstInput;

    @Override
    public void initData() {
        super.initData();
        action = getIntent().getIntExtra("EXTRA_ACTION_PASSWORD", 1);
        verified = action == 1;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(80, 160, 80, 0);
        mTvHint = new TextView(this);
        mPasswordInputLayout = new PasswordInputLayout(this, null);
        mPasswordInputLayout.setId(R.id.password_input_layout);
        mPasswordInputLayout.setOnPasswordInputListener(this);
        root.addView(mTvHint);
        root.addView(mPasswordInputLayout);
        setContentView(root);
        mTvHint.setText(verified ? "请输入新密码" : "请输入当前密码");
    }

    @Override
    public void verifyPassword(String password) {
        if (!verified) {
            if (!SystemUtils.checkPassword(password)) {
                ToastUtils2.showError("密码错误");
                mPasswordInputLayout.shakeInput();
                return;
            }
            if (action == 3) {
                Preferences.remove("PREF_APP_PASSWORD");
                ToastUtils2.show("密码已关闭");
                finish();
            } else if (action == 4) {
                SystemUtils.setFingerprintUnlockEnabled(false);
                finish();
            } else {
                verified = true;
                mPasswordInputLayout.clear();
                mTvHint.setText("请输入新密码");
            }
        } else if (firstInput == null) {
            firstInput = password;
            mPasswordInputLayout.clear();
            mTvHint.setText("请再次输入新密码");
        } else if (!TextUtils.equals(firstInput, password)) {
            firstInput = null;
            ToastUtils2.showError("两次输入的密码不一致");
            mPasswordInputLayout.shakeInput();
            mTvHint.setText("请输入新密码");
        } else {
            Preferences.putString("PREF_APP_PASSWORD", password);
            ToastUtils2.show("密码设置成功");
            finish();
        }
    }
}
