// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): told whether an ad image loaded.
package com.prilatia.ox.sdk.imageloader;

public interface LionLoadCallback {
    void onLoadSuccess();

    void onLoadFailure();
}
