/*
 * Carries one wallpaper's ID, three image URLs at small, middle and large sizes, an integer size
 * and an extra-info object, all through getters and setters that do no checks.
 */
package com.elrebex.note.lock.diy.model;

import com.elrebex.note.lock.diy.WallpaperExtraInfo;

public class WallpaperModel extends Model {
    private static final long serialVersionUID = 1L;
    private String wallpaperId;
    private String smallUrl;
    private String middleUrl;
    private String largeUrl;
    /**
     * Plain int that stays 0 until setSize is called; this class fixes no unit for it.
     */
    private int size;
    private WallpaperExtraInfo wallpaperExtraInfo;

    /**
     * Builds an empty model: every reference field stays null and size stays 0 until the setters
     * fill them, so the URL getters return null on a fresh instance.
     */
    public WallpaperModel() {
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getMiddleUrl() {
        return middleUrl;
    }

    public int getSize() {
        return size;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public WallpaperExtraInfo getWallpaperExtraInfo() {
        return wallpaperExtraInfo;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public void setMiddleUrl(String middleUrl) {
        this.middleUrl = middleUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setWallpaperExtraInfo(WallpaperExtraInfo wallpaperExtraInfo) {
        this.wallpaperExtraInfo = wallpaperExtraInfo;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }
}
