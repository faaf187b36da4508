/*
 * Keeps the context passed to init in a static field, which getContext returns. On Lollipop and
 * later, init checks whether a usage-access settings screen exists and whether usage stats can be
 * read, but it takes no action on either result. isDebug always returns false.
 */
package com.prilatia.ox.sdk;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class LionSDK {
    /**
     * Stays null until init is called.
     */
    private static Context self;

    public static Context getContext() {
        return self;
    }

    public static void init(Context context) {
        self = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isNoOption(context)) {
                if (!isNoSwitch(context)) {// 还没授权

                }
            }
        }
    }

    /**
     * Returns true when at least one activity handles the usage-access settings intent.
     */
    private static boolean isNoOption(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNoSwitch(Context context) {
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        return queryUsageStats != null && !queryUsageStats.isEmpty();
    }

    public static boolean isDebug() {
        return false;
    }
}
