/*
 * Holds one theme package's description as plain mutable state: an ID string, a numeric server ID,
 * preview and small-thumbnail URLs, a download URL, a size, three flags and an extra-info object.
 * Every getter returns its field as last set, and every setter stores its argument without checks,
 * so null strings and negative sizes pass straight through. Fields never set keep their declared
 * defaults: null references, size 0, false flags and a server ID of -1.
 */
package com.elrebex.note.lock.diy.model;

import com.elrebex.note.lock.diy.ThemeExtraInfo;

public class ThemePackageModel extends Model {
    private static final long serialVersionUID = 1L;
    private String mThemeID;        //主题包ID
    /**
     * Starts at -1 rather than 0, so getServerID returns -1 until setServerID stores another
     * value.
     */
    private long mServerID = -1;
    private String mThumbUrl;       //主题包预览图
    private String mSmallThumbUrl;  //小缩略图Url
    private boolean mIsVip = false;
    private String mDownloadUrl;
    private boolean mIsLol = false;
    private boolean mIsOriginalTheme = false;
    /**
     * Stays 0 until setSize is called; this class fixes no unit for it.
     */
    private int mSize;
    /**
     * Never created here, so getExtraInfo returns null until setExtraInfo stores an object.
     */
    private ThemeExtraInfo mExtraInfo;

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public ThemeExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    public long getServerID() {
        return mServerID;
    }

    public int getSize() {
        return mSize;
    }

    public String getSmallThumbUrl() {
        return mSmallThumbUrl;
    }

    public String getThemeID() {
        return mThemeID;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public boolean isLol() {
        return mIsLol;
    }

    public boolean isOriginalTheme() {
        return mIsOriginalTheme;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public void setExtraInfo(ThemeExtraInfo extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    public void setIsLol(boolean isLol) {
        this.mIsLol = isLol;
    }

    public void setIsOriginalTheme(boolean isOriginalTheme) {
        this.mIsOriginalTheme = isOriginalTheme;
    }

    public void setIsVip(boolean isVip) {
        this.mIsVip = isVip;
    }

    public void setServerID(long serverID) {
        this.mServerID = serverID;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.mSmallThumbUrl = smallThumbUrl;
    }

    public void setThemeID(String themeID) {
        this.mThemeID = themeID;
    }

    public void setThumbUrl(String thumbUrl) {
        this.mThumbUrl = thumbUrl;
    }
}
