/*
 * Element model with type code 132 and minimum version 4 that stores only a typeface id, which
 * defaults to 0, and a color, which defaults to -1.
 */
package com.elrebex.note.lock.diy.model;

public class NotificationBarElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private int mTypefaceId = 0;
    private int mColor = -1;

    @Override
    public int getElementType() {
        return 132;
    }

    public int getColor() {
        return mColor;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
    }

    @Override
    public int getMinVersion() {
        return 4;
    }
}
