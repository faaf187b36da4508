/*
 * Wraps one TTAdSdk reward-video slot as a small state machine, so callers can call loadAd and
 * showAd in either order. The SDK reports results through the listener methods this class
 * implements. showAd either plays a ready ad or marks that it should play as soon as loading
 * finishes. Every event is forwarded to the RewardAdCallback with the Bundle given to setExtras,
 * so extras should be set before loadAd.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频广告控制器：先加载广告，由调用者触发播放；加载未完成时触发则在加载完成后播放。
 */
public class RewardVideoController implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    public final String tag = RewardVideoController.class.getName();

    public Activity activity = null;

    public AdSdkInitializer.RewardAdCallback listener = null;

    public TTAdNative adNative = null;
    public AdSlot adSlot = null;

    public TTRewardVideoAd rewardVideoAd = null;

    //广告状态，0：请求中，1：广告已就绪
    public int adState = -1;

    public Bundle extras = null;

    /**
     * @param adSlotId 本广告位 codeId
     */
    public RewardVideoController(String adSlotId, Activity activity, AdSdkInitializer.RewardAdCallback rewardAdCallback) {
        this.activity = activity;
        listener = rewardAdCallback;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The slot is built once and reused by every loadAd call on this controller.
        adSlot = new AdSlot.Builder()
            .setCodeId(adSlotId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setUserID("")//用户id
            .setOrientation(1) //期望视频的播放方向
            .build();
    }

    /**
     * States are -1 idle or failed, 0 request in flight, 1 ad ready, 2 in flight with a show
     * pending, and 3 shown. In state 0 a call is ignored, and in state 1 it only re-reports
     * readiness. In any other state (-1, 2 or 3) it sets 0 and requests a new ad, so after a show
     * the next call fetches a fresh one.
     */
    public void loadAd() {
        if (adNative == null || adSlot == null)
            return;

        if (0 == adState) {
            return;
        } else if (1 == adState) {
            if (listener != null) {
                listener.onRewardReady(extras);
            }
            return;
        } else {
            adState = 0;
        }
        if (TTAdSdk.isSdkReady()) {
            adNative.loadRewardVideoAd(adSlot, this);
        } else {
            // If the SDK is not ready it is started first, and the ad is loaded only in the
            // success callback; a start failure goes through onError, which resets the state to -1
            // and reports an error.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    adNative.loadRewardVideoAd(adSlot, RewardVideoController.this);
                    String adTypeName = tag;
                }
                @Override
                public void fail(int code, String msg) {
                    String adTypeName = tag;
                    String s = "TTAdSdk start faied, code: " + code + ", msg: "+msg;
                    onError(code, s);
                }
            });
        }
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * In state 1 the ad plays at once; in state 0 the show is deferred by moving to 2, which
     * onRewardVideoAdLoad checks. Other states are ignored.
     */
    public void showAd() {
        if (1 == adState) {  //广告已就绪
            if (rewardVideoAd == null || activity == null)
                return;
            rewardVideoAd.setRewardAdInteractionListener(this);
            rewardVideoAd.showRewardVideoAd(activity);
            // Dropping the reference and moving to state 3 keeps the same ad from being shown
            // twice; loadAd must run again before another show.
            rewardVideoAd = null;
            adState = 3;
        } else if (0 == adState) {  //广告请求中
            adState = 2;
        }
    }

    @Override
    public void onError(int i, String s) {
        adState = -1;
        if (listener != null) {
            listener.onRewardError(extras);
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Must be read before adState is overwritten with 1, otherwise a deferred showAd request
        // would be lost.
        boolean needShow = (2 == adState);
        adState = 1;
        rewardVideoAd = ad;
        if (listener != null) {
            listener.onRewardReady(extras);
        }
        if (needShow)
            showAd();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onRewardClosed(extras);
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
    }

    @Override
    public void onRewardArrived(boolean b, int i, Bundle bundle) {
    }

    @Override
    public void onSkippedVideo() {
    }
}
