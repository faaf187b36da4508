/*
 * Lazily created shared MediaCache that keeps its files in the sticky directory from StoragePaths.
 */
package app.diary;

import app.util.StoragePaths;

public class StageStore extends MediaCache {
    public static StageStore instance;

    public static StageStore getInstance() {
        if (instance == null) {
            instance = new StageStore();
        }
        return instance;
    }

    @Override
    public String getCacheDirectory() {
        return StoragePaths.getStickyDir();
    }
}
