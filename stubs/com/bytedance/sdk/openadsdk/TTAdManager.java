// Stand-in for Pangle ads SDK (com.bytedance.sdk.openadsdk): hands out the ad loader (which serves no ads).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
