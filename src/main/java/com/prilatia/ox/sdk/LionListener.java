/*
 * Callbacks a host implements to follow an ad; LionInfoStreamView calls every one except
 * onLoadFailed.
 */
package com.prilatia.ox.sdk;

public interface LionListener {

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onCloseClick();

    void onAdExposure();

    void onAdClick();

    void onLoadFailed();
}
