/*
 * Binds ImageViews to bitmaps identified by a key, so every view that asks for the same key shares
 * one load. displayImage adds the view as a target of the key's CacheEntry. It then shows a bitmap
 * already held in the optional BitmapCache, or decodes the file at the entry's path in a
 * background AsyncTask. If the file is absent and nothing is cached, it instead starts the task
 * from FontInitializer.requestThirdPartyFont, whose success leads to the same decode. cacheEntries
 * and viewKeys must stay in step: each view maps to one key and sits in that key's target list.
 * Both are plain HashMaps, also changed from AsyncTask's onPostExecute, which runs on the main
 * thread.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.common.BitmapCache;
import app.bitmap.engine.task.FontLoader.BitmapLoadTask;
import app.http.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ImageLoader {
    /**
     * Target decode size in pixels, set through setRequiredSize; -1 in either value makes
     * loadAsync decode the file at full size.
     */
    public int reqWidth = -1, reqHeight = -1;
    public BitmapCache bitmapCache;

    public interface OnImageLoadedListener {
        public void onImageLoaded(ImageView imageView, String key, Bitmap bitmap);
    }

    // several views may wait on the same key
    public HashMap<String, CacheEntry> cacheEntries;
    /**
     * Reverse index holding the key each view currently waits for; used to spot a repeated request
     * and to find the entry when a view is cancelled.
     */
    public HashMap<ImageView, String> viewKeys;

    /**
     * When set, receives each loaded bitmap in place of the default setImageBitmap call.
     */
    public OnImageLoadedListener loadListener;

    public ImageLoader() {
        this(null);
    }

    /**
     * bitmapCache may be null, in which case no bitmap is looked up or stored.
     */
    public ImageLoader(BitmapCache bitmapCache) {
        cacheEntries = new HashMap<String, CacheEntry>();
        viewKeys = new HashMap<ImageView, String>();
        this.bitmapCache = bitmapCache;
    }

    /**
     * Detaches one view from its pending key. The key's tasks are cancelled and its entry dropped
     * only when the last target is gone, so other views waiting on the same key keep their load.
     */
    public final void cancelDisplay(ImageView view) {
        if (viewKeys.containsKey(view)) {
            String key = viewKeys.get(view);
            CacheEntry entry = cacheEntries.get(key);
            if (entry != null) {
                // The break ends the for-each right after the removal, before the iterator would
                // be advanced again over the changed list.
                for (ImageTarget target : entry.targets) {
                    if (target.imageView == view) {
                        entry.targets.remove(target);
                        break;
                    }
                }

                if (entry.targets.isEmpty()) {
                    // no view waits for this key any more, stop loading it
                    BitmapLoadTask loader = entry.taskHolder.loader;
                    if (loader != null) {
                        loader.cancel();
                    }
                    AsyncTask<Void, Void, Bitmap> task = entry.taskHolder.asyncTask;
                    if (task != null) {
                        // cancel(false) lets a running decode finish, but AsyncTask then calls
                        // onCancelled instead of onPostExecute, so no view is updated.
                        task.cancel(false);
                    }
                    cacheEntries.remove(key);
                }
            }

            viewKeys.remove(view);
        }
    }

    /**
     * Forgets a key and unmaps every view that waited for it without touching its tasks; both
     * completion paths reach this through removeKeyStatic once a load ends.
     */
    public final void cancelKey(String key) {
        if (cacheEntries.containsKey(key)) {
            CacheEntry entry = cacheEntries.get(key);
            for (ImageTarget target : entry.targets) {
                viewKeys.remove(target.imageView);
            }

            cacheEntries.remove(key);
        }
    }

    /**
     * Starts entries that displayImage registered with loadAsync false. Setting loaded first stops
     * a later call from starting the same key twice; each such key goes through startLoad rather
     * than a direct decode.
     */
    public void resumePending() {
        Set<String> keys = cacheEntries.keySet();

        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();

            CacheEntry entry = cacheEntries.get(key);
            if (!entry.loaded) {
                entry.loaded = true;
                startLoad(key);
            }
        }
    }

    /**
     * Returns false for an unknown key. The loader task is created at most once per entry, so a
     * repeated call while it exists only returns true.
     */
    public boolean startLoad(String key) {
        if (cacheEntries.containsKey(key)) {
            CacheEntry entry = cacheEntries.get(key);
            if (entry.taskHolder.loader == null) {
                final BitmapLoadTask loadTask = FontInitializer.requestThirdPartyFont(entry.path, key, new ResponseListener<Void>() {

                    @Override
                    public void onSuccess(String key, Void response) {
                        loadAsync(key);
                    }

                    @Override
                    public void onError(String key, int errorCode) {
                        // The entry may already be gone if every view was cancelled meanwhile,
                        // hence the null check.
                        CacheEntry failed = cacheEntries.get(key);
                        if (failed != null) {
                            for (ImageTarget target : failed.targets) {
                                if (target.loadingView != null) {
                                    target.loadingView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // On failure nothing is shown: loading views are hidden and the key is
                        // forgotten.
                        removeKeyStatic(ImageLoader.this, key);
                    }
                });
                entry.taskHolder.loader = loadTask;
            }

            return true;
        }

        return false;
    }

    /**
     * @param key         key can be null, then assign key  with path. otherwise, give custom key for identifier
     * @param path        path cant be null
     */
    public boolean displayImage(ImageView imageView, View loadingView,
                                View extraView, String key, String path,
                                OnBitmapLoadedListener loadedListener,
                                boolean loadAsync) {

        // A null view or empty path cannot be displayed and nothing is registered.
        if (imageView == null || StringUtils.isEmpty(path))
            return false;

        // Example: key null and path "/a/b.jpg" gives key "/a/b.jpg", so two views showing the
        // same file share one entry.
        if (StringUtils.isEmpty(key)) {
            key = path;
        }

        // Same view with the same key means the earlier request is still pending, so it is left
        // alone; a different key first detaches the view from its old entry.
        if (viewKeys.containsKey(imageView)) {  //is currently loading the same resource
            if (viewKeys.get(imageView).compareTo(key) == 0) {
                return true;
            } else {
                cancelDisplay(imageView);
            }
        }

        boolean isCached = (bitmapCache != null && bitmapCache.getBitmap(key) != null);
        File f = new File(path);

        //cache entry is physically loading an image , add to be notified when finished.
        CacheEntry entry = cacheEntries.get(key);
        // An existing entry means this key is already registered; the new view joins its targets
        // and the entry keeps its original path.
        if (entry == null) {
            entry = new CacheEntry();
            entry.loaded = false;
            entry.path = path;
            cacheEntries.put(key, entry);
        }

        ImageTarget target = new ImageTarget();
        TargetCallbacks callbacks = new TargetCallbacks();
        callbacks.listener = loadedListener;
        target.imageView = imageView;

        target.callbacks = callbacks;
        target.loadingView = loadingView;
        target.extraView = extraView;

        entry.targets.add(target);
        viewKeys.put(imageView, key);

        // A load task is needed only when the file is missing and the cache has no bitmap; an
        // existing file is decoded directly.
        boolean needLoad = false;
        if (!f.exists()) {
            needLoad = true;
            if (isCached) {
                needLoad = false;
            }
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // With loadAsync false the target is only registered, the entry stays unloaded until
        // resumePending starts it, and the method returns false.
        if (loadAsync) {
            entry.loaded = true;
            if (!needLoad) {
                if (isCached) {
                    // showBitmap notifies every target of the entry, including views that joined
                    // earlier.
                    showBitmap(key, bitmapCache.getBitmap(key));
                } else {
                    loadAsync(key);
                }
                // This path also returns false; true comes only from startLoad.
                return false;
            } else {
                return startLoad(key);
            }
        }

        return false;
    }

    public boolean displayImageSimple(ImageView imageView, View loadingView, String key, String path, boolean loadAsync) {
        return displayImage(imageView, loadingView, null, key, path, null, loadAsync);
    }

    public void setLoadListener(OnImageLoadedListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setRequiredSize(int w, int h) {
        this.reqWidth = w;
        this.reqHeight = h;
    }

    /**
     * Decodes the entry's file off the main thread, stores the result in the cache, shows it on
     * every target and then forgets the key. Does nothing if the key was already cancelled.
     */
    public final void loadAsync(final String key) {
        CacheEntry entry = cacheEntries.get(key);
        if (entry != null) {
            final String path = entry.path;
            AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

                @Override
                public Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel and has no alpha channel.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPreferQualityOverSpeed = true;
                    opt.inDither = true;

                    if (reqWidth == -1 || reqHeight == -1) {
                        try {
                            // An OutOfMemoryError here is caught and leaves bitmap null.
                            bitmap = BitmapFactory.decodeFile(path, opt);
                        } catch (OutOfMemoryError err) {
                            err.printStackTrace();
                        }

                        return bitmap;
                    }

                    opt.inJustDecodeBounds = true;
                    // This pass fills only outWidth and outHeight without allocating pixels; the
                    // flag must be cleared before the real decode.
                    BitmapFactory.decodeFile(path, opt);
                    opt.inJustDecodeBounds = false;
                    // The sample size is the smaller of the two ratios, floored at 1. Example:
                    // 2000x1500 with 500x500 required gives 4 and 3, so 3; a 400x300 image gives 0
                    // and 0, raised to 1.
                    int sampleSize1 = opt.outWidth / reqWidth;
                    int sampleSize2 = opt.outHeight / reqHeight;
                    int sampleSize = Math.min(sampleSize1, sampleSize2);
                    sampleSize = Math.max(sampleSize, 1);
                    opt.inSampleSize = sampleSize;
                    try {
                        bitmap = BitmapFactory.decodeFile(path, opt);
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                public void onPostExecute(Bitmap bmap) {
                    // A null result skips the cache and the views, but the key is still dropped
                    // and the loading views stay as they were.
                    if (bmap != null) {
                        if (bitmapCache != null) {
                            bitmapCache.putBitmap(key, bmap);
                        }

                        notifyViewsStatic(ImageLoader.this, key, bmap);
                    }

                    removeKeyStatic(ImageLoader.this, key);
                }

            };

            // Kept so cancelDisplay can cancel it; THREAD_POOL_EXECUTOR lets several decodes run
            // in parallel.
            entry.taskHolder.asyncTask = task;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public static interface OnBitmapLoadedListener {
        public void onBitmapLoaded(String tag, Bitmap bitmap);
    }

    /**
     * Per-target listener, notified after the bitmap has been shown.
     */
    public static class TargetCallbacks {
        public OnBitmapLoadedListener listener;
    }

    public static class ImageTarget {
        public ImageView imageView;
        public View extraView;
        public View loadingView;
        public TargetCallbacks callbacks;
    }

    /**
     * One per key, holding the source path, the views waiting on it and the tasks loading it;
     * loaded marks that a load was started or a cached bitmap shown.
     */
    public static class CacheEntry {
        public boolean loaded = false;
        public String path;
        public LoadTaskHolder taskHolder;
        public ArrayList<ImageTarget> targets;

        public CacheEntry() {
            targets = new ArrayList<ImageTarget>();
            taskHolder = new LoadTaskHolder();
        }
    }

    /**
     * Holds the task from FontInitializer and the decode task, so cancelDisplay can cancel
     * whichever exists.
     */
    public static class LoadTaskHolder {
        public BitmapLoadTask loader = null;
        public AsyncTask<Void, Void, Bitmap> asyncTask = null;
    }

    /**
     * Skips targets without callbacks. For each other target the bitmap goes to loadListener if
     * set, otherwise straight into the view; then its loading view is hidden and its own listener
     * told.
     */
    public final void showBitmap(String key, Bitmap bitmap) {
        CacheEntry entry = cacheEntries.get(key);
        if (entry != null) {
            for (ImageTarget target : entry.targets) {
                TargetCallbacks callbacks = target.callbacks;

                if (callbacks != null) {
                    if (loadListener != null) {
                        loadListener.onImageLoaded(target.imageView, key, bitmap);
                    } else {
                        target.imageView.setImageBitmap(bitmap);
                    }

                    if (target.loadingView != null) {
                        target.loadingView.setVisibility(View.INVISIBLE);
                    }

                    if (callbacks.listener != null) {
                        callbacks.listener.onBitmapLoaded(key, bitmap);
                    }
                }
            }
        }
    }

    /**
     * Static forwarders called from the anonymous callbacks; they pass the call unchanged to the
     * instance.
     */
    public static void notifyViewsStatic(ImageLoader imageLoader, String key, Bitmap bitmap) {
        imageLoader.showBitmap(key, bitmap);
    }

    public static void removeKeyStatic(ImageLoader imageLoader, String key) {
        imageLoader.cancelKey(key);
    }

    public static int getReqWidth(ImageLoader imageLoader) {
        return imageLoader.reqWidth;
    }

    public static int getReqHeight(ImageLoader imageLoader) {
        return imageLoader.reqHeight;
    }

    public static BitmapCache getBitmapCache(ImageLoader imageLoader) {
        return imageLoader.bitmapCache;
    }

}
