/*
 * Element model with type code 130 that stores a typeface id, a text scale, a separate scale, a
 * shader color and an image path, and raises getMinVersion from the base 1 to 2.
 */
package com.elrebex.note.lock.diy.model;

public class BatteryElementModel extends ElementModel {

    /**
     * No field has an initializer, so a new instance reports 0 for the id, both scales and the
     * color, and a null image path, until the setters run.
     */
    private int mTypefaceId;
    private float mTextScale;
    private float mScale;
    private int mShaderColor;
    private String mImagePath;

    public String getImagePath() {
        return mImagePath;
    }

    public float getScale() {
        return mScale;
    }

    public int getShaderColor() {
        return mShaderColor;
    }

    public float getTextScale() {
        return mTextScale;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setShaderColor(int shaderColor) {
        mShaderColor = shaderColor;
    }

    public void setTextScale(float textScale) {
        mTextScale = textScale;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
    }

    @Override
    public int getElementType() {
        return 130;
    }

    @Override
    public int getMinVersion() {
        return 2;
    }
}
