// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): exposure and click reports, which go nowhere (no ad server here).
package com.prilatia.ox.sdk;

import android.content.Context;

import com.prilatia.ox.sdk.http.InfoStreamRequest;
import com.prilatia.ox.sdk.http.LionResponse;

public class InfoStreamRequester {
    public InfoStreamRequester(LionResponse.LionResponseBuilder responseBuilder, LionClickCallback callback, Context context) {
    }

    public void send(InfoStreamRequest request) {
    }

    public void execute(InfoStreamRequest request) {
        send(request);
    }

    public void destroy() {
    }

    public void cancel() {
        destroy();
    }
}
