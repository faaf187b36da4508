/*
 * Delivers rewarded video ad events from the Bridge call channel to a
 * TTAdNative.RewardVideoAdListener. call switches on four event ids. The load and cache-with-ad
 * events take a Bridge from slot 0 of the argument ValueSet and wrap it in a new RewardVideoAd.
 * values() returns the default value set assigned when the object is built.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.RewardVideoAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class RewardVideoAdBridge implements Bridge {

    /**
     * When null, call returns at once without dispatching.
     */
    private final TTAdNative.RewardVideoAdListener listener;
    private ValueSet valueSet;

    public RewardVideoAdBridge(TTAdNative.RewardVideoAdListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 124101:
                onError(args);
                break;
            case 124102:
                onRewardVideoAdLoad(args);
                break;
            case 124103:
                onRewardVideoCached(args);
                break;
            case 124104:
                listener.onRewardVideoCached();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Error layout: int code in slot 0, message in slot 1.
     */
    private void onError(ValueSet value) {
        int code = value.intValue(0);
        String message = value.objectValue(1 , String.class);
        listener.onError(code, message);
    }

    /**
     * Slot 0 is passed to the RewardVideoAd constructor exactly as read.
     */
    private void onRewardVideoAdLoad(ValueSet value) {
        RewardVideoAd ad = new RewardVideoAd(value.objectValue(0 , Bridge.class));
        listener.onRewardVideoAdLoad(ad);
    }

    /**
     * Builds its own wrapper instead of reusing the one made for the load event.
     */
    private void onRewardVideoCached(ValueSet value) {
        RewardVideoAd ad = new RewardVideoAd(value.objectValue(0 , Bridge.class));
        listener.onRewardVideoCached(ad);
    }
}
