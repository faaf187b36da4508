/*
 * Lock element model with type code 37. It keeps a fixed array of twelve image items, each with
 * its own visibility, path, URL, flag, mono flag and shader color. It also holds shared settings:
 * opacity, border, multi color, one mask path, a background image path and URL, an image size
 * ratio and a password string. Per-item accessors take an index into the array, and getMinVersion
 * scans the item flags to choose between 1 and 2.
 */
package com.elrebex.note.lock.diy.model;

public class ImagePasswordLockElementModel extends LockElementModel {
    /**
     * Fixes the array length, so every per-item accessor index must lie in 0 to 11; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    private static final int ITEM_COUNT = 12;
    private static final long serialVersionUID = 1L;

    private float mImageSizeRatio = 0.8f;

    /**
     * Per-item record; as a Model subclass it is Serializable, and its defaults are visible, empty
     * path and URL, flag 0, not mono and shader 0.
     */
    public static class ImageItem extends Model {
        private static final long serialVersionUID = 1L;

        public boolean visible = true;
        public String imagePath = "";
        public String imageUrl = "";
        public int imageFlag;
        public boolean mono = false;
        public int colorShader = 0;
    }

    private ImageItem[] mItems;
    private float mOpacity = 1.0f;
    private int mBorderColor;
    private float mBorderWidth;
    private int mMultiColor;
    private String mSvgPathString;
    private String mPassword;

    private String mBackgroundImagePath = "";
    private String mBackgroundImageUrl = "";


    public ImagePasswordLockElementModel() {
        // Fills all twelve slots, and mItems is never reassigned, so no accessor meets a null
        // item.
        mItems = new ImageItem[ITEM_COUNT];
        for (int i = 0; i < ITEM_COUNT; i++) {
            mItems[i] = new ImageItem();
        }
    }

    @Override
    public int getElementType() {
        return 37;
    }

    @Override
    public int getMinVersion() {
        // Returns 2 as soon as any item has bit 0 set. For example, flag 3 gives 3 & 1 = 1 and
        // returns 2, while flag 2 gives 2 & 1 = 0 and is skipped. A new model with all flags 0
        // returns 1.
        for (ImageItem item : mItems) {
            if ((item.imageFlag & 1) != 0) {
                return 2;
            }
        }

        return 1;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public int getColorShader(int index) {
        return mItems[index].colorShader;
    }

    public int getImageFlag(int index) {
        return mItems[index].imageFlag;
    }

    public String getImagePath(int index) {
        return mItems[index].imagePath;
    }

    public float getImageSizeRatio() {
        return mImageSizeRatio;
    }

    public String getImageUrl(int index) {
        return mItems[index].imageUrl;
    }

    public boolean getItemVisibility(int index) {
        return mItems[index].visible;
    }

    /**
     * The index is ignored: all items share the single mask path set by setMaskPathString.
     */
    public String getMaskPathString(int index) {
        return mSvgPathString;
    }

    public int getMultiColor() {
        return mMultiColor;
    }

    public float getOpacity() {
        return mOpacity;
    }

    /**
     * The background path and URL start as empty strings rather than null.
     */
    public String getmBackgroundImagePath() {
        return mBackgroundImagePath;
    }

    public String getmBackgroundImageUrl() {
        return mBackgroundImageUrl;
    }

    /**
     * mPassword starts null; this class overrides neither updatePassword nor hasPassword, so the
     * inherited versions apply and only setmPassword changes the stored value.
     */
    public String getmPassword() {
        return mPassword;
    }

    public boolean isMono(int index) {
        return mItems[index].mono;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    public void setColorShader(int index, int colorShader) {
        mItems[index].colorShader = colorShader;
    }

    public void setImageFlag(int index, int imageFlag) {
        mItems[index].imageFlag = imageFlag;
    }

    public void setImagePath(int index, String path) {
        mItems[index].imagePath = path;
    }

    public void setImageSizeRatio(float imageSizeRatio) {
        mImageSizeRatio = imageSizeRatio;
    }

    public void setImageUrl(int index, String url) {
        mItems[index].imageUrl = url;
    }

    public void setItemVisibility(int index, boolean visible) {
        mItems[index].visible = visible;
    }

    public void setMaskPathString(String maskPathString) {
        mSvgPathString = maskPathString;
    }

    public void setMono(int index, boolean isMono) {
        mItems[index].mono = isMono;
    }

    public void setMultiColor(int multiColor) {
        mMultiColor = multiColor;
    }

    public void setOpacity(float opacity) {
        this.mOpacity = opacity;
    }

    public void setmBackgroundImagePath(String mBackgroundImagePath) {
        this.mBackgroundImagePath = mBackgroundImagePath;
    }

    public void setmBackgroundImageUrl(String mBackgroundImageUrl) {
        this.mBackgroundImageUrl = mBackgroundImageUrl;
    }

    public void setmPassword(String password) {
        this.mPassword = password;
    }
}
