/*
 * Connects AccountManagerActivity's annotated fields and click methods to its layout, in the same
 * way the about screen's binder does. Each platform item and the unregister text are looked up
 * once; that one view fills the field, is kept here, and gets a debouncing listener that calls the
 * matching click method. The current-account and title texts are bound as fields only, and the
 * back button as a click only. unbind clears the target's fields, detaches and drops every kept
 * view, and throws if called again.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.AccountManagerItemView;

public class AccountManagerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used there to detect a repeated call.
     */
    private AccountManagerActivity target;

    /**
     * Kept only so unbind can remove the click listener from each view.
     */
    public View viewItemPhone;

    public View viewItemWechat;

    public View viewItemQQ;

    public View viewItemWeibo;

    public View viewUnregisterButton;

    public View viewBackButton;

    @UiThread
    public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description names both the field
        // and the method in that error. castView then checks the type.
        view = Utils.findRequiredView(source, R.id.item_phone, "field 'mItemPhone' and method 'clickItemPhone'");
        target.mItemPhone = Utils.castView(view, R.id.item_phone, "field 'mItemPhone'", AccountManagerItemView.class);
        this.viewItemPhone = view;
        // Debouncing drops a click that follows another one too quickly, so a double tap does not
        // start two bind flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItemPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_wechat, "field 'mItemWechat' and method 'clickItemWechat'");
        target.mItemWechat = Utils.castView(view, R.id.item_wechat, "field 'mItemWechat'", AccountManagerItemView.class);
        this.viewItemWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItemWechat();
            }
        });

        view = Utils.findRequiredView(source, R.id.item_qq, "field 'mItemQQ' and method 'clickItemQQ'");
        target.mItemQQ = Utils.castView(view, R.id.item_qq, "field 'mItemQQ'", AccountManagerItemView.class);
        this.viewItemQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItemQQ();
            }
        });

        view = Utils.findRequiredView(source, R.id.item_weibo, "field 'mItemWeibo' and method 'clickItemWeibo'");
        target.mItemWeibo = Utils.castView(view, R.id.item_weibo, "field 'mItemWeibo'", AccountManagerItemView.class);
        this.viewItemWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItemWeibo();
            }
        });
        // These two texts have no click handler, so they are assigned directly without being kept
        // in this binder.
        target.mTvCurrentAccount = Utils.findRequiredViewAsType(source, R.id.tv_current_account, "field 'mTvCurrentAccount'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_unregister, "field 'mTvUnregister' and method 'clickUnregisterUser'");
        target.mTvUnregister = Utils.castView(view, R.id.tv_unregister, "field 'mTvUnregister'", TextView.class);
        this.viewUnregisterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnregisterUser();
            }
        });


        // The back view has no activity field; only clickBack is bound to it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        AccountManagerActivity target = this.target;
        if (target != null) {
            // Clearing target first marks the bindings as gone, so a second unbind reaches the
            // exception.
            this.target = null;
            target.mItemPhone = null;
            target.mItemWechat = null;
            target.mItemQQ = null;
            target.mItemWeibo = null;
            target.mTvCurrentAccount = null;
            target.mTvTitle = null;
            target.mTvUnregister = null;
            // Detaching each listener drops its reference to the activity held through target.
            this.viewItemPhone.setOnClickListener(null);
            this.viewItemPhone = null;
            this.viewItemWechat.setOnClickListener(null);
            this.viewItemWechat = null;
            this.viewItemQQ.setOnClickListener(null);
            this.viewItemQQ = null;
            this.viewItemWeibo.setOnClickListener(null);
            this.viewItemWeibo = null;
            this.viewUnregisterButton.setOnClickListener(null);
            this.viewUnregisterButton = null;
            this.viewBackButton.setOnClickListener(null);
            this.viewBackButton = null;
            return;
        }
        // Thrown when unbind runs after the bindings were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
