/*
 * Element model with type code 8 that stores a background type code, an image path, a resource
 * index, a tile flag and a color, each read and written through plain getters and setters with no
 * checks or side effects.
 */
package com.elrebex.note.lock.diy.model;

public class BackgroundElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private int mBackgroundType = 0;
    /**
     * Starts as an empty string rather than null, so a caller reading it before setImagePath gets
     * a non-null value.
     */
    private String mImagePath = "";
    private int mResourceIndex = 0;
    private boolean mTiledMode = false;
    private int mBackgroundColor = 0;

    @Override
    public int getElementType() {
        return 8;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public int getResourceIndex() {
        return mResourceIndex;
    }

    /**
     * The accessors are named getTileMode and setTileMode while the field is mTiledMode; both read
     * and write that one field.
     */
    public boolean getTileMode() {
        return mTiledMode;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setBackgroundType(int backgroundType) {
        mBackgroundType = backgroundType;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setResourceIndex(int resourceIndex) {
        mResourceIndex = resourceIndex;
    }

    public void setTileMode(boolean tileMode) {
        mTiledMode = tileMode;
    }
}
