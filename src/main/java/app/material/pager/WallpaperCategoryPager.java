/*
 * Wallpaper category pager that, when customEnabled is set, binds the adapter to its own list.
 * That list has a colour card and a customise card pinned before the loaded wallpapers and is
 * rebuilt on every load. Without customEnabled the list stays empty and unbound, and the base
 * loading and emptiness rules apply.
 */
package app.material.pager;

import android.content.Context;

import app.common.RecyclerDecorations;
import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.m_model.model.CustomizeWallpaperModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCategoryPager extends MaterialCategoryPager2 {
    private ColorWallpaperModel colorWallpaperModel;
    private CustomizeWallpaperModel customizeWallpaperModel;

    private List<IModel> models;
    private boolean customEnabled;

    public WallpaperCategoryPager(Context context){
        // Defaults to no pinned cards and no full span.
        this(context, false, false);
    }

    public WallpaperCategoryPager(Context context, boolean customEnabled, boolean fullSpan) {
        super(context, fullSpan);
        models = new ArrayList<>();
        this.customEnabled = customEnabled;

        if(customEnabled){
            adapter.setItems(models);
            colorWallpaperModel = new ColorWallpaperModel();
            models.add(colorWallpaperModel);
            customizeWallpaperModel = new CustomizeWallpaperModel();
            models.add(customizeWallpaperModel);
        }
    }

    @Override
    public String getMaterialType() {
        return "wallpaper";
    }

    @Override
    public void bindRecyclerView() {
        // Edit mode gets the wallpaper decoration; otherwise the style is chosen by material type.
        if(adapter.isEditMode()){
            RecyclerDecorations.applyWallpaperDecoration(recyclerView, true);
        }else{
            RecyclerDecorations.applyStyle(recyclerView, getMaterialType());
        }
    }

    @Override
    public void onDataLoaded(int currentPage, boolean hasNext) {
        if(customEnabled){
            // Five loaded wallpapers give a seven-item list: colour at 0, customise at 1, then the
            // wallpapers.
            models.clear();
            models.add(colorWallpaperModel);
            models.add(customizeWallpaperModel);
            models.addAll(dataManager.getItems());
        }

        super.onDataLoaded(currentPage, hasNext);
    }

    @Override
    public boolean isEmpty() {
        if(customEnabled){
            // The two pinned cards are always present, so the pager never counts as empty in this
            // mode.
            return false;
        }

        return super.isEmpty();
    }
}
