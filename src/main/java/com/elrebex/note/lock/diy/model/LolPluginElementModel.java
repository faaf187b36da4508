/*
 * Element model with type code 134 and minimum version 5 that stores only an image path, which
 * starts null.
 */
package com.elrebex.note.lock.diy.model;

public class LolPluginElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private String mImagePath;

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    public int getElementType() {
        return 134;
    }

    @Override
    public int getMinVersion() {
        return 5;
    }
}
