/*
 * Turns integer-coded events arriving through the Bridge interface into calls on a
 * TTAdNative.DrawFeedAdListener. call picks a private handler by event id, and each handler reads
 * positional slots from the argument ValueSet. A load event's raw Bridge objects are wrapped into
 * DrawFeedAd proxies before they are handed on. values() returns the default value set assigned in
 * the constructor, which nothing in this class replaces.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.DrawFeedAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdBridge implements Bridge {

    /**
     * May be null, in which case call drops every event.
     */
    private final TTAdNative.DrawFeedAdListener listener;
    private ValueSet valueSet;

    public DrawFeedAdBridge(TTAdNative.DrawFeedAdListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 172101:
                onError(args);
                break;
            case 172102:
                onDrawFeedAdLoad(args);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Error payload layout is slot 0 for the int code and slot 1 for the message string.
     */
    private void onError(ValueSet value) {
        int code = value.intValue(0);
        String message = value.objectValue(1 , String.class);
        listener.onError(code, message);
    }

    /**
     * A missing list in slot 0 becomes an empty list, so the listener receives an empty list
     * rather than null; for example, three bridges in slot 0 yield three DrawFeedAd wrappers in
     * the same order.
     */
    private void onDrawFeedAdLoad(ValueSet value) {
        List<Bridge> ads = value.objectValue(0, List.class);
        if (ads == null) {
            ads = new ArrayList<>(0);
        }
        List<TTDrawFeedAd> tmpList = new ArrayList<>();
        for (Bridge bridge : ads) {
            tmpList.add(new DrawFeedAd(bridge));
        }
        listener.onDrawFeedAdLoad(tmpList);
    }
}
