/*
 * Lets the user pay for one material chosen by the caller. initData reads the type and model from
 * the intent, shows the name and price, and preselects pay type 1. clickPay builds a processor for
 * the selected type through createPayment and starts it. The processor reports back through the
 * PayStatusView methods; showPayStatus and showPayWaiting both refresh TagIdCache for the material
 * type and close the page. When the processor is a WxPayProcessor, the outcome can also arrive in
 * onActivityResult, which then either checks the order status or handles the result.
 */
package com.elrebex.note.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.pay.PayStatusModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.BaseActivity;

import app.util.ToastUtils2;
import app.ui.contract.PayStatusView;
import app.net.api.ApiSubscriber;
import app.diary.TypefaceCoupon;
import app.diary.TagIdCache;
import app.core.note.presenter.pay.PaymentProcessor;
import app.core.note.presenter.pay.AliPayProcessor;
import app.core.note.presenter.pay.WxPayProcessor;
import app.common.GeometryUtils;

public class PaymentMethodActivity extends BaseActivity implements PayStatusView
{
    @BindView(R.id.tv_ali_pay)
    public TextView mTvAliPay;
    @BindView(R.id.tv_wx_pay)
    public TextView mTvWxPay;
    @BindView(R.id.tv_material_name)
    public TextView mTvMaterialName;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;

    // 材料类型
    public String materialType;
    // 材料id
    public long materialId;
    // 材料信息
    public BaseMaterialModel materialModel;
    /**
     * Holds the selected payment path, 1 or 2, and is changed only through setPayType.
     * createPayment maps 1 to WxPayProcessor and anything else to AliPayProcessor.
     */
    public int payType;
    // 支付请求
    public PaymentProcessor payment;

    /**
     * Passed to each processor createPayment builds; it stays false here and is set true by
     * PrintPayMethodActivity.
     */
    public boolean printOrder = false;

    @Override
    public void showMessage(String message) {
        showTipDialog(message);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
    }

    @Override
    public void initData()
    {
        super.initData();
        this.setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);
        Intent data = this.getIntent();
        materialType = data.getStringExtra("material_type");
        materialModel = (BaseMaterialModel) data.getSerializableExtra("EXTRA_MATERIAL_MODEL");
        // Without a type or a model there is nothing to price or pay for, so the page closes
        // before any view is filled.
        if(TextUtils.isEmpty(materialType) || materialModel == null)
        {
            this.finish();
            return;
        }
        materialId = materialModel.getMaterialId();
        // 显示价格
        this.refreshPriceView();
        // 选择微信支付
        this.setPayType(1);
    }

    @OnClick
    public void clickAliPay()
    {
        this.setPayType(2);
    }

    @OnClick
    public void clickBack()
    {
        this.finish();
    }

    @OnClick
    public void clickPay()
    {
        // createPayment first releases the previous processor's subscriptions, so repeated taps
        // leave only the newest processor subscribed.
        this.payment = this.createPayment();
        this.payment.startPay(materialType, materialId);
    }

    @OnClick
    public void clickWxPay()
    {
        this.setPayType(1);
    }

    /**
     * Checks the model classes in a fixed order and returns the first match's name; any other
     * model, or null, yields an empty string.
     */
    public final String getMaterialName()
    {
        if (materialModel instanceof TypefaceMaterialModel)
        {
            return ((TypefaceMaterialModel) materialModel).getTypefaceName();
        } else if (materialModel instanceof StickyGroupModel)
        {
            return ((StickyGroupModel) materialModel).getStickyGroupName();
        } else if (materialModel instanceof PaintMaterialModel)
        {
            return ((PaintMaterialModel) materialModel).getPaintName();
        } else if (materialModel instanceof TemplateMaterialModel)
        {
            return ((TemplateMaterialModel) materialModel).getDiaryTitle();
        } else if (materialModel instanceof WallpaperMaterialModel)
        {
            return ((WallpaperMaterialModel) materialModel).getWallpaperName();
        }
        return "";
    }

    /**
     * Uses the same dispatch as getMaterialName; an unmatched or null model gives 0.
     */
    public final float getMaterialPrice()
    {
        if (materialModel instanceof TypefaceMaterialModel)
        {
            return ((TypefaceMaterialModel) materialModel).getPrice();
        } else if (materialModel instanceof StickyGroupModel)
        {
            return ((StickyGroupModel) materialModel).getPrice();
        } else if (materialModel instanceof PaintMaterialModel)
        {
            return ((PaintMaterialModel) materialModel).getPrice();
        } else if (materialModel instanceof TemplateMaterialModel)
        {
            return ((TemplateMaterialModel) materialModel).getPrice();
        } else if (materialModel instanceof WallpaperMaterialModel)
        {
            return ((WallpaperMaterialModel) materialModel).getPrice();
        }
        return 0.0f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon flag and tag ids are reset for every result. Only a RESULT_OK result for
        // request code 1023, while the current processor is a WxPayProcessor, goes further.
        TypefaceCoupon.Companion.getInstance().setFetched(false);
        TagIdCache.getInstance().refreshIds(materialType);
        // 微信支付回调
        if (requestCode != 1023 || resultCode != RESULT_OK || !(payment instanceof WxPayProcessor))
        {
            return;
        }

        // A missing result intent counts as false, so the result is handled directly instead of by
        // querying the order status.
        boolean needCheckOrderStatus = false;
        if (data != null)
        {
            needCheckOrderStatus = data.getBooleanExtra("EXTRA_NEED_CHECK_ORDER_STATUS", false);
        }
        if (needCheckOrderStatus)
        {
            ((WxPayProcessor) payment).checkOrderStatus();
        } else
        {
            ((WxPayProcessor) payment).handlePayResult();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (payment != null)
        {
            // Releases the processor's subscriptions together with the page.
            payment.unsubscribeAll();
        }
    }

    /**
     * Returns the new processor without storing it; clickPay assigns it to payment.
     */
    public PaymentProcessor createPayment() {
        if (payment != null)
        {
            payment.unsubscribeAll();
            payment = null;
        }
        if (payType == 1)
        {
            return new WxPayProcessor(this, this, printOrder);
        } else
        {
            return new AliPayProcessor(this, this, printOrder);
        }
    }

    // 通知页面支付结果
    @Override
    public void showPayStatus(PayStatusModel pPayStatusModel)
    {
        if (pPayStatusModel != null)
        {
            // With a null model the toast is skipped, but the cache refresh and finish still run.
            ToastUtils2.show(pPayStatusModel.getPayStatus().desc);
        }
        TagIdCache.getInstance().refreshIds(materialType);
        finish();
    }

    public final void refreshPriceView() {
        // 物料名称
        mTvMaterialName.setText(getMaterialName());
        // 物料价格
        final float price = getMaterialPrice();
        // The full price is shown first; for typeface models it may be replaced once the coupon
        // loads.
        mTvPrice.setText(String.format("¥ %s", GeometryUtils.formatTrimmed(price)));
        // 优惠券价格
        if (materialModel instanceof TypefaceMaterialModel) {
            addSubscription(TypefaceCoupon.Companion.getInstance().loadCoupon().subscribe(new ApiSubscriber<Float>() {
                @Override
                public void onNext(Float pFloat) {
                    if (pFloat == null) {
                        return;
                    }

                    // The coupon applies only when it is strictly between 0 and the price. A price
                    // of 6 with coupon 2 shows 4, while a coupon of 6 or 8 leaves 6 on screen.
                    if (pFloat > 0.0f && pFloat < price) {
                        mTvPrice.setText(String.format("¥ %s", GeometryUtils.formatTrimmed(price - pFloat)));
                    }
                }
            }));
        }
    }

    @Override
    public void showPayWaiting() {
        // Takes the same exit path as showPayStatus, but with a fixed failure toast.
        ToastUtils2.show("获取支付状态失败...");
        TagIdCache.getInstance().refreshIds(materialType);
        finish();
    }

    // 设置支付方式：1 微信支付，2 支付宝
    public void setPayType(int pType) {
        // Values other than 1 and 2 are ignored, leaving the previous type and selection
        // untouched.
        if (pType != 2 && pType != 1) {
            return;
        }

        payType = pType;

        // After a valid type, exactly one of the two option views is selected.
        mTvAliPay.setSelected(payType == 2);
        mTvWxPay.setSelected(payType == 1);
    }
}
