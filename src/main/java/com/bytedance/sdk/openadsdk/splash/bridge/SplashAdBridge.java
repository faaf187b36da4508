/*
 * Relays splash ad show, click and close events from the Bridge call channel to a
 * CSJSplashAd.SplashAdListener. call dispatches on three event ids. Every handler wraps the Bridge
 * in slot 0 of the argument ValueSet in a new SplashAd, so each callback gets a fresh wrapper even
 * when the underlying bridge is the same. values() returns the default value set set in the
 * constructor.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.SplashAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class SplashAdBridge implements Bridge {

    /**
     * A null listener makes call ignore all events.
     */
    private final CSJSplashAd.SplashAdListener listener;
    private ValueSet valueSet;

    public SplashAdBridge(CSJSplashAd.SplashAdListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 111101:
                onSplashAdShow(args);
                break;
            case 111102:
                onSplashAdClick(args);
                break;
            case 111103:
                onSplashAdClose(args);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    private void onSplashAdShow(ValueSet value) {
        SplashAd splashAd = new SplashAd(value.objectValue(0 , Bridge.class));
        listener.onSplashAdShow(splashAd);
    }

    private void onSplashAdClick(ValueSet value) {
        SplashAd splashAd = new SplashAd(value.objectValue(0 , Bridge.class));
        listener.onSplashAdClick(splashAd);
    }

    /**
     * Close is the only event with a second slot: the int close type is read from slot 1 after the
     * ad is wrapped.
     */
    private void onSplashAdClose(ValueSet value) {
        SplashAd splashAd = new SplashAd(value.objectValue(0 , Bridge.class));
        int closeType = value.intValue(1);
        listener.onSplashAdClose(splashAd , closeType);
    }
}
