/*
 * Passes splash click-eye events from the Bridge call channel to a
 * CSJSplashAd.SplashClickEyeListener. call switches on three event ids. Only the ready-to-show
 * event reads the argument ValueSet, wrapping its slot 0 Bridge in a new SplashAd. Click and close
 * map to no-argument listener calls. values() exposes the default value set assigned in the
 * constructor.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.SplashAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class SplashClickEyeBridge implements Bridge {

    /**
     * Null is accepted, and call then discards every event.
     */
    private final CSJSplashAd.SplashClickEyeListener listener;
    private ValueSet valueSet;

    public SplashClickEyeBridge(CSJSplashAd.SplashClickEyeListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 113101:
                onSplashClickEyeReadyToShow(args);
                break;
            case 113102:
                listener.onSplashClickEyeClick();
                break;
            case 113103:
                listener.onSplashClickEyeClose();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Each ready event creates its own SplashAd around the slot 0 Bridge before notifying the
     * listener.
     */
    private void onSplashClickEyeReadyToShow(ValueSet value) {
        SplashAd splashAd = new SplashAd(value.objectValue(0 , Bridge.class));
        listener.onSplashClickEyeReadyToShow(splashAd);
    }


}
