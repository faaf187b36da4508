/*
 * Groups four material lists (paints, sticky groups, typefaces and wallpapers) into one
 * serializable holder with plain getters and setters. The fields are also public, so callers can
 * read or assign them directly without the accessors. No list is created by default, so each one
 * is null until it is set.
 */
package com.elrebex.m_model.model;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

import java.io.Serializable;
import java.util.List;

public class DiaryMaterialModel implements Serializable{

    public List<PaintMaterialModel> paintList;//指定画笔模型
    public List<StickyGroupModel> stickyGroupList;//贴纸组模型
    public List<TypefaceMaterialModel> typefaceList;//字体模型
    public List<WallpaperMaterialModel> wallpaperList;//花纸壁纸模型

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this model.
     */
    public List<PaintMaterialModel> getPaintList() {
        return paintList;
    }

    public List<StickyGroupModel> getStickyGroupList() {
        return stickyGroupList;
    }

    public List<TypefaceMaterialModel> getTypefaceList() {
        return typefaceList;
    }

    public List<WallpaperMaterialModel> getWallpaperList() {
        return wallpaperList;
    }

    /**
     * Stores the given list by reference, and passing null clears it.
     */
    public void setPaintList(List<PaintMaterialModel> paintList) {
        this.paintList = paintList;
    }

    public void setStickyGroupList(List<StickyGroupModel> stickyGroupList) {
        this.stickyGroupList = stickyGroupList;
    }

    public void setTypefaceList(List<TypefaceMaterialModel> typefaceList) {
        this.typefaceList = typefaceList;
    }

    public void setWallpaperList(List<WallpaperMaterialModel> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }
}
