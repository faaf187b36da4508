/*
 * Base for material detail screens. It holds the material model, the bound action buttons and a
 * purchase presenter, and handles EditorListener callbacks that set the buttons' text, visibility
 * and progress. The constructor fixes the setup order: createPresenter first, then the subclass's
 * initRootView inflates rootView, then ButterKnife binds the fields. onDataReady asks the
 * presenter for status before the subclass fills its views. onShow refreshes presenter state.
 * onDestroy releases subscriptions, both the view's own and the presenter's.
 */
package com.elrebex.note.ui.materialdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.ui.base.ProgressButton;
import com.bumptech.glide.load.DecodeFormat;

import app.core.common.ImageLoader;
import app.material.purchase.MaterialPurchasePresenter;
import app.ui.contract.listener.EditorListener;
import app.dialog.LoadingDialog;
import app.core.note.widget.image.ImageLoadListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 详情界面 基类
 */
public abstract class BaseDetailView implements EditorListener {

    public Context context;
    public View rootView;
    @BindView(R.id.btn_buy_or_use)
    public TextView mBtnBuyOrUse;
    @BindView(R.id.ll_use)
    public LinearLayout llUse;
    @BindView(R.id.btn_watch_ad)
    public TextView mBtnWatchAd;
    @BindView(R.id.btn_vip_free)
    public TextView mBtnVipFree;
    public BaseMaterialModel materialModel;
    public MaterialPurchasePresenter presenter;

    public CompositeSubscription subscriptions;
    public LoadingDialog loadingDialog;
    public boolean enabled;

    public abstract void initRootView(IModel model);

    public abstract void bindData();

    /**
     * createPresenter and initRootView can be overridden and run inside this constructor, before
     * any subclass constructor body. Overrides may therefore use only the fields set above.
     * ButterKnife.bind needs rootView to have been set by initRootView already.
     */
    public BaseDetailView(Context context, BaseMaterialModel model, boolean enabled) {
        this.context = context;
        this.materialModel = model;
        this.enabled = enabled;
        this.presenter = createPresenter();
        initRootView(model);
        ButterKnife.bind(this, rootView);
    }

    public MaterialPurchasePresenter createPresenter() {
        return new MaterialPurchasePresenter(context, this, materialModel, getTypeName());
    }

    /**
     * Empty by default. Subclasses return their own name, which the default presenter receives.
     */
    public String getTypeName() {
        return "";
    }

    @Override
    public void onIndexChanged(int index) {
        // Only a progress-capable button shows the index; a plain TextView ignores it.
        if (mBtnBuyOrUse instanceof ProgressButton) {
            ((ProgressButton) mBtnBuyOrUse).setProgress(index);
        }
    }

    @Override
    public void onInput(String text, int colorId, int type) {
        //需要显示处理vip
        if (type == 9 || type == 10) {
            llUse.setVisibility(View.VISIBLE);
            if (type == 10) {
                mBtnBuyOrUse.setVisibility(View.INVISIBLE);
            } else {
                mBtnBuyOrUse.setVisibility(View.GONE);
            }
            mBtnVipFree.setText(text);
        } else {
            llUse.setVisibility(View.GONE);
            mBtnBuyOrUse.setVisibility(View.VISIBLE);
            mBtnBuyOrUse.setText(text);
            mBtnBuyOrUse.setBackgroundResource(colorId);
            mBtnBuyOrUse.setEnabled(!TextUtils.isEmpty(text));
        }
    }

    @Override
    public void onBack() {
        // Puts the button into the downloading label and blocks presses. A later onInput with
        // non-empty text enables it again.
        mBtnBuyOrUse.setEnabled(false);
        mBtnBuyOrUse.setText("正在下载...");
        mBtnBuyOrUse.setTextSize(13);
    }

    @OnClick
    public void clickUseOrBuy() {
        presenter.performAction();
    }

    @OnClick
    public void clickVipFree() {
        context.startActivity(new Intent(context, VipPrivilegeDetailActivity.class));
    }

    @OnClick
    public void clickWatchAd() {
        presenter.buyWithCoins();
    }

    @Override
    public void onText(String message) {
        // Created once and reused. The user cannot dismiss it by tapping or by going back; only
        // onCancel closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }

        loadingDialog.setTitle("提示");
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    public boolean isEditing() {
        return enabled;
    }

    @Override
    public void setLocked(boolean locked) {

    }

    @Override
    public void setEnabledState(boolean status) {
    }

    @Override
    public void onConfirm() {
        // Hands the chosen material back to the calling screen. context must be an Activity, or
        // the casts below throw.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_MATERIAL", materialModel);
        ((Activity)context).setResult(Activity.RESULT_OK, intent);
        ((Activity)context).finish();
    }

    @Override
    public void onCancel() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    public void addSubscription(Subscription subscription) {
        // Created on first use, so screens that never subscribe allocate nothing.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void onDestroy() {
        // An RxJava CompositeSubscription that has been unsubscribed also unsubscribes anything
        // added to it later, so subscriptions added after onDestroy are cancelled at once.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        presenter.unsubscribeAll();
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public View inflateView(int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    public void onShow() {
        presenter.refreshState();
    }

    public void onHide() {

    }

    public void loadImage(String url, ImageView imageView) {
        // One listener object acts as both placeholder and error handler. RGB_565 decoding uses
        // two bytes per pixel.
        ImageLoadListener listener = new ImageLoadListener(context);
        ImageLoader.with(context).load(url)
                .placeholder(listener).error(listener)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView);
    }

    public void onDataReady() {
        // The presenter is asked for the material's state before the subclass's bindData fills the
        // views.
        presenter.loadStatus();
        bindData();
    }
}
