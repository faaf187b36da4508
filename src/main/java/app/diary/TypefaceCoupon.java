package app.diary;

import com.elrebex.m_model.apiModel.BaseResponse;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 字体优惠券
 */
public final class TypefaceCoupon {

    public boolean fetched;
    public float coupon;
    public static final int COUPON_TYPE = 2;
    public static final Companion Companion = new Companion(null);
    public static final TypefaceCoupon INSTANCE = new TypefaceCoupon();

    public static final TypefaceCoupon getInstance() {
        return INSTANCE;
    }

    public final float getCoupon() {
        return this.coupon;
    }

    @NotNull
    public final m.d_2<Float> loadCoupon() {
        if (this.fetched) {
            m.d_2<Float> coupon = m.d_2.u(this.coupon);
            f.p.c.g_2.b(coupon, "Observable.just(mTypefaceCoupon)");
            return coupon;
        }
        m.d_2<Float> coupon_2 = ApiClient.getInstance().getRewardAmount(COUPON_TYPE).m(new m.n.g_2<BaseResponse, m.d_2<Float>>() {
                                                                                             @Override
                                                                                             public m.d_2<Float> call(BaseResponse response) {
                                                                                                 setFetched(true);
                                                                                                 TypefaceCoupon.this.setCoupon(response != null && response.getData() != null ? (Float) response.getData() : 0.0F);
                                                                                                 return m.d_2.u(getCoupon());
                                                                                             }
                                                                                         }
        );
        f.p.c.g_2.b(coupon_2, "Api.getInstance().getUse\u2026on)\n                    }");
        return coupon_2;
    }

    public final void refreshCoupon() {
        setFetched(false);
        ApiClient.getInstance().getRewardAmount(COUPON_TYPE).L(new ApiSubscriber<BaseResponse<Float>>() {
            @Override
            public void onNext(@Nullable com.elrebex.m_model.apiModel.BaseResponse<Float> response) {
                TypefaceCoupon.this.setCoupon(response != null && response.getData() != null ? (Float) response.getData() : 0.0F);
                setFetched(true);
            }
        });
    }

    public final void setFetched(final boolean fetched) {
        this.fetched = fetched;
    }


    public final void setCoupon(final float coupon) {
        this.coupon = coupon;
    }

    public static final class Companion {

        public Companion() {

        }

        @NotNull
        public final TypefaceCoupon getInstance() {
            return TypefaceCoupon.getInstance();
        }

        public Companion(final f.p.c.d_2 constructorMarker) {
            this();
        }
    }
}
