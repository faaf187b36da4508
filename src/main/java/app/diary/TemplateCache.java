/*
 * Media cache shared through a lazily created instance, whose files live in the paint directory
 * given by StoragePaths.
 */
package app.diary;

import app.util.StoragePaths;

public class TemplateCache extends MediaCache {
    public static TemplateCache sSingleInstance;

    public static TemplateCache getInstance() {
        if (sSingleInstance == null) {
            sSingleInstance = new TemplateCache();
        }
        return sSingleInstance;
    }

    @Override
    public String getCacheDirectory() {
        return StoragePaths.getPaintDir();
    }
}
