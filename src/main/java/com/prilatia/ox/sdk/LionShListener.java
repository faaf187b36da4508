/*
 * Adds a single timeout callback to LionListener.
 */
package com.prilatia.ox.sdk;

public interface LionShListener extends LionListener {

    void onTimeOut();
}
