package com.elrebex.note.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.note.R;

import org.json.JSONObject;

import app.common.UserSession;
import app.diary.presenter.VerifyCodePresenter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.ValidateView;
import app.util.ToastUtils2;

import okhttp3.ResponseBody;

import rx.Subscription;

/**
 * 手机号注册 (EXTRA_VALIDATE_CODE_TYPE = "register") 或绑定/更换绑定手机号 ("bind", EXTRA_ALREADY_BIND)
 */
public class RegisterOrBindActivity extends BaseActivity implements ValidateView, View.OnClickListener {
    public VerifyCodePresenter presenter;
    // 验证码类型: register / bind
    public String mValidateType;
    public boolean mAlreadyBind;

    public EditText mEtPhone;
    public EditText mEtValidateCode;
    public EditText mEtPassword;
    public TextView mTvGetValidateCode;

    @Override
    public void initData() {
        setContentView(R.layout.activity_register_or_bind);
        mValidateType = getIntent().getStringExtra("EXTRA_VALIDATE_CODE_TYPE");
        if (mValidateType == null) {
            mValidateType = "register";
        }
        mAlreadyBind = getIntent().getBooleanExtra("EXTRA_ALREADY_BIND", false);
    }

    @Override
    public void initViews() {
        presenter = new VerifyCodePresenter(this);
        mEtPhone = findView(R.id.et_phone_number);
        mEtValidateCode = findView(R.id.et_validate_code);
        mEtPassword = findView(R.id.et_password);
        mTvGetValidateCode = findView(R.id.tv_get_validate_code);
        TextView title = findView(R.id.tv_title);
        TextView confirm = findView(R.id.btn_confirm);
        if (isBind()) {
            title.setText(mAlreadyBind ? "更换绑定" : "绑定手机");
            confirm.setText("绑定");
            mEtPassword.setVisibility(View.GONE);
        } else {
            title.setText("注册");
            confirm.setText("注册");
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvGetValidateCode.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public final boolean isBind() {
        return "bind".equals(mValidateType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_get_validate_code) {
            String phone = mEtPhone.getText().toString().trim();
            if (!UserSession.isValidPhoneNumber(phone)) {
                ToastUtils2.show("请输入正确的手机号");
                return;
            }
            presenter.verifyCode(phone, mValidateType);
        } else if (id == R.id.btn_confirm) {
            confirm();
        }
    }

    public final void confirm() {
        String phone = mEtPhone.getText().toString().trim();
        if (!UserSession.isValidPhoneNumber(phone)) {
            ToastUtils2.show("请输入正确的手机号");
            return;
        }
        String code = mEtValidateCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show("请输入验证码");
            return;
        }
        // 验证码按发送到的手机号校验 (validateId)
        long validateId = Long.parseLong(phone);
        if (isBind()) {
            bindPhone(validateId, code);
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        if (!UserSession.isValidPassword(password)) {
            ToastUtils2.show("请输入6-12位密码");
            return;
        }
        register(validateId, code, password);
    }

    public final void bindPhone(long validateId, String code) {
        showTipDialog("绑定中...");
        // user/phoneBind.api
        Subscription subscription = ApiClient.getInstance().updateNickname(validateId, code)
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        dismissLoadingDialog();
                        try {
                            JSONObject result = new JSONObject(responseBody.string());
                            if (result.optInt("status") != 200) {
                                ToastUtils2.show(result.optString("message"));
                                return;
                            }
                        } catch (Exception e) {
                            ToastUtils2.show("绑定失败");
                            return;
                        }
                        ToastUtils2.show("绑定成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils2.show("绑定失败");
                    }
                });
        addSubscription(subscription);
    }

    public final void register(long validateId, String code, String password) {
        showTipDialog("注册中...");
        // user/phoneRegister.api
        Subscription subscription = ApiClient.getInstance().getUserProfile(validateId, code, password)
                .subscribe(new ApiSubscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        dismissLoadingDialog();
                        if (!response.isSucceed() || response.getData() == null) {
                            ToastUtils2.show(response.getMessage());
                            return;
                        }
                        UserSession.onLoginSuccess(RegisterOrBindActivity.this, response.getData());
                        ToastUtils2.show("注册成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils2.show("注册失败");
                    }
                });
        addSubscription(subscription);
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
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribeAll();
    }
}
