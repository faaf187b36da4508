package app;

import app.core.note.ColorData;

/**
 * 贴纸混色可选的颜色: 与 ColorData 同一套预设色与会员色
 */
public class BlendColorInfo {
    public static final String[] PRESET_COLORS = ColorData.COLORS;
    public static final String[] CUSTOM_COLORS = ColorData.COLOR_VALUES;
    public static final String[] ALL_COLORS = PRESET_COLORS;
}
