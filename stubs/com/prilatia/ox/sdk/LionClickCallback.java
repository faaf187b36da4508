// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): told how an exposure or click report went (onFailure and onError are one callback under two names).
package com.prilatia.ox.sdk;

public interface LionClickCallback {
    void onSuccess();

    default void onFailure(String error) {
    }

    default void onError(String error) {
        onFailure(error);
    }
}
