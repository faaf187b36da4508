// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): an ad request, app key (the package name here) and slot id.
package com.prilatia.ox.sdk.http;

import android.content.Context;

public class AdConfig {
    private final String appKey;
    private final String adslotId;

    private AdConfig(AdConfigBuilder builder) {
        appKey = builder.appKey;
        adslotId = builder.adslotId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdslotId() {
        return adslotId;
    }

    public static class AdConfigBuilder {
        private final String appKey;
        private String adslotId;

        public AdConfigBuilder(Context context) {
            appKey = context.getPackageName();
        }

        public AdConfigBuilder setAdslotId(int slotId) {
            adslotId = String.valueOf(slotId);
            return this;
        }

        public AdConfigBuilder setMode(int slotId) {
            return setAdslotId(slotId);
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
