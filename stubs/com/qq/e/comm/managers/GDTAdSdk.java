// Stand-in for Tencent GDT ads SDK (com.qq.e): init does nothing (no ad is served here).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
