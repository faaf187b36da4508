/*
 * Holds one banner record with a getter and setter per field and a toString that prints a subset
 * of them. The TYPE_ constants and AD_TYPE_VIP are string constants, and nothing in the class
 * checks bannerType against any of them.
 */
package com.elrebex.m_model.model;

import com.google.gson.JsonObject;

public class BannerModel
{
    /**
     * Type constants are plain strings, so comparisons with bannerType must use equals rather than
     * ==.
     */
    public static final String TYPE_AD = "ad";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_DIARY = "diary";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_URL = "url";
    /**
     * VIP广告样式
     */
    public static final String AD_TYPE_VIP = "vip";

    private long bannerId;
    private String bannerType;
    private String bannerName;
    private String bannerTitle;
    private String bannerDesc;
    private String bannerData;
    private int bannerStatus;
    private String createDatetime;
    private String bannerImageUrl;
    /**
     * Sort value and channel list are stored as strings, so any numeric order or list split is
     * left to callers; sorting "10" and "9" as text puts "10" first.
     */
    private String bannerSort;
    private String channelList;
    /**
     * Holds a Gson JsonObject tree as-is; this class reads no typed values out of it.
     */
    private JsonObject bannerInfo;

    public String getBannerData()
    {
        return bannerData;
    }

    public String getBannerDesc()
    {
        return bannerDesc;
    }

    public long getBannerId()
    {
        return bannerId;
    }

    public String getBannerImageUrl()
    {
        return bannerImageUrl;
    }

    public JsonObject getBannerInfo() {
        return bannerInfo;
    }

    public String getBannerName()
    {
        return bannerName;
    }

    public String getBannerSort()
    {
        return bannerSort;
    }

    public int getBannerStatus()
    {
        return bannerStatus;
    }

    public String getBannerTitle()
    {
        return bannerTitle;
    }

    public String getBannerType()
    {
        return bannerType;
    }

    public String getChannelList() {
        return channelList;
    }

    public String getCreateDatetime()
    {
        return createDatetime;
    }

    public void setBannerData(String bannerData)
    {
        this.bannerData = bannerData;
    }

    public void setBannerDesc(String bannerDesc)
    {
        this.bannerDesc = bannerDesc;
    }

    public void setBannerId(long bannerId)
    {
        this.bannerId = bannerId;
    }

    public void setBannerImageUrl(String bannerImageUrl)
    {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setBannerInfo(JsonObject bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setBannerName(String bannerName)
    {
        this.bannerName = bannerName;
    }

    public void setBannerSort(String bannerSort)
    {
        this.bannerSort = bannerSort;
    }

    public void setBannerStatus(int bannerStatus)
    {
        this.bannerStatus = bannerStatus;
    }

    public void setBannerTitle(String bannerTitle)
    {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerType(String bannerType)
    {
        this.bannerType = bannerType;
    }

    public void setChannelList(String channelList)
    {
        this.channelList = channelList;
    }

    public void setCreateDatetime(String createDatetime)
    {
        this.createDatetime = createDatetime;
    }

    /**
     * Includes only ID, type, title, description, data, image URL and channel list; name, sort,
     * status, creation time and bannerInfo are left out. Strings are wrapped in single quotes and
     * null prints as 'null', e.g. BannerModel{bannerId=5, bannerType='url', bannerTitle='null',
     * ...}.
     */
    @Override
    public String toString() {
        return "BannerModel{" +
                "bannerId=" + bannerId +
                ", bannerType='" + bannerType + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", bannerDesc='" + bannerDesc + '\'' +
                ", bannerData='" + bannerData + '\'' +
                ", bannerImageUrl='" + bannerImageUrl + '\'' +
                ", channelList='" + channelList + '\'' +
                '}';
    }
}
