package com.elrebex.note.ui.materialdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.ProgressButton;
import com.bumptech.glide.load.DecodeFormat;

import app.core.common.ImageLoader;
import app.AppConfig;
import app.net.api.ApiSubscriber;
import app.material.purchase.MaterialPurchasePresenter;
import app.core.note.presenter.material.TypefacePurchasePresenter;
import app.diary.TypefaceCoupon;
import app.common.GeometryUtils;
import app.core.note.widget.image.ImageLoadListener;

public class TypefaceDetailView extends BaseDetailView {

    @BindView(R.id.iv_large_thumb)
    public ImageView mIvLargeThumb;
    @BindView(R.id.tv_typeface_name)
    public TextView mTvTypefaceName;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;
    @BindView(R.id.tv_copyright)
    public TextView mTvCopyright;

    public TypefaceDetailView(Context context, BaseMaterialModel typefaceModel, boolean enabled) {
        // Fields are bound only inside this super call, so the ProgressButton cast that follows
        // must come after it. The layout must supply a ProgressButton.
        super(context, typefaceModel, enabled);
        ((ProgressButton) mBtnBuyOrUse).setNeedProgress(true);
    }

    @Override
    public MaterialPurchasePresenter createPresenter() {
        return new TypefacePurchasePresenter(context, this, materialModel);
    }

    @Override
    public void initRootView(IModel iModel) {
        rootView = inflateView(R.layout.view_typeface_detail);
    }

    @Override
    public void bindData() {
        TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel) materialModel;

        // 加载大图
        ImageLoadListener loadListener = new ImageLoadListener(context);
        ImageLoader.with(context).load(((TypefaceMaterialModel) materialModel).getImgUrl())
                .placeholder(loadListener).error(loadListener)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(AppConfig.IMAGE_OPTIONS)
                .into(mIvLargeThumb);
        mTvTypefaceName.setText(((TypefaceMaterialModel) materialModel).getTypefaceName());

        TypefaceMaterialModel typfe = (TypefaceMaterialModel) materialModel;
        float p = typfe.getPrice();
        // A positive price always takes priority. For example, 12.5 shows as a price. A price of 0
        // with allowFree 1 shows the VIP-only label, and 0 with any other allowFree value shows
        // the free string.
        if (p > 0) {
            mTvPrice.setText(String.format("¥  %s", GeometryUtils.formatTwoDecimals(p)));
            mTvPrice.setTextColor(Color.parseColor("#3fb59d"));
        } else if (typfe.getAllowFree() == 1) {
            mTvPrice.setText("VIP专享");
            mTvPrice.setTextColor(Color.parseColor("#ff6623"));
        } else {
            mTvPrice.setText(context.getResources().getText(R.string.free));
            mTvPrice.setTextColor(Color.parseColor("#a4a4a4"));
        }

        String copyright = ((TypefaceMaterialModel) materialModel).copyright;
        String temp = "";
        if (TextUtils.isEmpty(copyright)) {
            temp = "";
        } else {
            temp = String.format("Copyright © %s", copyright);
        }

        String result = context.getResources().getString(R.string.copyright, temp);

        mTvCopyright.setText(result);
    }


    @Override
    public void onShow() {
        super.onShow();
        // Requested on both show and hide, so the discount in the label and in the presenter is
        // refreshed at each change of visibility.
        requestDiscount();
    }

    @Override
    public void onHide() {
        super.onHide();
        requestDiscount();
    }

    public final void requestDiscount() {
        TypefaceCoupon.Companion.getInstance().loadCoupon()
                .subscribe(new ApiSubscriber<Float>() {
                    @Override
                    public void onNext(Float discount) {
                        if (discount != null) {
                            // Null, zero and negative discounts change nothing.
                            if (!(discount <= 0)) {
                                float p = ((TypefaceMaterialModel) materialModel).getPrice();
                                // A discount that covers the whole price, e.g. 10 against a price
                                // of 8, is applied only when the presenter state is 2. A smaller
                                // one, e.g. 3 against 8, is always applied.
                                if (discount >= p) {
                                    if (presenter.getState() != 2) {
                                        return;
                                    }
                                }
                                presenter.setDiscount(discount);
                                // The label keeps the original price and appends the discount as
                                // received, without the two-decimal formatting used for the price.
                                mTvPrice.setText(String.format("¥  %s (优惠券减%s元)", GeometryUtils.formatTwoDecimals(p), discount));
                                mTvPrice.setTextColor(Color.parseColor("#3fb59d"));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public String getTypeName() {
        return "typeface";
    }

}
