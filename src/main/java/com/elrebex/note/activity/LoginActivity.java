package com.elrebex.note.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.note.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.common.UserSession;
import app.diary.presenter.SharePresenter2;
import app.ui.contract.UserInfoView2;
import app.util.ToastUtils2;

/**
 * 登录: 手机号+验证码, 手机号+密码, 第三方(微信/QQ/微博); 注册跳转 RegisterOrBindActivity
 */
public class LoginActivity extends BaseActivity implements UserInfoView2, View.OnClickListener {
    public SharePresenter2 presenter;

    public EditText mEtPhone;
    public EditText mEtValidateCode;
    public EditText mEtPassword;
    public TextView mTvGetValidateCode;
    public TextView mTvCheckoutLoginType;

    // 密码登录, 否则验证码登录
    public boolean mPasswordMode = false;

    @Override
    public void initData() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        presenter = new SharePresenter2(this, this);
        mEtPhone = findView(R.id.et_phone_number);
        mEtValidateCode = findView(R.id.et_validate_code);
        mEtPassword = findView(R.id.et_password);
        mTvGetValidateCode = findView(R.id.tv_get_validate_code);
        mTvCheckoutLoginType = findView(R.id.tv_checkout_login_type);
        refreshLoginType();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvGetValidateCode.setOnClickListener(this);
        mTvCheckoutLoginType.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.item_wechat).setOnClickListener(this);
        findViewById(R.id.item_qq).setOnClickListener(this);
        findViewById(R.id.item_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_get_validate_code) {
            sendValidateCode();
        } else if (id == R.id.tv_checkout_login_type) {
            mPasswordMode = !mPasswordMode;
            refreshLoginType();
        } else if (id == R.id.tv_login) {
            login();
        } else if (id == R.id.tv_register) {
            Intent intent = new Intent(this, RegisterOrBindActivity.class);
            intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "register");
            startActivity(intent);
        } else if (id == R.id.item_wechat) {
            presenter.loginThirdParty(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.item_qq) {
            presenter.loginThirdParty(SHARE_MEDIA.QQ);
        } else if (id == R.id.item_weibo) {
            presenter.loginThirdParty(SHARE_MEDIA.SINA);
        }
    }

    public final void refreshLoginType() {
        mEtValidateCode.setVisibility(mPasswordMode ? View.GONE : View.VISIBLE);
        mTvGetValidateCode.setVisibility(mPasswordMode ? View.GONE : View.VISIBLE);
        mEtPassword.setVisibility(mPasswordMode ? View.VISIBLE : View.GONE);
        mTvCheckoutLoginType.setText(mPasswordMode ? "验证码登录" : "密码登录");
    }

    public final String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    public final void sendValidateCode() {
        String phone = getPhone();
        if (!UserSession.isValidPhoneNumber(phone)) {
            ToastUtils2.show("请输入正确的手机号");
            return;
        }
        presenter.verifyCode(phone, "login");
    }

    public final void login() {
        String phone = getPhone();
        if (!UserSession.isValidPhoneNumber(phone)) {
            ToastUtils2.show("请输入正确的手机号");
            return;
        }
        if (mPasswordMode) {
            String password = mEtPassword.getText().toString().trim();
            if (!UserSession.isValidPassword(password)) {
                ToastUtils2.show("请输入6-12位密码");
                return;
            }
            presenter.loginAccount(phone, password);
        } else {
            String code = mEtValidateCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils2.show("请输入验证码");
                return;
            }
            // 验证码按发送到的手机号校验 (validateId)
            presenter.bindAccount(Long.parseLong(phone), code);
        }
    }

    @Override
    public void showValidateCode(ValidateCodeModel code) {
        ToastUtils2.show("验证码已发送");
        presenter.startCountdown(mTvGetValidateCode);
    }

    @Override
    public void showValidateError(Throwable error) {
        ToastUtils2.show(error.getMessage());
    }

    @Override
    public void showLoginSuccess() {
        showTipDialog("登录中...");
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        dismissLoadingDialog();
        if (userInfo == null) {
            return;
        }
        UserSession.onLoginSuccess(this, userInfo);
        ToastUtils2.show("登录成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 登录方式: 1 QQ, 2 微信, 4 手机号
     */
    @Override
    public void showErrorCode(int errorCode) {
    }

    @Override
    public void showError(Throwable error) {
        dismissLoadingDialog();
        ToastUtils2.show(error.getMessage());
    }

    /**
     * 在注册页注册成功(已登录)
     */
    @Override
    public void onUserLogin() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribeAll();
    }
}
