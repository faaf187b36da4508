/*
 * Connects AboutActivity's annotated fields and click methods to the views of its layout;
 * ButterKnife.bind in AboutActivity.initData creates it by its class name. The constructor looks
 * up each id in source, stores typed views on the target, and attaches a debouncing click listener
 * that calls the matching method. Views that carry a click are also kept in this object's own
 * fields, because unbind needs them to detach the listeners. unbind nulls every target field and
 * listener and then clears target, so a second call throws.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.AboutItemView;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect that bindings were already cleared.
     */
    private AboutActivity target;

    /**
     * These view references exist only so unbind can remove the click listeners set in the
     * constructor.
     */
    public View viewItemQqGroup;

    public View viewItemWechat;

    public View viewItemWeibo;

    public View viewItemEmail;

    public View viewBack;

    public View viewUserAgree;

    public View viewPrivacyPolicy;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has the
        // wrong type. The quoted description names the field in that error.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
        target.mTvNewAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_app_version, "field 'mTvNewAppVersion'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);

        View view;
        // A single lookup serves both the field and the click handler, so the description names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.item_qq_group, "field 'mItemQqGroup' and method 'clickQqGroup'");
        target.mItemQqGroup = Utils.castView(view, R.id.item_qq_group, "field 'mItemQqGroup'", AboutItemView.class);
        this.viewItemQqGroup = view;

        // DebouncingOnClickListener ignores a click that arrives right after another debounced
        // click, which keeps a double tap from copying or navigating twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQqGroup();
            }
        });
        // The WeChat, Weibo and email items follow the same pattern: the view is cast into the
        // target field, kept here, and given a click listener.
        view = Utils.findRequiredView(source, R.id.item_wechat, "field 'mItemWechat' and method 'clickWechat'");
        target.mItemWechat = Utils.castView(view, R.id.item_wechat, "field 'mItemWechat'", AboutItemView.class);
        this.viewItemWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWechat();
            }
        });

        view = Utils.findRequiredView(source, R.id.item_weibo, "field 'mItemWeibo' and method 'clickWeibo'");
        target.mItemWeibo = Utils.castView(view, R.id.item_weibo, "field 'mItemWeibo'", AboutItemView.class);
        this.viewItemWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWeibo();
            }
        });

        view = Utils.findRequiredView(source, R.id.item_email, "field 'mItemEmail' and method 'clickEmail'");
        target.mItemEmail = Utils.castView(view, R.id.item_email, "field 'mItemEmail'", AboutItemView.class);
        this.viewItemEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEmail();
            }
        });
        // The back button, user-agreement link and privacy link have no field on the activity;
        // only their click handlers are bound.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_agree, "method 'clickUserAgree'");
        this.viewUserAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUserAgree();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'clickPrivacyPolicy'");
        this.viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPrivacyPolicy();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first, because the field is cleared before the activity's views are
        // nulled.
        AboutActivity aboutActivity = this.target;
        if (aboutActivity != null) {
            // Clearing target first makes any later unbind fall through to the exception below.
            this.target = null;
            aboutActivity.mIvIcon = null;
            aboutActivity.mTvAppVersion = null;
            aboutActivity.mTvNewAppVersion = null;
            aboutActivity.mTvTitle = null;
            aboutActivity.mTvUpdate = null;
            aboutActivity.mItemQqGroup = null;
            aboutActivity.mItemWechat = null;
            aboutActivity.mItemWeibo = null;
            aboutActivity.mItemEmail = null;
            // Each listener holds the activity through target, so detaching it stops the view from
            // keeping the activity reachable.
            this.viewItemQqGroup.setOnClickListener(null);
            this.viewItemQqGroup = null;
            this.viewItemWechat.setOnClickListener(null);
            this.viewItemWechat = null;
            this.viewItemWeibo.setOnClickListener(null);
            this.viewItemWeibo = null;
            this.viewItemEmail.setOnClickListener(null);
            this.viewItemEmail = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewUserAgree.setOnClickListener(null);
            this.viewUserAgree = null;
            this.viewPrivacyPolicy.setOnClickListener(null);
            this.viewPrivacyPolicy = null;
            return;
        }
        // Reached only when unbind is called a second time or after target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
