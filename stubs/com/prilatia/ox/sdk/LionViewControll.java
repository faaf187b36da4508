// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): what every Lion ad view offers.
package com.prilatia.ox.sdk;

public interface LionViewControll {
    void loadAd(int slotId);

    void setAdListener(LionListener listener);

    void destroy();
}
