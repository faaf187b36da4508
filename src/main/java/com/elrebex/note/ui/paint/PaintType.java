/*
 * Lists the brush kinds, each paired with the string that brush material types are matched
 * against.
 */
package com.elrebex.note.ui.paint;

public enum PaintType {
    // 颜色库
    COLOR("color"),
    // 图案笔刷
    PATTERN("pattern"),
    // 胶带笔刷
    TAPE("tape"),
    // 曲线笔刷
    LINE("line");

    public String value;

    PaintType(String value) {
        this.value = value;
    }

    /**
     * Returns the constant whose value equals type. A null or unknown string falls back to COLOR.
     */
    public static PaintType getMode(String type) {
        for (PaintType paintType : PaintType.values()) {
            if (paintType.value.equals(type)) {
                return paintType;
            }
        }
        return PaintType.COLOR;
    }
}
