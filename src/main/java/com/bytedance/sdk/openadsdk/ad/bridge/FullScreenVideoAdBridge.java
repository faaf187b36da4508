/*
 * Relays full-screen video ad events from the Bridge call channel to a
 * TTAdNative.FullScreenVideoAdListener. call switches on four event ids. Handlers that carry an ad
 * read a Bridge from slot 0 of the argument ValueSet and wrap it in a new FullScreenVideoAd before
 * invoking the listener. values() returns the default value set set up in the constructor.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.FullScreenVideoAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class FullScreenVideoAdBridge implements Bridge {

    /**
     * A null listener makes call a no-op for every event.
     */
    private final TTAdNative.FullScreenVideoAdListener listener;
    private ValueSet valueSet;

    public FullScreenVideoAdBridge(TTAdNative.FullScreenVideoAdListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 132101:
                onError(args);
                break;
            case 132102:
                onFullScreenVideoAdLoad(args);
                break;
            case 132103:
                onFullScreenVideoCached(args);
                break;
            case 132104:
                listener.onFullScreenVideoCached();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Slot 0 holds the int error code and slot 1 the message.
     */
    private void onError(ValueSet value) {
        int code = value.intValue(0);
        String message = value.objectValue(1 , String.class);
        listener.onError(code, message);
    }

    /**
     * The slot 0 value goes straight into the FullScreenVideoAd constructor exactly as read.
     */
    private void onFullScreenVideoAdLoad(ValueSet value) {
        FullScreenVideoAd ad = new FullScreenVideoAd(value.objectValue(0 , Bridge.class));
        listener.onFullScreenVideoAdLoad(ad);
    }

    /**
     * A fresh wrapper is built for this event rather than reusing the one from the load event.
     */
    private void onFullScreenVideoCached(ValueSet value) {
        FullScreenVideoAd ad = new FullScreenVideoAd(value.objectValue(0 , Bridge.class));
        listener.onFullScreenVideoCached(ad);
    }
}
