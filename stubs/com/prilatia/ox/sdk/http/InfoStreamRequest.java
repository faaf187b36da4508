// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): an exposure (type 0) or click (type 1) report, built and kept as given.
package com.prilatia.ox.sdk.http;

import android.content.Context;

public class InfoStreamRequest {
    private final String type;
    private final String data1;
    private final String data2;
    private final String clickUrl;
    private final String adslotId;
    private final String activityId;
    private final String requestId;

    private InfoStreamRequest(Builder b) {
        type = b.type;
        data1 = b.data1;
        data2 = b.data2;
        clickUrl = b.clickUrl;
        adslotId = b.adslotId;
        activityId = b.activityId;
        requestId = b.requestId;
    }

    public static class Builder {
        private String type;
        private String data1;
        private String data2;
        private String clickUrl;
        private String adslotId;
        private String activityId;
        private String requestId;

        public Builder(Context context) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setData1(String data1) {
            this.data1 = data1;
            return this;
        }

        public Builder setData2(String data2) {
            this.data2 = data2;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public Builder setAdslotId(String adslotId) {
            this.adslotId = adslotId;
            return this;
        }

        public Builder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public InfoStreamRequest build() {
            return new InfoStreamRequest(this);
        }
    }
}
