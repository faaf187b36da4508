/*
 * Maps dislike dialog events from the Bridge call channel onto a
 * TTAdDislike.DislikeInteractionCallback. call handles three event ids inline: show and cancel
 * carry no data, and selection unpacks three positional values from the argument ValueSet.
 * values() returns the default value set assigned in the constructor.
 */
package com.bytedance.sdk.openadsdk.dislike.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import bridge.proto.value.common.shared.util.BackgroundElement;

public class DislikeBridge implements Bridge {

    /**
     * A null callback turns every event into a no-op.
     */
    private final TTAdDislike.DislikeInteractionCallback listener;
    private ValueSet valueSet;

    public DislikeBridge(TTAdDislike.DislikeInteractionCallback listener) {
        this.listener = listener;
        valueSet = BackgroundElement.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) return null;
        // the event id selects the listener callback
        switch (type) {
            case 244101:
                listener.onShow();
                break;
            case 244102:
                int position = args.intValue(0);
                String value = args.objectValue(1 , String.class);
                boolean enforce = args.booleanValue(2);
                listener.onSelected(position, value, enforce);
                break;
            case 244103:
                listener.onCancel();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

}
