/*
 * Removes what is stored for one theme key: its image-cache and theme directories go through
 * StoragePaths.deleteRecursively, then ThemeManager drops the entry, and true is returned.
 */
package app.cleanup;

import app.bitmap.cache.StoragePaths;
import diy.theme.apply.ThemeManager;

public class AppCleaner {
    public static boolean clearAppData(String str) {
        StoragePaths.deleteRecursively(StoragePaths.getImageCacheSubDir(str));
        StoragePaths.deleteRecursively(StoragePaths.getThemeSubDir(str));
        ThemeManager.getInstance().removeTheme(str);
        return true;
    }
}
