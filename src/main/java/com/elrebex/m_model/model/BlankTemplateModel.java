/*
 * Wraps one WallpaperMaterialModel, null until set, as a blank template item and reports the fixed
 * model type 28 through IModel.
 */
package com.elrebex.m_model.model;

import com.elrebex.m_model.materialModel.WallpaperMaterialModel;

/**
 * 空白模板实体类
 */
public class BlankTemplateModel implements IModel {
    private WallpaperMaterialModel mWallpaperMaterialModel;

    public WallpaperMaterialModel getWallpaperMaterialModel() {
        return mWallpaperMaterialModel;
    }

    public void setWallpaperMaterialModel(WallpaperMaterialModel wallpaperMaterialModel) {
        mWallpaperMaterialModel = wallpaperMaterialModel;
    }

    @Override
    public int getModelType() {
        return 28;
    }
}
