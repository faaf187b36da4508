/*
 * Binds MineFragment to its inflated views. The constructor looks up each id in the source view
 * and assigns the four annotated fields on the target. Each clickable id gets a debouncing
 * listener that forwards to the matching fragment method, and each of those views is kept in a
 * field of its own. unbind detaches every listener and drops those references, so each binding
 * object can be unbound once.
 */
package com.elrebex.note.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.home.SettingItemView;
import com.elrebex.note.ui.user.UserInfoView;

/**
 * Holds the sixteen clickable views only so that unbind can reach them later.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Besides its own listener, this field marks the binding as live: unbind treats null here as
     * "already cleared".
     */
    public View urlSwitchView;

    /**
     * This and the remaining view fields are set once in the constructor and nulled by unbind.
     */
    public View cleanCacheView;

    public View languageView;

    public View loginOutView;

    public View collectView;

    public View signView;

    public View accountView;

    public View privacyView;

    public View recycleBinView;

    public View notificationView;

    public View inviteView;

    public View encourageView;

    public View questionView;

    public View feedbackView;

    public View materialPublishView;

    public View aboutView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        // Reused as scratch for each lookup, then copied into that item's own field.
        View view;
        // year_plan is bound as a field only, with no click handler.
        target.mUserInfoCtrl = Utils.findRequiredViewAsType(source, R.id.year_plan, "field 'mUserInfoCtrl'", UserInfoView.class);
        // The same view both fills the fragment field and receives the click listener.
        view = Utils.findRequiredView(source, R.id.item_url_switch, "field 'mItemUrlSwitchCtrl' and method 'onUrlSwitchItemClick'");
        target.mItemUrlSwitchCtrl = Utils.castView(view, R.id.item_url_switch, "field 'mItemUrlSwitchCtrl'", SettingItemView.class);
        urlSwitchView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
        // one has been processed, so a quick double tap doesn't run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUrlSwitchItemClick();
            }
        });
        // The cache item is both a field and the trigger for clearing the cache.
        view = Utils.findRequiredView(source, R.id.item_clean_cache, "field 'mItemCleanCacheCtrl' and method 'onClearCacheItemClick'");
        target.mItemCleanCacheCtrl = Utils.castView(view, R.id.item_clean_cache, "field 'mItemCleanCacheCtrl'", SettingItemView.class);
        cleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCacheItemClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_language, "field 'mItemLanguageCtrl' and method 'onMultiLanguageItemClick'");
        target.mItemLanguageCtrl = Utils.castView(view, R.id.item_language, "field 'mItemLanguageCtrl'", SettingItemView.class);
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMultiLanguageItemClick();
            }
        });
        // The logout text view is both the field whose visibility the fragment toggles and the
        // logout trigger.
        view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'mLoginOutTxtView' and method 'onLoginOutClick'");
        target.mLoginOutTxtView = Utils.castView(view, R.id.tv_login_out, "field 'mLoginOutTxtView'", TextView.class);
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginOutClick();
            }
        });
        // From here on, the ids are bound only for clicks; the fragment has no field for them.
        view = Utils.findRequiredView(source, R.id.item_my_collect, "method 'onCollectClick'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCollectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_sign, "method 'onSignClick'");
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_account, "method 'onAccountClick'");
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccountClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_privacy, "method 'onPrivacyClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_recycle_bin, "method 'onRecycleBinClick'");
        recycleBinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecycleBinClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_notification, "method 'onNotificationClick'");
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotificationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_invite, "method 'onInviteClick'");
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInviteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_encourage, "method 'onEncourageClick'");
        encourageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEncourageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_question, "method 'onQuestionClick'");
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuestionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_feedback, "method 'onFeedbackClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedbackClick();
            }
        });
        // Forwards to the handler that fetches a diary over the network before it opens the detail
        // page.
        view = Utils.findRequiredView(source, R.id.item_publish_material, "method 'onMaterialPublishClick'");
        materialPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMaterialPublishClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about, "method 'onAboutClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds urlSwitchView already null and throws instead of hitting a
        // NullPointerException further down.
        if (urlSwitchView == null) throw new IllegalStateException("Bindings already cleared.");

        // Each listener is cleared before its field is nulled. The anonymous listeners capture
        // target, so a view that outlives this binding no longer holds the fragment.
        urlSwitchView.setOnClickListener(null);
        urlSwitchView = null;
        cleanCacheView.setOnClickListener(null);
        cleanCacheView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        signView.setOnClickListener(null);
        signView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        recycleBinView.setOnClickListener(null);
        recycleBinView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        encourageView.setOnClickListener(null);
        encourageView = null;
        questionView.setOnClickListener(null);
        questionView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        materialPublishView.setOnClickListener(null);
        materialPublishView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
