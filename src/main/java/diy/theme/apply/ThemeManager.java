/*
 * Tracks the applied theme id in preferences and tells the rest of the app when it changes. It
 * also creates, looks up and removes theme records through ThemeRepository. applyTheme always
 * stamps the apply time and sends a sticky broadcast. Only when the id actually differs does it
 * report usage, store the new id, broadcast the change and then either enable the lock feature or
 * cancel reporting.
 */
package diy.theme.apply;

import com.elrebex.note.R;

import android.content.Intent;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.diy.model.StageModel;
import com.elrebex.note.lock.diy.model.ThemeModel;

import app.bitmap.cache.StoragePaths;
import app.bitmap.cache.ThemeApplyReporter;
import app.prefs.Preferences;
import app.theme.db.ThemeRepository;
import d.f.b.p.a.b.a.a.m.ThemeEventTracker;

import org.json.JSONArray;

public class ThemeManager {
    public static ThemeManager instance;

    public ThemeManager() {
        new JSONArray();
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    // 获取已经应用的主题ID
    public static String getAppliedThemeId() {
        // Returns "NO_THEME_ID" when no theme has been stored.
        return Preferences.getString2("PREFERENCE_KEY_APPLYED_THEME_ID_V2", "NO_THEME_ID");
    }

    /**
     * A null model counts as not applied. Otherwise its id is compared with the stored one.
     */
    public static boolean isThemeApplied(ThemeModel themeModel) {
        if (themeModel == null) {
            return false;
        }
        String appliedThemeId = getAppliedThemeId();
        return themeModel.getThemeID().equals(appliedThemeId);
    }

    public static void applyTheme(String themeId) {
        // The empty string, "NO_THEME_ID" and "NEW_THEME_ID" are all treated as not applying a
        // real theme. This flag gates the usage report, the touch, and the final enable-or-cancel
        // choice.
        final boolean isApplyTheme = !TextUtils.isEmpty(themeId) && !"NO_THEME_ID".equals(themeId)
                && !"NEW_THEME_ID".equals(themeId);

        // The timestamp and sticky broadcast happen before the change check, so they go out even
        // when the same id is applied again.
        long appliedTheme = System.currentTimeMillis();
        Preferences.putLong("PREFERENCE_KEY_APPLIED_THEME_TIME", appliedTheme);

        // 发送广播通知主题已经变更
        Intent intent = new Intent();
        intent.setAction("com.yy.only.intent.action.ONLY_LOCK_SCREEN_THEME_APPLIED");
        intent.putExtra("EXTRA_SENDER_PACKAGE", BaseApplication.getInstance().getPackageName());
        intent.putExtra("EXTRA_APPLIED_THEME_ID", themeId);
        intent.putExtra("EXTRA_APPLIED_THEME_TIME", appliedTheme);
        BaseApplication.getInstance().sendStickyBroadcast(intent);

        String currentAppliedThemeId = getAppliedThemeId();
        boolean changed = currentAppliedThemeId.compareTo(themeId) != 0;
        // Reapplying the current id stops here, with the applied id and its side effects left as
        // they were.
        if (!changed) {
            return;
        }

        // 统计主题使用时间
        if (isApplyTheme) {
            ThemeEventTracker.getInstance().reportThemeApplySucc(BaseApplication.getInstance(), themeId);
            Preferences.putLong("PREFERENCE_THEME_USE_START_TIME", System.currentTimeMillis());
            Preferences.putBoolean("PREFERENCE_KEY_APPLY_THEME_SUCCESS", true);
        }

        if (isApplyTheme) {
            // Marks the stored theme record through ThemeRepository, if one exists for this id.
            ThemeModel themeModel = ThemeManager.getInstance().findTheme(themeId);
            if (themeModel != null) {
                ThemeRepository.touchTheme(themeModel);
            }
        }

        // The new id is stored before the change broadcast, so receivers that call
        // getAppliedThemeId see the new value.
        Preferences.putString("PREFERENCE_KEY_APPLYED_THEME_ID_V2", themeId);
        Intent applyThemeChangedIntent = new Intent("com.yy.only.ACTION_APPLY_THEME_CHANGED");
        BaseApplication.getInstance().sendBroadcast(applyThemeChangedIntent);

        if (isApplyTheme) {
            Preferences.putBoolean(BaseApplication.getInstance().getString(R.string.enable_lock_fun), true);
        } else {
            ThemeApplyReporter.getInstance().cancelReport();
        }
    }

    /**
     * Same as buildTheme with image caching off.
     */
    public ThemeModel createTheme(StageModel stageModel, String themeId) {
        return buildTheme(stageModel, themeId, false);
    }

    /**
     * packDirType is 3 when external storage is mounted and 2 otherwise. If insertTheme returns
     * true, the model is returned as is. If it returns false, the stage file is saved instead.
     */
    public ThemeModel buildTheme(StageModel stageModel, String themeId, boolean cacheImg) {
        ThemeModel newThemeModel = new ThemeModel();
        newThemeModel.themeID = themeId;
        if (StoragePaths.isExternalStorageMounted()) {
            newThemeModel.packDirType = 3;
        } else {
            newThemeModel.packDirType = 2;
        }
        newThemeModel.setStageModel(stageModel);

        if (ThemeRepository.insertTheme(newThemeModel)) {
            return newThemeModel;
        }

        ThemeRepository.saveStageFile(newThemeModel);
        return newThemeModel;
    }

    /**
     * Both this and clearThemeCache delegate to ThemeRepository.removeLocalTheme.
     */
    public void deleteThemeFiles(String themeId) {
        ThemeRepository.removeLocalTheme(themeId);
    }

    public void clearThemeCache(String themeId) {
        ThemeRepository.removeLocalTheme(themeId);
    }

    /**
     * Saves a model whose only field set is the id, then removes the theme's local files.
     */
    public void removeTheme(String themeId) {
        ThemeModel themeModel = new ThemeModel();
        themeModel.themeID = themeId;
        ThemeRepository.saveTheme(themeModel);
        clearThemeCache(themeId);
    }

    public ThemeModel loadTheme(String themeId) {
        return ThemeRepository.findThemeWithStage(themeId);
    }

    public ThemeModel findTheme(String themeId) {
        return ThemeRepository.findTheme(themeId);
    }
}
