/*
 * Lazily created singleton that owns a FileCache rooted in the app's cache directory, used to drop
 * the cached diary book list. It also returns the base resource URL, reading it from Preferences
 * with a built-in default.
 */
package app.prefs;

import app.util.FileCache;
import app.util.StoragePaths;
import app.user.UserManager;

import java.io.File;

public class UserDataCache {
    public static UserDataCache instance;
    public FileCache cache;

    public UserDataCache() {
        // The directory is created before FileCache.create so the cache has a root that exists.
        String baseDir = StoragePaths.getCacheDir();
        File baseDirFile = new File(baseDir);
        if (!baseDirFile.exists()) {
            baseDirFile.mkdirs();
        }
        cache = FileCache.create(baseDirFile);
    }

    public static UserDataCache getInstance() {
        if (instance == null) {
            // Double-checked creation: the lock is taken only while the instance is still null.
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserDataCache();
                }
            }
        }
        return instance;
    }

    public void clearBookList() {
        // clear() currently removes only this one entry.
        cache.remove("USER_DIARY_BOOK_LIST");
    }

    public void clear() {
        clearBookList();
    }

    public String getBaseResUrl() {
        // The default is used only when no base_res_url value has been stored.
        return Preferences.getString2("base_res_url",
                "http://img.diary.example/upload_file/user/diary/");
    }
}
