/*
 * Shows a centered modal asking the user to accept the privacy policy and the user agreement. Each
 * one is named inside the body text as a tappable link that opens WebViewActivity with the
 * matching URL. The constructor builds the content first and sizes the window second. The agree
 * and disagree handlers are wired through UserAgreementPoupuWindow_ViewBinding when
 * ButterKnife.bind runs. After the dialog closes, getAgreed is true only if the agree button was
 * tapped.
 */
package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.prefs.Preferences;
import app.common.UrlBuilder;

public class UserAgreementPoupuWindow extends Dialog {
    @BindView(R.id.tv_title)
    public TextView mTitleTxtView;
    @BindView(R.id.tv_content)
    public TextView mTxtView;

    public View mContentView;
    /**
     * Stays false on disagree and on any close that skips the two buttons, such as a back-press
     * cancel; only clickAgreeTxtView sets it true.
     */
    public boolean mAgreed = false;

    public UserAgreementPoupuWindow(Context context) {
        super(context);
        initView();
        setupWindow();
    }

    public boolean getAgreed() {
        return mAgreed;
    }

    /**
     * Runs after initView in the constructor; it resets mAgreed and returns early when there is no
     * window, leaving the default sizing in place.
     */
    public final void setupWindow() {
        mAgreed = false;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout's own background define the visible
        // card.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 居中显示
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed width of 317dp converted to pixels; the height is left at the window's current
        // value.
        params.width = ScreenUtils.dp2px(317);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public final void initView() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.pw_user_agreement, null);
        // Binding must come before the title and content text are set below, since both fields are
        // null until ButterKnife fills them.
        ButterKnife.bind(this, mContentView);
        setContentView(mContentView);

        String title = "欢迎使用" + getContext().getString(R.string.app_name);
        mTitleTxtView.setText(title);

        SpannableString privacySpan = new SpannableString("隐私权政策");
        // The span runs from 0 to the phrase length, so tapping any character of the phrase opens
        // the privacy policy page.
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("KEY_URL", UrlBuilder.getPrivacyPolicyUrl());
                // Both links pass false for KEY_APPEND_TOKEN_TO_URL.
                intent.putExtra("KEY_APPEND_TOKEN_TO_URL", false);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link style; the two lines after it replace the color
                // with a fixed value and keep the underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#74b5fe"));//设置文字颜色
                ds.setUnderlineText(true);//设置下划线
            }
        }, 0, privacySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementSpan = new SpannableString("用户协议");
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("KEY_URL", UrlBuilder.getUserAgreementUrl());
                intent.putExtra("KEY_APPEND_TOKEN_TO_URL", false);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#74b5fe"));//设置文字颜色
                ds.setUnderlineText(true);//设置下划线
            }
        }, 0, agreementSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText followed by append keeps the ClickableSpans of both SpannableStrings in the
        // final text, in this order: lead-in, privacy link, joiner, agreement link, closing
        // sentence.
        mTxtView.setText("为了加强对您个人信息的保护，请阅读并确认“");
        mTxtView.append(privacySpan);
        mTxtView.append("”和“");
        mTxtView.append(agreementSpan);
        mTxtView.append("”，我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务。");
        // Without LinkMovementMethod the spans are still drawn, but taps on them never reach
        // onClick.
        mTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.tv_confirm_agree)
    public void clickAgreeTxtView() {
        // Stores false under PREF_NEED_USER_AGREEMENT_POPUPWINDOW before closing, whether or not
        // the caller later reads getAgreed.
        Preferences.putBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", false);
        mAgreed = true;
        dismiss();
    }

    @OnClick(R.id.tv_disagree)
    public void clickDisAgreeTxtView() {
        mAgreed = false;
        dismiss();
    }
}
