/*
 * Element model with type code 131 and minimum version 3 that holds two text blocks, one above and
 * one below. Each block has its own text, color, typeface id, opacity and size. There is a single
 * vertical position value for both blocks, and every member is a plain accessor.
 */
package com.elrebex.note.lock.diy.model;

public class HollowTextElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    /**
     * No field has an initializer, so both texts start null and every number starts at 0,
     * including both opacities and sizes, until the setters run.
     */
    private String textAbove;
    private int colorAbove;
    /**
     * Only one positionY exists; the block below has no position field of its own.
     */
    private float positionY;
    private int typefaceAbove;
    /**
     * Opacity and size are plain floats, and the setters apply no range check, so any value passed
     * is stored.
     */
    private float opacityAbove;
    private float sizeAbove;

    private String textBelow;
    private int colorBelow;
    private int typefaceBelow;
    private float opacityBelow;
    private float sizeBelow;

    public int getColorAbove() {
        return colorAbove;
    }

    public int getColorBelow() {
        return colorBelow;
    }

    public float getOpacityAbove() {
        return opacityAbove;
    }

    public float getOpacityBelow() {
        return opacityBelow;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getSizeAbove() {
        return sizeAbove;
    }

    public float getSizeBelow() {
        return sizeBelow;
    }

    public String getTextAbove() {
        return textAbove;
    }

    public String getTextBelow() {
        return textBelow;
    }

    public int getTypefaceAbove() {
        return typefaceAbove;
    }

    public int getTypefaceBelow() {
        return typefaceBelow;
    }

    public void setColorAbove(int colorAbove) {
        this.colorAbove = colorAbove;
    }

    public void setColorBelow(int colorBelow) {
        this.colorBelow = colorBelow;
    }

    public void setOpacityAbove(float opacityAbove) {
        this.opacityAbove = opacityAbove;
    }

    public void setOpacityBelow(float opacityBelow) {
        this.opacityBelow = opacityBelow;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setSizeAbove(float sizeAbove) {
        this.sizeAbove = sizeAbove;
    }

    public void setSizeBelow(float sizeBelow) {
        this.sizeBelow = sizeBelow;
    }

    public void setTextAbove(String textAbove) {
        this.textAbove = textAbove;
    }

    public void setTextBelow(String textBelow) {
        this.textBelow = textBelow;
    }

    public void setTypefaceAbove(int typefaceAbove) {
        this.typefaceAbove = typefaceAbove;
    }

    public void setTypefaceBelow(int typefaceBelow) {
        this.typefaceBelow = typefaceBelow;
    }

    @Override
    public int getElementType() {
        return 131;
    }

    /**
     * Overrides the base minimum of 1 with a constant 3 that does not depend on any field.
     */
    @Override
    public int getMinVersion() {
        return 3;
    }
}
