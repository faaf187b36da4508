/*
 * Element model with type code 259 and a single default-alpha flag, which stays false until
 * setHasDefaultAlpha changes it.
 */
package com.elrebex.note.lock.diy.model;

public class BlurBgWithMaskElementModel extends ElementModel {

    private boolean mHasDefaultAlpha = false;

    @Override
    public int getElementType() {
        return 259;
    }

    public boolean getHasDefaultAlpha() {
        return mHasDefaultAlpha;
    }

    public void setHasDefaultAlpha(boolean hasDefaultAlpha) {
        mHasDefaultAlpha = hasDefaultAlpha;
    }
}
