/*
 * Builds the about screen: a rounded app icon, the running version name, contact items whose
 * values are copied to the clipboard on tap, and two links that open the user agreement and
 * privacy policy in WebViewActivity. initData sets the layout, binds views through ButterKnife,
 * starts the update check and hides the new-version line and update button. Those two views become
 * visible only when requestAppUpdate's subscriber receives a response. At that point the update
 * button is wired to open an UpdateDialog for the returned model. The request is held in a
 * CompositeSubscription that onDestroy unsubscribes, which stops delivery to the subscriber once
 * the screen is gone.
 */
package com.elrebex.note.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.model.AppUpdateModel;
import com.elrebex.note.model.BaseResponseAppUpdate;
import com.elrebex.note.ui.base.AboutItemView;

import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.util.DeviceUtils;
import app.util.ScreenUtils;
import app.net.api.ApiClient;
import app.fragment.UpdateDialog;
import app.common.UrlBuilder;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * View fields are filled by AboutActivity_ViewBinding when initData calls ButterKnife.bind, so
 * they are null before that call and after unbind.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.item_email)
    public AboutItemView mItemEmail;

    @BindView(R.id.item_qq_group)
    public AboutItemView mItemQqGroup;

    @BindView(R.id.item_wechat)
    public AboutItemView mItemWechat;

    @BindView(R.id.item_weibo)
    public AboutItemView mItemWeibo;

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;

    @BindView(R.id.tv_app_version)
    public TextView mTvAppVersion;

    @BindView(R.id.tv_new_app_version)
    public TextView mTvNewAppVersion;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_update)
    public TextView mTvUpdate;

    /**
     * Created lazily by requestAppUpdate and unsubscribed in onDestroy; it stays null if no update
     * request was made.
     */
    public CompositeSubscription subscriptions;

    @OnClick
    public void clickBack() {
        finish();
    }

    @OnClick
    public void clickEmail() {
        copyToClipboard(mItemEmail.getItemValue());
    }

    @OnClick
    public void clickPrivacyPolicy() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_URL", UrlBuilder.getPrivacyPolicyUrl());
        startActivity(intent);
    }

    @OnClick
    public void clickQqGroup() {
        copyToClipboard(mItemQqGroup.getItemValue());
    }

    @OnClick
    public void clickUserAgree() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_URL", UrlBuilder.getUserAgreementUrl());
        startActivity(intent);
    }

    @OnClick
    public void clickWechat() {
        copyToClipboard(mItemWechat.getItemValue());
    }

    @OnClick
    public void clickWeibo() {
        copyToClipboard(mItemWeibo.getItemValue());
    }

    /**
     * Null or empty values are ignored. Otherwise the text goes on the clipboard as plain text
     * with an empty label, and a short toast confirms the copy. Nothing happens if the clipboard
     * service is unavailable.
     */
    public final void copyToClipboard(String str) {
        if (!TextUtils.isEmpty(str)) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", str));
                Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initData() {
        String str;
        // The layout must be set before ButterKnife.bind, because binding looks up every view id
        // in it and throws if one is missing.
        setContentView(2131492901);
        ButterKnife.bind(this);
        requestAppUpdate();
        // All four corners get the same 8dp radius, converted to pixels for the current screen
        // density.
        ImageLoader.with(this).load(2131231760).transform(new GranularRoundedCorners(ScreenUtils.dpToPx(8.0f), ScreenUtils.dpToPx(8.0f), ScreenUtils.dpToPx(8.0f), ScreenUtils.dpToPx(8.0f))).into(this.mIvIcon);
        String versionName = DeviceUtils.getVersionName();
        // Every "-debug" occurrence is removed, so a version name of "2.5.0-debug" is shown as the
        // curr_version text followed by "v2.5.0".
        if (versionName.contains("-debug")) {
            str = versionName.replace("-debug", "");
        } else {
            str = versionName;
        }
        this.mTvAppVersion.setText(getResources().getText(R.string.curr_version) + "v" + str);
        this.mTvTitle.setText("关于青柠");
        // These stay hidden unless the update response arrives and onNext makes them visible.
        this.mTvNewAppVersion.setVisibility(View.GONE);
        this.mTvUpdate.setVisibility(View.GONE);
    }

    /**
     * Each call adds a new request to the shared composite, so all pending requests end together
     * in onDestroy.
     */
    public final void requestAppUpdate() {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        // The query carries the package name, a fixed channel string, the installed version code
        // and the constant 1.
        this.subscriptions.add(ApiClient.getInstance().checkAppUpdate(getPackageName(), "vivo", DeviceUtils.getVersionCode(), 1).subscribe(new Subscriber<BaseResponseAppUpdate<AppUpdateModel>>() {

            @Override
            public void onCompleted() {
            }

            // Failures are swallowed, so the new-version line and update button simply stay
            // hidden.
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(BaseResponseAppUpdate<AppUpdateModel> baseResponseAppUpdate) {
                final AppUpdateModel data = baseResponseAppUpdate.getData();
                // The text is the new_version label followed directly by the returned version
                // name.
                SpannableString spannableString = new SpannableString(AboutActivity.this.getString(R.string.new_version) + data.getVersionName());
                // Both spans start at the label's length, so only the version name is colored and
                // underlined. For example, with a 4-character label and version "3.0.1", the spans
                // cover characters 4 to 9.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3FB59D")), AboutActivity.this.getString(R.string.new_version).length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(), AboutActivity.this.getString(R.string.new_version).length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                AboutActivity.this.mTvNewAppVersion.setText(spannableString);
                AboutActivity.this.mTvNewAppVersion.setVisibility(View.VISIBLE);
                AboutActivity.this.mTvUpdate.setVisibility(View.VISIBLE);
                // The listener captures this response's model, so the dialog always shows the most
                // recently received update.
                AboutActivity.this.mTvUpdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UpdateDialog updateDialog = new UpdateDialog(AboutActivity.this, AboutActivity.this, data, false);
                        updateDialog.show();
                        updateDialog.setProgressListener(new UpdateDialog.ProgressListener() {

                            @Override
                            public void onProgress(int i) {
                            }
                        });
                    }
                });
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompositeSubscription subscriptions = this.subscriptions;
        // Unsubscribing is skipped when no request was ever made or none is held.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            this.subscriptions.unsubscribe();
        }
    }
}
