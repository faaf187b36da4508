/*
 * Keeps, for each image URL, an on-screen rectangle and a real width-to-height ratio in two
 * HashMaps, which getRealRect combines. Both values are stored beforehand through
 * putDisplayLocation and putRatio. A ratio that was never stored reads as 0, and getRealRect then
 * returns the display rectangle unchanged.
 */
package com.elrebex.note.model;

import java.io.Serializable;
import java.util.HashMap;

public class ImageLocationModel implements Serializable {
    private HashMap<String, SerializableRect> mDisplayLocationMap;
    private HashMap<String, Float> mRatioMap;

    public ImageLocationModel() {
        mDisplayLocationMap = new HashMap<>();
        mRatioMap = new HashMap<>();
    }

    public SerializableRect getDisplayLocation(String imageUrl) {
        return mDisplayLocationMap.get(imageUrl);
    }

    public float getRatio(String imageUrl) {
        Float ratio = mRatioMap.get(imageUrl);
        return ratio == null ? 0F : ratio;
    }

    /**
     * Computes the rectangle the whole image would fill if it were scaled to cover the display
     * rectangle and centered on it. For a 100x100 display at (0,0) with a ratio of 2.0, the height
     * stays 100 and the width becomes 200, and left becomes 0 - (200 - 100) / 2 = -50, giving
     * (-50, 0, 150, 100). A ratio of 0.5 instead gives width 100, height 200 and top -50.
     */
    public SerializableRect getRealRect(String imageUrl) {

        SerializableRect displayLocation = getDisplayLocation(imageUrl);
        float realRatio = getRatio(imageUrl);
        // Returns null when no rectangle is stored for the URL, and the stored rectangle itself
        // when the ratio is absent or not positive.
        if (displayLocation == null || realRatio <= 0F) {
            return displayLocation;
        }

        float displayRatio = displayLocation.width() * 1.0f / (displayLocation.height());
        //1.如果真实宽高比例和显示的比例相等
        if (realRatio == displayRatio) {
            return displayLocation;
        }

        //2.如果真实宽高比例大于显示比例，则需要进行固定高度显示，宽度延展
        int realWidth = 0;
        int realHeight = 0;
        if (realRatio > displayRatio) {
            realHeight = displayLocation.height();
            // The int cast truncates toward zero, so a computed width of 133.3 becomes 133.
            realWidth = (int) (realHeight * realRatio);
        }
        //3.如果真实宽高比例小于显示比例，则需要进行固定宽度显示，高度延展
        else {
            realWidth = displayLocation.width();
            realHeight = (int) (realWidth / realRatio);
        }

        SerializableRect rect = new SerializableRect();
        rect.left = (displayLocation.left - (realWidth - displayLocation.width()) / 2);
        rect.top = (displayLocation.top - (realHeight - displayLocation.height()) / 2);
        rect.right = (rect.left + realWidth);
        rect.bottom = (rect.top + realHeight);
        return rect;
    }

    public void putDisplayLocation(String imageUrl, SerializableRect rect) {
        mDisplayLocationMap.put(imageUrl, rect);
    }

    public void putRatio(String imageUrl, float ratio) {
        mRatioMap.put(imageUrl, ratio);
    }
}
