// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): loads an ad; every load answers onNoAd (no ad is served here).
package com.prilatia.ox.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prilatia.ox.sdk.http.AdConfig;
import com.prilatia.ox.sdk.http.LionResponse;

public class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdLoadCallback callback;

    public AdLoader(LionResponse.LionResponseBuilder responseBuilder, AdLoadCallback callback, Context context) {
        this.callback = callback;
    }

    public void load(AdConfig config) {
        handler.post(() -> {
            if (callback != null) {
                callback.onNoAd();
            }
        });
    }

    public void execute(AdConfig config) {
        load(config);
    }

    public void destroy() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        destroy();
    }
}
