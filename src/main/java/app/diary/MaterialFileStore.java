/*
 * Provides a lazily created shared MediaCache subclass whose cache directory is the wallpaper
 * directory reported by StoragePaths.
 */
package app.diary;

import app.util.StoragePaths;

/**
 * 素材文件保存路径
 */
public class MaterialFileStore extends MediaCache {
    public static MaterialFileStore instance;

    public static MaterialFileStore getInstance() {
        if (instance == null)
            instance = new MaterialFileStore();
        return instance;
    }

    @Override
    public String getCacheDirectory() {

        return StoragePaths.getWallpaperDir();
    }

}
