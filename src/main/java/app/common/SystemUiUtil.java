/*
 * Sets and clears system UI visibility flags on an Activity's decor view to hide or show the
 * status and navigation bars. Each helper reads the current flags and changes only the given bits,
 * so other flags already set are kept.
 */
package app.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemUiUtil
{
    /**
     * 移除指定的系统UI flag
     */
    public static void clearSystemUiFlags(Activity activity, int flag)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int oldFlag = decorView.getSystemUiVisibility();
            // Clears only the given bits: old flags 0x6 with flag 0x2 give 0x6 & ~0x2 = 0x4.
            oldFlag = oldFlag & (~flag);
            decorView.setSystemUiVisibility(oldFlag);
        }
    }

    /**
     * 沉浸式隐藏导航栏
     */
    public static void hideSystemBars(Activity activity)
    {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags. The
        // LAYOUT flags lay content out as if the navigation bar were hidden, so content does not
        // jump when the bar toggles.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        SystemUiUtil.addSystemUiFlags(activity, flags);
    }

    /**
     * 沉浸式隐藏状态栏
     */
    public static void enterImmersiveMode(Activity activity)
    {
        int immersiveUiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        SystemUiUtil.addSystemUiFlags(activity, immersiveUiOptions);
    }

    /**
     * 添加新的系统UI标志
     */
    public static void addSystemUiFlags(Activity activity, int newFlags)
    {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // ORs the new bits into the current value instead of replacing it.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | newFlags);
    }

    /**
     * 清除隐藏导航栏的标志
     */
    public static void hideNavigationBar(Activity activity)
    {
        clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 清除隐藏状态栏的标志
     */
    public static void hideStatusBar(Activity activity)
    {
        clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

}
