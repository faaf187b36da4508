package app.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色字符串与颜色值互转 (手账元素的颜色按 "#AARRGGBB" 保存)
 */
public class ColorUtils {

    /**
     * 解析颜色字符串, 无效时返回0(透明)
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static String toHex(int color) {
        return String.format("#%08X", color);
    }

    public static String toHexColor(int color) {
        return toHex(color);
    }
}
