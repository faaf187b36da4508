/*
 * Lets a TTRewardVideoAd.RewardAdPlayAgainController answer play-again requests arriving through
 * the Bridge call channel. The single event id handled passes the reward amount and a Bridge from
 * the argument ValueSet. That Bridge is wrapped in a PlayAgainCallback and given to the
 * controller. values() returns the default value set assigned in the constructor.
 */
package com.bytedance.sdk.openadsdk.reward.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.condition.api.proxy.bridge.wrapper.PlayAgainCallback;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class RewardPlayAgainBridge implements Bridge {

    /**
     * When null, call returns without doing anything.
     */
    private final TTRewardVideoAd.RewardAdPlayAgainController listener;
    private ValueSet valueSet;

    public RewardPlayAgainBridge(TTRewardVideoAd.RewardAdPlayAgainController listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 122101:
                getPlayAgainCondition(args);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Slot 0 carries the reward amount, and slot 1 carries the Bridge wrapped into the
     * PlayAgainCallback handed to the controller.
     */
    private void getPlayAgainCondition(ValueSet value) {
        int rewardAmount = value.intValue(0);
        PlayAgainCallback callback = new PlayAgainCallback(value.objectValue(1 , Bridge.class));
        listener.getPlayAgainCondition(rewardAmount , callback);
    }

}
