package app.diy.resource;

import android.graphics.Color;

/**
 * 锁屏DIY编辑器的预设资源: 颜色选择条(ColorSelectorBar)里的调色板.
 */
public class ShimmerResources {

    // 调色板, 白色在前(选中白色时色块加描边)
    public static final int[] colors = {
            Color.parseColor("#ffffff"), Color.parseColor("#000000"), Color.parseColor("#9e9e9e"),
            Color.parseColor("#f44336"), Color.parseColor("#e91e63"), Color.parseColor("#ff9800"),
            Color.parseColor("#ffeb3b"), Color.parseColor("#8bc34a"), Color.parseColor("#4caf50"),
            Color.parseColor("#00bcd4"), Color.parseColor("#2196f3"), Color.parseColor("#3f51b5"),
            Color.parseColor("#9c27b0"), Color.parseColor("#795548"), Color.parseColor("#ffc0cb"),
            Color.parseColor("#a6c9b8")
    };

    public static final int[] COLORS = colors;

    // 流光图(滑动解锁文字), 第27个是初始流光; 流光图不在首个提交里, 各项暂都指向默认流光图
    public static final int[] ids = new int[28];
    static { java.util.Arrays.fill(ids, com.elrebex.note.R.drawable.shimmer_bg_default); }
}
