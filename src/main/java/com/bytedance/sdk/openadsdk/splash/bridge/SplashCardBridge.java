/*
 * Forwards splash card events from the Bridge call channel to a CSJSplashAd.SplashCardListener.
 * call handles three event ids. The ready-to-show event wraps the Bridge in slot 0 of the argument
 * ValueSet in a new SplashAd. The click and close events call no-argument listener methods and
 * read no arguments. values() returns the default value set stored at construction.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.SplashAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class SplashCardBridge implements Bridge {

    /**
     * If null, every event is ignored.
     */
    private final CSJSplashAd.SplashCardListener listener;
    private ValueSet valueSet;

    public SplashCardBridge(CSJSplashAd.SplashCardListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 121201:
                onSplashCardReadyToShow(args);
                break;
            case 112102:
                listener.onSplashCardClick();
                break;
            case 112103:
                listener.onSplashCardClose();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * The listener receives a new SplashAd wrapper around the slot 0 Bridge.
     */
    private void onSplashCardReadyToShow(ValueSet value) {
        SplashAd splashAd = new SplashAd(value.objectValue(0 , Bridge.class));
        listener.onSplashCardReadyToShow(splashAd);
    }
}
