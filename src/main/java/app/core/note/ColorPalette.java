package app.core.note;

/**
 * 画笔调色板: 与 ColorData 同一套预设色与会员色
 */
public class ColorPalette {
    public static final String[] presetColors = ColorData.COLORS;
    public static final String[] customColors = ColorData.COLOR_VALUES;
}
