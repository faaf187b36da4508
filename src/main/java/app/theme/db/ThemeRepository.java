/*
 * Binds ThemeContentUtils to the application context and ThemeProvider's two Uris: localThemeUri
 * for full theme rows and myOriginalThemeUri for id-only records. It also supplies the table
 * schemas that ThemeDbHelper runs when it creates or upgrades the database.
 */
package app.theme.db;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.storage.ThemeProvider;
import com.elrebex.note.lock.diy.model.ThemeModel;

import app.bitmap.cache.StoragePaths;
import diy.theme.apply.ThemeManager;

import java.util.Date;

public class ThemeRepository {

    public static void addLocalTheme(String themeId) {
        ThemeContentUtils.insertThemeId(BaseApplication.getInstance(), ThemeProvider.myOriginalThemeUri, themeId);
    }

    /**
     * Sets downloadSize, packDirType and status (to 3) on the passed model only, and resets the
     * applied theme to "NO_THEME_ID" if this theme is applied. It then deletes the theme's
     * LocalTheme row and returns whether a row was removed.
     */
    public static boolean saveTheme(ThemeModel theme) {
        theme.downloadSize = 0;
        theme.packDirType = 0;
        theme.status = 3;
        if (ThemeManager.isThemeApplied(theme)) {
            ThemeManager.applyTheme("NO_THEME_ID");
        }
        return ThemeContentUtils.deleteThemeRecord(BaseApplication.getInstance(), ThemeProvider.localThemeUri, theme);
    }

    public static boolean removeLocalTheme(String themeId) {
        return ThemeContentUtils.deleteThemeId(BaseApplication.getInstance(), ThemeProvider.myOriginalThemeUri, themeId);
    }

    public static String getLocalTableSql() {
        return ThemeContentUtils.createThemeTableSql("LocalTheme");
    }

    /**
     * MyOriginalTheme uses the id-only schema, and LocalTheme uses the full one.
     */
    public static String getMyOriginalTableSql() {
        return ThemeContentUtils.createLocalTableSql("MyOriginalTheme");
    }

    public static ThemeModel findThemeWithStage(String themeId) {
        return ThemeContentUtils.queryThemeWithStage(BaseApplication.getInstance(), ThemeProvider.localThemeUri, themeId);
    }

    public static ThemeModel findTheme(String themeId) {
        return ThemeContentUtils.queryTheme(BaseApplication.getInstance(), ThemeProvider.localThemeUri, themeId);
    }

    public static boolean insertTheme(ThemeModel theme) {
        return ThemeContentUtils.insertThemeRecord(BaseApplication.getInstance(), ThemeProvider.localThemeUri, theme);
    }

    /**
     * Writes the stage JSON without touching the database; returns false when there is no theme or
     * no stage model.
     */
    public static boolean saveStageFile(ThemeModel theme) {
        if (theme != null && theme.getStageModel() != null) {
            theme.getStageModel().toFile(StoragePaths.getThemeJsonPath(theme.themeID));
            return true;
        }
        return false;
    }

    public static boolean touchTheme(ThemeModel theme) {
        // Sets the model's update time to the current time in milliseconds and then writes only
        // that column; the model keeps the new time even when no row matches.
        theme.updateTime = new Date().getTime();
        return ThemeContentUtils.updateThemeTime(BaseApplication.getInstance(), ThemeProvider.localThemeUri, theme);
    }
}
