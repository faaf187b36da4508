package app.core.note;

import app.util.ScreenUtils;

/**
 * 编辑器调色板: 免费的预设色与会员专享色(颜色选择列表里排在"自定义"之后, 非会员选中时提示开通会员)
 */
public class ColorData {

    // 预设色, 第一个是默认文字颜色
    public static final String[] COLORS = {
            "#333333", "#FFFFFF", "#9E9E9E", "#F44336", "#FF9800", "#FFEB3B", "#8BC34A",
            "#4CAF50", "#00BCD4", "#2196F3", "#3F51B5", "#9C27B0", "#E91E63", "#795548"
    };

    // 会员色
    public static final String[] COLOR_VALUES = {
            "#C9A9A6", "#B8A6C9", "#A6B8C9", "#A6C9B8", "#C9C2A6",
            "#D4B6A0", "#9AA5B1", "#B5C4B1", "#E0C9A6", "#C4B5D4"
    };

    public static final String[] TEXT_COLORS = COLORS;
    public static final String[] VIP_COLORS = COLOR_VALUES;

    // 弹窗左右边距(px)
    public static final int margin = ScreenUtils.dpToPx(30.0F);
}
