/*
 * Keeps the font coupon amount as a process-wide singleton, fetched from the reward-amount API
 * with coupon type 2. Once fetched is set, loadCoupon returns the stored value. Otherwise it
 * returns an Observable that requests the amount, stores it and marks it fetched as the response
 * flows through. refreshCoupon clears the flag and sends a request itself, so until that response
 * arrives, loadCoupon goes back to the network. A null response or null data stores 0.
 */
package app.diary;

import com.elrebex.m_model.apiModel.BaseResponse;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.functions.Func1;

/**
 * 字体优惠券
 */
public final class TypefaceCoupon {

    /**
     * Set only after a response has been stored; refreshCoupon clears it.
     */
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
    public final Observable<Float> loadCoupon() {
        // The cached path: it emits the stored amount without any request.
        if (this.fetched) {
            Observable<Float> coupon = Observable.just(this.coupon);
            Intrinsics.checkExpressionValueIsNotNull(coupon, "Observable.just(mTypefaceCoupon)");
            return coupon;
        }
        // The store and the flag change happen inside flatMap, so they take effect only as the
        // returned Observable emits.
        Observable<Float> coupon_2 = ApiClient.getInstance().getRewardAmount(COUPON_TYPE).flatMap(new Func1<BaseResponse, Observable<Float>>() {
                                                                                             @Override
                                                                                             public Observable<Float> call(BaseResponse response) {
                                                                                                 setFetched(true);
                                                                                                 TypefaceCoupon.this.setCoupon(response != null && response.getData() != null ? (Float) response.getData() : 0.0F);
                                                                                                 return Observable.just(getCoupon());
                                                                                             }
                                                                                         }
        );
        Intrinsics.checkExpressionValueIsNotNull(coupon_2, "Api.getInstance().getUse\u2026on)\n                    }");
        return coupon_2;
    }

    public final void refreshCoupon() {
        setFetched(false);
        // The returned Subscription is discarded; the response is stored before fetched is set
        // back to true.
        ApiClient.getInstance().getRewardAmount(COUPON_TYPE).subscribe(new ApiSubscriber<BaseResponse<Float>>() {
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

    /**
     * Static accessor that returns the same shared INSTANCE.
     */
    public static final class Companion {

        public Companion() {

        }

        @NotNull
        public final TypefaceCoupon getInstance() {
            return TypefaceCoupon.getInstance();
        }

        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
