/*
 * Lock element model with type code 32 that stores a border color and width, a multi color, an
 * item size ratio, a list of PatternLockItemModel items and a password string. It overrides both
 * password hooks, so updatePassword writes the string and hasPassword reflects it.
 */
package com.elrebex.note.lock.diy.model;

import java.util.ArrayList;

public class PatternLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    private int mBorderColor;

    private float mBorderWidth;

    /**
     * Null until setItemModels runs; the list is stored and returned by reference, so changes a
     * caller makes to it show up here.
     */
    private ArrayList<PatternLockItemModel> mItemModels;

    private float mItemSizeRatio = 0.8f;

    private int mMultiColor;

    private String mPassword;

    @Override
    public int getElementType() {
        return 32;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public ArrayList<PatternLockItemModel> getItemModels() {
        return mItemModels;
    }

    public float getItemSizeRatio() {
        return mItemSizeRatio;
    }

    public int getMultiColor() {
        return mMultiColor;
    }

    public String getPassword() {
        return mPassword;
    }

    @Override
    public int getMinVersion() {
        // Only the first item's flag is read, so flag 1 gives 2 and flag 0 gives 1. A null list
        // throws NullPointerException, and an empty list throws IndexOutOfBoundsException.
        if ((mItemModels.get(0).getImageFlag() & 1) != 0) {
            return 2;
        }

        return 1;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    public void setItemModels(ArrayList<PatternLockItemModel> itemModels) {
        mItemModels = itemModels;
    }

    public void setItemSizeRatio(float itemSizeRatio) {
        mItemSizeRatio = itemSizeRatio;
    }

    public void setMultiColor(int multiColor) {
        mMultiColor = multiColor;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    public boolean hasPassword() {
        return mPassword != null && mPassword.length() != 0;
    }

    @Override
    public void updatePassword(Object password) {
        // The cast throws ClassCastException for a non-String argument; null is accepted and makes
        // hasPassword return false.
        mPassword = (String) password;
    }
}
