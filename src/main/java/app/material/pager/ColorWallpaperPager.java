/*
 * Wallpaper grid with a colour-wallpaper card pinned in the model list. The card is added in the
 * constructor, spared by clearModels and counted by isEmpty as the baseline, so a list of size one
 * reads as empty. Materials are keyed as "wallpaper".
 */
package app.material.pager;

import android.content.Context;

import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ColorWallpaperPager extends TypedMaterialPager {
    public ColorWallpaperPager(@NotNull Context context) {
        super(context);
        getModels().add(new ColorWallpaperModel());
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean hasItemAt(int index) {
        // True up to size minus one; two models give true for index 1 and false for 2.
        return getModels().size() - 1 >= index;
    }

    @Override
    public void clearModels() {
        // 遍历副本，以便在循环中移除
        for (IModel model : new ArrayList<>(getModels())) {
            if (!(model instanceof ColorWallpaperModel)) {
                getModels().remove(model);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getModels().size() <= 1;
    }

    @NotNull
    @Override
    public String getMaterialKey() {
        return "wallpaper";
    }
}
