// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): makes an ad URL absolute (buildUrl and normalize are the two builds' names).
package com.prilatia.ox.sdk.utils;

import android.text.TextUtils;

public class UrlUtils {
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed.contains("://") ? trimmed : "http://" + trimmed;
    }

    public static String buildUrl(String url) {
        return normalize(url);
    }
}
