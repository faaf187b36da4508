// Stand-in for Umeng push (com.umeng.message): a push message, read from its JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
    }
}
