/*
 * Forwards rewarded video playback events from the Bridge call channel to a
 * TTRewardVideoAd.RewardAdInteractionListener. call covers eight event ids, 121101 to 121108. Six
 * of them call no-argument listener methods directly. The two reward events unpack positional
 * values from the argument ValueSet in private helpers before calling the listener. values()
 * returns the default value set stored at construction.
 */
package com.bytedance.sdk.openadsdk.reward.bridge;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class RewardAdBridge implements Bridge {

    /**
     * If null, call ignores every event.
     */
    private final TTRewardVideoAd.RewardAdInteractionListener listener;
    private ValueSet valueSet;

    public RewardAdBridge(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 121101:
                listener.onAdShow();
                break;
            case 121102:
                listener.onAdVideoBarClick();
                break;
            case 121103:
                listener.onAdClose();
                break;
            case 121104:
                listener.onVideoComplete();
                break;
            case 121105:
                listener.onVideoError();
                break;
            case 121106:
                onRewardVerify(args);
                break;
            case 121107:
                onRewardArrived(args);
                break;
            case 121108:
                listener.onSkippedVideo();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }


    /**
     * Five slots in fixed order: verified flag in slot 0, amount in slot 1, reward name in slot 2,
     * int code in slot 3 and message in slot 4. These map one-to-one onto the five onRewardVerify
     * parameters.
     */
    private void onRewardVerify(ValueSet value) {
        boolean rewardVerify = value.booleanValue(0);
        int rewardAmount = value.intValue(1);
        String rewardName = value.objectValue(2 , String.class);
        int code = value.intValue(3);
        String msg = value.objectValue(4 , String.class);
        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName , code ,msg);
    }

    /**
     * Reads the validity flag from slot 0, the reward type from slot 1 and an extra-info Bundle
     * from slot 2.
     */
    private void onRewardArrived(ValueSet value) {
        boolean isRewardValid = value.booleanValue(0);
        int rewardType = value.intValue(1);
        Bundle extraInfo = value.objectValue(2 , Bundle.class);
        listener.onRewardArrived(isRewardValid, rewardType, extraInfo);
    }


}
