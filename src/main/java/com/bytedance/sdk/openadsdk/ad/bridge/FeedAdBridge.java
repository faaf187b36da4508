/*
 * Forwards feed-ad load outcomes from the Bridge call channel to a TTAdNative.FeedAdListener. call
 * maps two event ids to handlers that unpack the argument ValueSet by position. On success, each
 * raw Bridge in the payload list is wrapped in a FeedAd proxy. values() exposes only the default
 * value set stored at construction.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.FeedAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

import java.util.ArrayList;
import java.util.List;

public class FeedAdBridge implements Bridge {

    /**
     * When null, call returns immediately and every event is lost.
     */
    private final TTAdNative.FeedAdListener listener;
    private ValueSet valueSet;

    public FeedAdBridge(TTAdNative.FeedAdListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 164101:
                onError(args);
                break;
            case 164102:
                onFeedAdLoad(args);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Reads the error code from slot 0 and the message from slot 1.
     */
    private void onError(ValueSet value) {
        int code = value.intValue(0);
        String message = value.objectValue(1 , String.class);
        listener.onError(code, message);
    }

    /**
     * A null payload is treated as an empty list, so onFeedAdLoad always gets a non-null list; two
     * bridges in, for example, give two FeedAd wrappers out in the same order.
     */
    private void onFeedAdLoad(ValueSet value) {
        List<Bridge> bridges = value.objectValue(0, List.class);
        if (bridges == null) {
            bridges = new ArrayList<>(0);
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (Bridge bridge : bridges) {
            ads.add(new FeedAd(bridge));
        }
        listener.onFeedAdLoad(ads);
    }
}
