/*
 * Shows a popup that prompts the user to unlock a feature, with a close icon and an experience
 * button. initView dims the background, binds and sets the content, and sizes the popup. The
 * experience button sends logged-out users to login and shows the VIP ad dialog to logged-in
 * users.
 */
package com.elrebex.note.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.activity.LoginActivity;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.dialog.FadePopup;
import app.dialog.VipTipDialog;
import app.user.UserManager;

/**
 * 解锁提示弹窗
 */
public class UnlockPromptWindow extends FadePopup {

    public UnlockPromptWindow(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setDimAlpha(0.4f);
        View contentView = View.inflate(context, R.layout.window_unlock_prompt, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // The width is the full display width less 48dp, and the height follows the content.
        setWidth(ScreenUtils.getDisplayWidth() - ScreenUtils.dpToPixel(48.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
    }

    @OnClick(R.id.iv_prompt_close)
    public void onCloseClick() {
        this.dismiss();
    }

    @OnClick(R.id.btn_experience)
    public void onExperienceClick() {
        // A logged-out user is sent to login while the popup stays open; the popup closes only
        // after the VIP dialog is shown.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtils2.showRes(R.string.label_please_login);
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            VipTipDialog.VipAdNotifier.show(context);
            dismiss();
        }
    }

}
