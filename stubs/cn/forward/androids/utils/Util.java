// Stand-in for Androids (cn.forward.androids, 1993hzw): dp to pixel conversion.
package cn.forward.androids.utils;

import android.content.Context;

public class Util {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
