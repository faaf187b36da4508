/*
 * Success or failure callbacks for an ad, with success passing the ecpm as a string.
 */
package com.prilatia.ox.sdk;

public interface LionNsTmListener {

    void onReceiveAd(String ecpm);

    void onFailedToReceiveAd();
}
