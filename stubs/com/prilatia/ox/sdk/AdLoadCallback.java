// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): told how an ad load went (both builds' callback names, one answer).
package com.prilatia.ox.sdk;

import com.prilatia.ox.sdk.http.BaseResponse2;

public interface AdLoadCallback {
    void onSuccess(BaseResponse2 response);

    default void onFailure(String error) {
    }

    default void onError(String error) {
        onFailure(error);
    }

    default void onHide() {
    }

    default void onNoAd() {
        onError("no ad");
        onHide();
    }
}
