// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): dp to pixel conversion (dip2px and dpToPx are the two builds' names).
package com.prilatia.ox.sdk.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
