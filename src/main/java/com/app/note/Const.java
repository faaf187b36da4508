package com.app.note;

import java.util.Arrays;
import java.util.List;

import app.core.note.ColorData;

/**
 * 便签编辑的常量
 */
public final class Const {
    /**
     * 便签文字可选的颜色(底部颜色栏): 编辑器的文字预设色, 第一个为默认文字颜色
     */
    public static final List<String> NOTE_COLOR_LIST = Arrays.asList(ColorData.TEXT_COLORS);

    private Const() {
    }
}
