/*
 * Builds one shared FontEngine backed by a file cache under the app cache directory, plus two
 * FontLoader instances on top of it: one for app fonts and one for third-party fonts. init must
 * run before getEngine or either request method. Until then the static fields are null, so
 * getEngine throws IllegalStateException and the request methods dereference a null loader.
 */
package app.bitmap.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

import app.bitmap.engine.FontEngine;
import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.bitmap.engine.cache.FileCache;
import app.bitmap.engine.cache.MemoryCache;
import app.bitmap.engine.http.ResourceStore;
import app.bitmap.engine.task.FontLoader;
import app.bitmap.engine.task.TextParser;

public class FontInitializer {
    public static FontEngine appEngine;
    public static FontLoader appLoader;
    public static FontLoader thirdPartyLoader;

    public static FontLoader.BitmapLoadTask requestAppFont(String path, String url, ResponseListener<Void> listener) {
        return appLoader.load(path, url, listener);
    }

    public static FontLoader.BitmapLoadTask requestThirdPartyFont(String path, String url, ResponseListener<Void> listener) {
        return thirdPartyLoader.load(path, url, listener);
    }

    public static FontEngine getEngine() {
        if (appEngine == null) {
            throw new IllegalStateException("Not initialized");
        }
        return appEngine;
    }
    
    /**
     * Synchronized and guarded by the appEngine null check, so calls after the first create
     * nothing new. The LocalImageDownloader receives a 2 MB (2 * 1048576 bytes) MemoryCache, and
     * its instance is not kept here. The two loaders share the engine and differ only in the
     * second constructor argument, 2 or 4.
     */
    public static synchronized void init(Context context) {
        if (appEngine == null) {
            String path = StoragePaths.getCacheDir();
            File directory = new File(path);
            FileCache fileCache = new FileCache(directory);
            appEngine = createEngine(context, fileCache);

            Resources res = context.getResources();
            AssetManager assets = context.getAssets();
            new LocalImageDownloader(appEngine, new MemoryCache(2 * 1048576), res, assets);
            appLoader = new FontLoader(appEngine, 2);
            thirdPartyLoader = new FontLoader(appEngine, 4);
        }
    }

    /**
     * If AppUtils.getUserAgent throws, "appres" is used as the user agent. The parser is fixed to
     * UTF-8, the engine receives 5 as its second argument, and init() is called before return, so
     * the engine handed back is already initialised.
     */
    public static FontEngine createEngine(Context context, FileCache fileCache) {
        String userAgent;
        try {
            userAgent = AppUtils.getUserAgent(false);
        } catch (Exception e) {
            userAgent = "appres";
        }
        ResourceStore resourceStore = new ResourceStore(userAgent);
        TextParser textParser = new TextParser(resourceStore, "UTF-8");
        int bitmaps = 5;
        FontEngine engine = new FontEngine(textParser, bitmaps, fileCache);
        engine.init();
        return engine;
    }
}
