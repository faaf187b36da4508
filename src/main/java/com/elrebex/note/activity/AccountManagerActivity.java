/*
 * Manages how the signed-in account can log in: phone binding, binding and unbinding QQ, WeChat
 * and Weibo, and account deletion. On each onResume the presenter reloads the bind state, which
 * returns through onBindMessage. That method caches the state in bindMessage and redraws the item
 * labels, the current-account line and its icon. The click handlers read bindMessage and do
 * nothing until it has loaded. Third-party items either start a platform login through the
 * presenter to bind, or show a confirm dialog before unbinding. Both paths report back through
 * onShareResult or onBindError, which close the progress dialog; onShareResult also patches the
 * cached state. The presenter is created in initViews and released in onDestroy.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.BindMessageModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.api.ResponseResult;
import com.elrebex.note.ui.base.AccountManagerItemView;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ToastUtils2;
import app.ui.contract.ShareBindView;
import app.net.api.ApiClient;
import app.diary.presenter.ShareLoginPresenter;
import app.dialog.EditTextDialog;
import app.common.UserSession;
import app.user.UserManager;

import okhttp3.ResponseBody;

import rx.Subscriber;

import retrofit2.HttpException;

public class AccountManagerActivity extends BaseActivity implements ShareBindView {
    public ShareLoginPresenter presenter;
    /**
     * Null until the first onBindMessage with a non-null model. onShareResult edits it in place
     * and redraws from it.
     */
    public BindMessageModel bindMessage;

    @BindView(R.id.item_phone)
    public AccountManagerItemView mItemPhone;

    @BindView(R.id.item_qq)
    public AccountManagerItemView mItemQQ;

    @BindView(R.id.item_wechat)
    public AccountManagerItemView mItemWechat;

    @BindView(R.id.item_weibo)
    public AccountManagerItemView mItemWeibo;

    @BindView(R.id.tv_current_account)
    public TextView mTvCurrentAccount;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_unregister)
    public TextView mTvUnregister;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The social SDK receives the activity result here, which the platform login started by
        // bindOrUnbindPlatform relies on to deliver its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @OnClick
    public void clickBack() {
        finish();
    }

    @OnClick
    public void clickItemPhone() {
        if (this.bindMessage != null) {
            Intent intent = new Intent(this, RegisterOrBindActivity.class);
            intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "bind");
            // Opens the phone screen in "bind" mode and passes whether a phone is already linked
            // to the account.
            intent.putExtra("EXTRA_ALREADY_BIND", this.bindMessage.isBindPhone);
            startActivity(intent);
        }
    }

    @OnClick
    public void clickItemQQ() {
        BindMessageModel bindMessageModel = this.bindMessage;
        if (bindMessageModel != null) {
            // The flag is negated: an already bound QQ account leads to the unbind confirmation,
            // and an unbound one starts a bind.
            bindOrUnbindPlatform(SHARE_MEDIA.QQ, !bindMessageModel.isBindQQ);
        }
    }

    @OnClick
    public void clickItemWechat() {
        BindMessageModel bindMessageModel = this.bindMessage;
        if (bindMessageModel != null) {
            bindOrUnbindPlatform(SHARE_MEDIA.WEIXIN, !bindMessageModel.isBindWechat);
        }
    }

    @OnClick
    public void clickItemWeibo() {
        BindMessageModel bindMessageModel = this.bindMessage;
        if (bindMessageModel != null) {
            bindOrUnbindPlatform(SHARE_MEDIA.SINA, !bindMessageModel.isBindSina);
        }
    }

    @OnClick
    public void clickUnregisterUser() {
        // Deletion goes through a text dialog. Typing anything other than the
        // confirm_delete_account_text string only shows a toast naming the expected text, and no
        // request is sent.
        final EditTextDialog editTextDialog = new EditTextDialog(this);
        editTextDialog.show();
        editTextDialog.setListener(new EditTextDialog.EditDialogListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String str) {
                // The account is only unregistered when the confirmation text is typed exactly
                String string = AccountManagerActivity.this.getResources().getString(R.string.confirm_delete_account_text);
                if (string.equals(str)) {
                    AccountManagerActivity.this.showTipDialog("正在注销");
                    // On success logoutAndFinish ends the session and closes the screen. On
                    // failure the progress is dismissed and a failure toast is shown, leaving the
                    // user on this screen.
                    ApiClient.getInstance().unregisterAccount().subscribe(new Subscriber<ResponseBody>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable th) {
                            AccountManagerActivity.this.dismissLoadingDialog();
                            ToastUtils2.show("注销失败");
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            AccountManagerActivity.this.logoutAndFinish();
                        }
                    });
                    return;
                }
                ToastUtils2.show("请输入:" + string);
            }
        });
    }

    /**
     * When bind is true, the platform login starts immediately. When it is false, nothing happens
     * until the user presses the right-hand "unbind" button of the confirm dialog; the left button
     * just closes it.
     */
    public final void bindOrUnbindPlatform(final SHARE_MEDIA media, boolean bind) {
        if (bind) {
            showTipDialog("绑定中...");
            this.presenter.loginByPlatform(media);
            return;
        }
        BaseTipDialog baseTipDialog = new BaseTipDialog(this);
        baseTipDialog.setTexts("解绑帐号后，该手帐账号将无法用此方式登录", "取消", "解绑");
        baseTipDialog.setListener(new BaseTipDialog.OnTipClickListener() {

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                AccountManagerActivity.this.showTipDialog("解绑中...");
                AccountManagerActivity.this.presenter.unbindPlatform(media);
            }
        });
        baseTipDialog.show();
    }

    @Override
    public void initData() {
        // The layout is set before ButterKnife.bind so that every bound id can be found.
        setContentView(2131492903);
        ButterKnife.bind(this);
        this.mTvTitle.setText("帐号管理");
    }

    @Override
    public void initViews() {
        super.initViews();
        // onResume and onDestroy both call this presenter.
        this.presenter = new ShareLoginPresenter(this, this);
    }

    /**
     * The session is cleared first, then the progress dialog is dismissed, then the activity
     * finishes.
     */
    public final void logoutAndFinish() {
        UserSession.cancelAccount(this);
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void onBindError(Throwable th) {
        dismissLoadingDialog();
        // An HTTP error whose status equals THIRD_ACCOUNT_HAS_BIND's value means the third-party
        // account belongs to another user; a dialog with only a confirm button (left text null)
        // explains this. A throwable that is not an HttpException is shown as a toast of its
        // message.
        if (th instanceof HttpException) {
            if (((HttpException) th).code() == ResponseResult.THIRD_ACCOUNT_HAS_BIND.getValue()) {
                BaseTipDialog baseTipDialog = new BaseTipDialog(this);
                baseTipDialog.setTexts("此账号已被绑定，请登录该账号解绑后方可重新绑定", null, "确定");
                baseTipDialog.show();
                return;
            }
            return;
        }
        ToastUtils2.show(th.getMessage());
    }

    @Override
    public void onBindMessage(BindMessageModel bindMessageModel) {
        // A null model is ignored, leaving the previous cache and labels unchanged.
        if (bindMessageModel != null) {
            this.bindMessage = bindMessageModel;
            // Each item's label reflects its flag: a bound platform offers unbinding, an unbound
            // one offers binding.
            if (bindMessageModel.isBindPhone) {
                this.mItemPhone.setDesc("更换绑定");
            } else {
                this.mItemPhone.setDesc("绑定手机");
            }
            if (this.bindMessage.isBindWechat) {
                this.mItemWechat.setDesc("解绑");
            } else {
                this.mItemWechat.setDesc("绑定");
            }
            if (this.bindMessage.isBindQQ) {
                this.mItemQQ.setDesc("解绑");
            } else {
                this.mItemQQ.setDesc("绑定");
            }
            if (this.bindMessage.isBindSina) {
                this.mItemWeibo.setDesc("解绑");
            } else {
                this.mItemWeibo.setDesc("绑定");
            }
            Drawable drawable = null;
            // The user's name is the default account text. A phone login with a non-empty number
            // replaces it below.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                this.mTvCurrentAccount.setText(userInfo.getName());
            }
            // All three platform items are made visible again on every redraw, since an earlier
            // call may have hidden one.
            this.mItemQQ.setVisibility(View.VISIBLE);
            this.mItemWechat.setVisibility(View.VISIBLE);
            this.mItemWeibo.setVisibility(View.VISIBLE);
            // The item of the platform used for the current login is hidden
            String nowLoginType = this.bindMessage.nowLoginType;
            // An unknown login type leaves the index at -1, so no icon is set and every platform
            // item stays visible.
            int loginTypeIndex = -1;
            switch (nowLoginType) {
                case "phone":
                    loginTypeIndex = 0;
                    break;
                case "qq":
                    loginTypeIndex = 1;
                    break;
                case "sina":
                    loginTypeIndex = 2;
                    break;
                case "wechat":
                    loginTypeIndex = 3;
                    break;
                default:
                    break;
            }
            // Example: nowLoginType "qq" maps to index 1, which sets the QQ icon and hides the QQ
            // item, so the current login method cannot be unbound from here.
            if (loginTypeIndex == 0) {
                drawable = getResources().getDrawable(2131232443);
                if (!TextUtils.isEmpty(this.bindMessage.phoneNumber)) {
                    this.mTvCurrentAccount.setText(this.bindMessage.phoneNumber);
                }
            } else if (loginTypeIndex == 1) {
                drawable = getResources().getDrawable(2131230827);
                this.mItemQQ.setVisibility(View.GONE);
            } else if (loginTypeIndex == 2) {
                drawable = getResources().getDrawable(2131230826);
                this.mItemWeibo.setVisibility(View.GONE);
            } else if (loginTypeIndex == 3) {
                drawable = getResources().getDrawable(2131230828);
                this.mItemWechat.setVisibility(View.GONE);
            }
            if (drawable != null) {
                // The icon is placed to the left of the account text at its intrinsic size.
                this.mTvCurrentAccount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    @Override
    public void onShareResult(SHARE_MEDIA media, boolean isBind) {
        if (isBind) {
            ToastUtils2.show("绑定成功");
        } else {
            ToastUtils2.show("解绑成功");
        }
        // Only the flag of the reported platform changes. Another media value leaves all flags as
        // they were but still redraws and dismisses the dialog.
        if (media == SHARE_MEDIA.QQ) {
            this.bindMessage.isBindQQ = isBind;
        } else if (media == SHARE_MEDIA.SINA) {
            this.bindMessage.isBindSina = isBind;
        } else if (media == SHARE_MEDIA.WEIXIN) {
            this.bindMessage.isBindWechat = isBind;
        }
        // Redrawing from the patched cache updates the labels at once, without waiting for the
        // next reload in onResume.
        onBindMessage(this.bindMessage);
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.unsubscribeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bind state is reloaded on every resume, so a change made in RegisterOrBindActivity
        // shows up on return.
        this.presenter.loadBindMessage();
    }
}
