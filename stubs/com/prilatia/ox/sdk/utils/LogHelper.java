// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): the SDK's log (error and logError are the two builds' names).
package com.prilatia.ox.sdk.utils;

import android.util.Log;

public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void error(String message) {
        Log.e("LionSDK", String.valueOf(message));
    }

    public void logError(String message) {
        error(message);
    }
}
