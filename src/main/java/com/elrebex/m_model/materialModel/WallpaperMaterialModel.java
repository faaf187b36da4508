/*
 * Describes one background material. It holds identity and text fields, a color, up to three image
 * URLs for the head, middle and footer parts, thumbnails, price and access flags, plus a selection
 * flag for the UI. converToWallpaperModel turns it into a WallpaperModel, and getDownloadUrl
 * collects whichever image URLs are present. Its material id is the wallpaper id.
 */
package com.elrebex.m_model.materialModel;

import android.text.TextUtils;

import com.elrebex.m_model.serializeModel.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景素材
 */

public class WallpaperMaterialModel implements BaseMaterialModel
{
    private long wallpaperTypeId;
    private long wallpaperId;
    private String wallpaperName;
    private String wallpaperDesc;
    private String wallpaperTag;
    private String wallpaperColor;
    private String headImgUrl;
    private String middleImgUrl;
    private String footerImgUrl;
    
    /**
     * Holds a string mode, copied as-is into WallpaperModel.setMode during conversion.
     * wallpaperTypeId is a separate numeric category id.
     */
    private String wallpaperType;

    private String thumbUrl;
    private String smallThumbUrl; //小图

    private float price;
    private int needVip;
    private int isInAdFree;
    //用于界面显示
    private boolean isSelect;

    /**
     * Copies only the type, id, color and three image URLs. The name, description, tag,
     * thumbnails, price and flags are not carried over, so changes to those fields never reach the
     * result. A new object is built on each call, and null fields are passed to the setters as
     * null.
     */
    public WallpaperModel converToWallpaperModel()
    {
        WallpaperModel wallpaperModel = new WallpaperModel();
        wallpaperModel.setMode(getWallpaperType());
        wallpaperModel.setResId(getWallpaperId());
        wallpaperModel.setColor(getWallpaperColor());
        wallpaperModel.setHeaderImageURL(getHeadImgUrl());
        wallpaperModel.setMiddleImageURL(getMiddleImgUrl());
        wallpaperModel.setFooterImageURL(getFooterImgUrl());
        return wallpaperModel;
    }

    /**
     * Builds a fresh list in head, middle, footer order, skipping each URL that TextUtils.isEmpty
     * reports as null or empty. For example, head "h.png", middle null and footer "f.png" give
     * [h.png, f.png]. With all three unset the list is empty, never null, and changing the
     * returned list does not affect this model.
     */
    public List<String> getDownloadUrl()
    {
        ArrayList<String> urlList = new ArrayList<String>();
        if (!TextUtils.isEmpty(headImgUrl))
        {
            urlList.add(headImgUrl);
        }
        if (!TextUtils.isEmpty(middleImgUrl))
        {
            urlList.add(middleImgUrl);
        }
        if (!TextUtils.isEmpty(footerImgUrl))
        {
            urlList.add(footerImgUrl);
        }
        return urlList;
    }

    public String getFooterImgUrl()
    {
        return footerImgUrl;
    }

    public String getHeadImgUrl()
    {
        return headImgUrl;
    }

    public int getIsInAdFree()
    {
        return isInAdFree;
    }

    /**
     * Returns the wallpaper id, not wallpaperTypeId.
     */
    @Override
    public long getMaterialId()
    {
        return getWallpaperId();
    }

    public String getMiddleImgUrl()
    {
        return middleImgUrl;
    }

    public int getNeedVip()
    {
        return needVip;
    }

    public float getPrice()
    {
        return price;
    }

    public String getSmallThumbUrl()
    {
        return smallThumbUrl;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public String getWallpaperColor()
    {
        return wallpaperColor;
    }

    public String getWallpaperDesc()
    {
        return wallpaperDesc;
    }

    public long getWallpaperId()
    {
        return wallpaperId;
    }

    public String getWallpaperName()
    {
        return wallpaperName;
    }

    public String getWallpaperTag()
    {
        return wallpaperTag;
    }

    public String getWallpaperType()
    {
        return wallpaperType;
    }

    public long getWallpaperTypeId()
    {
        return wallpaperTypeId;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setFooterImgUrl(String footerImgUrl)
    {
        this.footerImgUrl = footerImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl)
    {
        this.headImgUrl = headImgUrl;
    }

    public void setIsInAdFree(int isInAdFree)
    {
        this.isInAdFree = isInAdFree;
    }

    public void setMiddleImgUrl(String middleImgUrl)
    {
        this.middleImgUrl = middleImgUrl;
    }

    public void setNeedVip(int needVip)
    {
        this.needVip = needVip;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    public void setSmallThumbUrl(String smallThumbUrl)
    {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    public void setWallpaperColor(String wallpaperColor)
    {
        this.wallpaperColor = wallpaperColor;
    }

    public void setWallpaperDesc(String wallpaperDesc)
    {
        this.wallpaperDesc = wallpaperDesc;
    }

    public void setWallpaperId(long wallpaperId)
    {
        this.wallpaperId = wallpaperId;
    }

    public void setWallpaperName(String wallpaperName)
    {
        this.wallpaperName = wallpaperName;
    }

    public void setWallpaperTag(String wallpaperTag)
    {
        this.wallpaperTag = wallpaperTag;
    }

    public void setWallpaperType(String wallpaperType)
    {
        this.wallpaperType = wallpaperType;
    }

    public void setWallpaperTypeId(long wallpaperTypeId)
    {
        this.wallpaperTypeId = wallpaperTypeId;
    }

    /**
     * Fixed type code 4, the same for every wallpaper regardless of its type fields.
     */
    @Override
    public int getModelType()
    {
        return 4;
    }
}
