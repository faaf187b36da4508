/*
 * Background category model whose category id and name come from its own wallpaper type fields, so
 * generic CategoryModel code sees wallpaperTypeId and wallpaperTypeName. It also carries an icon
 * URL and an integer status, which the category getters do not use. It reports a fixed model type
 * code of 5.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.CategoryModel;

/**
 * 背景类别
 */

public class WallpaperTypeModel extends CategoryModel
{
    private String wallpaperTypeIcon;
    private String wallpaperTypeName;
    private long wallpaperTypeId;
    /**
     * Stored and returned as given; nothing in this class interprets its values.
     */
    private int wallpaperTypeStatus;

    @Override
    public long getTypeId()
    {
        return getWallpaperTypeId();
    }

    @Override
    public String getTypeName()
    {
        return getWallpaperTypeName();
    }

    public String getWallpaperTypeIcon()
    {
        return wallpaperTypeIcon;
    }

    public long getWallpaperTypeId()
    {
        return wallpaperTypeId;
    }

    public String getWallpaperTypeName()
    {
        return wallpaperTypeName;
    }

    public int getWallpaperTypeStatus()
    {
        return wallpaperTypeStatus;
    }

    public void setWallpaperTypeIcon(String wallpaperTypeIcon)
    {
        this.wallpaperTypeIcon = wallpaperTypeIcon;
    }

    public void setWallpaperTypeId(long wallpaperTypeId)
    {
        this.wallpaperTypeId = wallpaperTypeId;
    }

    public void setWallpaperTypeName(String wallpaperTypeName)
    {
        this.wallpaperTypeName = wallpaperTypeName;
    }

    public void setWallpaperTypeStatus(int wallpaperTypeStatus)
    {
        this.wallpaperTypeStatus = wallpaperTypeStatus;
    }

    @Override
    public int getModelType()
    {
        return 5;
    }
}
