/*
 * Routes native ad load results from the Bridge call channel into a TTAdNative.NativeAdListener.
 * call dispatches on two event ids to private handlers that read the argument ValueSet by slot
 * index. A successful load arrives as a list of raw Bridge objects, and each one becomes a
 * NativeAd proxy in a fresh list. values() returns the default value set stored at construction.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.wrapper.api.proxy.NativeAd;

import bridge.proto.value.common.shared.util.BackgroundElement;

import java.util.ArrayList;
import java.util.List;

public class NativeAdBridge implements Bridge {

    /**
     * If this is null, call ignores all events.
     */
    private final TTAdNative.NativeAdListener listener;
    private ValueSet valueSet;

    public NativeAdBridge(TTAdNative.NativeAdListener listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 143101:
                onError(args);
                break;
            case 143102:
                onNativeAdLoad(args);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Expects the code in slot 0 and the message in slot 1.
     */
    private void onError(ValueSet value) {
        int code = value.intValue(0);
        String message = value.objectValue(1 , String.class);
        listener.onError(code, message);
    }

    /**
     * Slot 0 may be absent; it is then replaced by an empty list, so the listener sees an empty
     * list and not null. For example, four bridges produce four NativeAd wrappers in input order.
     */
    private void onNativeAdLoad(ValueSet value) {
        List<Bridge> nativeAdList = value.objectValue(0, List.class);
        if (nativeAdList == null) {
            nativeAdList = new ArrayList<>(0);
        }
        List<TTNativeAd> tmpList = new ArrayList<>();
        for (Bridge bridge : nativeAdList) {
            tmpList.add(new NativeAd(bridge));
        }
        listener.onNativeAdLoad(tmpList);
    }
}
