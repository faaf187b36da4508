/*
 * Keeps the catalogue of downloadable typefaces as two persisted lists, app and third-party, of
 * FontSlot entries that each wrap a ShareInfo. These are merged into one list, fonts, which every
 * id and position query uses. The constructor runs init, which loads the index from preferences or
 * older sources, moves font files to id-based paths, merges the lists and clears stale thumbnails.
 * Saves are coalesced by scheduleSave into one JSON write to Preferences two seconds later.
 * getTypeface resolves an id through an LRU cache, the slot's file, the id path and then a
 * fallback directory.
 */
package app.bitmap.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Set;

import app.api.LockApi;
import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.lock.common.library.core.net.client.transport.request.JsonRequest;
import app.bitmap.engine.task.FontLoader;
import app.prefs.Preferences;
import org.json.JSONObject;

public class TypefaceManager {

    /**
     * Created on the first getInstance call; context arguments passed to later calls are ignored.
     */
    public static TypefaceManager instance;
    /**
     * FONT_INDEXES[i] is the id that migrateFiles renames FONT_FILES[i] to, so both arrays must
     * keep the same length and order; for example, complete_in_him.ttf becomes font -2.
     */
    public static final int[] FONT_INDEXES = {-3, -2, -1};
    public static final String[] FONT_FILES = {
            "hua_kang_wa_wa_jian_w5.ttf",
            "complete_in_him.ttf",
            "helvetica_neue.ttf",
    };
    
    public Context context;

    /**
     * Bound to the looper of the thread that constructs the manager; scheduleSave's delayed
     * runnable runs there.
     */
    public Handler handler = new Handler();
    public ArrayList<FontSlot> appFonts;
    public ArrayList<FontSlot> thirdPartyFonts;
    /**
     * Holds the app fonts followed by each third-party font whose code is not already present.
     * Positions passed to isDownloaded and getFontId, and the index returned by indexOfFont, all
     * refer to this list.
     */
    public ArrayList<FontSlot> fonts;
    public ArrayList<ChangeListener> changeListeners;
    public ArrayList<DoneListener> doneListeners;
    /**
     * Holds at most 2 typefaces keyed by font id; the least recently used one is evicted.
     */
    public LruCache<Long, Typeface> typefaceCache;
    /**
     * fetchFontList issues a request only while this is true; otherwise it just reports done.
     */
    public boolean ready = true;

    public ImageLoader imageLoader;

    public TypefaceManager(Context context) {
        imageLoader = new ImageLoader();
        this.context = context.getApplicationContext();
        appFonts = new ArrayList<FontSlot>();
        thirdPartyFonts = new ArrayList<FontSlot>();
        fonts = new ArrayList<FontSlot>();
        changeListeners = new ArrayList<ChangeListener>();
        doneListeners = new ArrayList<DoneListener>();
        typefaceCache = new LruCache<>(2);
        // init fills the lists created above, so it has to run after them.
        init();
    }

    public static TypefaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceManager(context);
        }
        return instance;
    }

    public static final String getThirdPartyDir() {
        return StoragePaths.getTypefaceDir() + "/third_party/";
    }

    public static final String getBaseDir() {
        return StoragePaths.getTypefaceDir();
    }

    /**
     * No separator is inserted, so id 42 becomes the typeface directory string followed by "42";
     * that directory value must end with a separator for the file to land inside it.
     */
    public static final String getFontPath(long id) {
        return getBaseDir() + id;
    }

    public static final String getFallbackDir() {
        return StoragePaths.getTypefaceDir() + "/fallback/";
    }

    public static final String getFallbackFontPath(long id) {
        return getFallbackDir() + id;
    }

    /**
     * mkdirs also creates missing parents; its result is ignored, so directories that already
     * exist are fine.
     */
    public static final void ensureDirectories() {
        String[] dirs = {
            getThirdPartyDir(),
            getFallbackDir()
        };
        for (String path : dirs) {
            File dir = new File(path);
            dir.mkdirs();
        }
    }

    /**
     * Stops more than one save from being queued. Any number of scheduleSave calls within 2000 ms
     * produce one saveIndex, which writes the lists as they are when it runs.
     */
    public boolean scheduled = false;
    public final void scheduleSave() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TypefaceManager.this.saveIndex();
                    TypefaceManager.this.scheduled = false;
                }
            }, 2000);
        }
    }

    /**
     * The Gson shape of the stored index; the serialized names are the JSON keys used both in the
     * legacy index file and in the preference string.
     */
    public static class TypefaceIndex {
        @SerializedName("app_typeface_infos")
        public ShareInfo[] appInfos;

        @SerializedName("third_party_typeface_infos")
        public ShareInfo[] thirdPartyInfos;
    }

    public static final String getThumbDir() {
        return StoragePaths.getTypefaceDir();
    }

    /**
     * For example, font id 7 gives the typeface directory followed by "thumb_7".
     */
    public static final String getThumbPath(int fontId) {
        return getThumbDir() + "thumb_" + fontId;
    }

    /**
     * Order matters. migrateFiles rewrites each app slot's title to its id path before mergeLists
     * copies the slots into fonts, and the thumbnail cleanup then walks the merged list.
     */
    public final void init() {
        loadIndex();
        migrateFiles();
        mergeLists();

        final String THUMB_VERSION_KEY = "PREFS_KEY_TYPEFACE_THUMBNAIL_VERSION";
        final int THUMB_VERSION = 2;
        int version = Preferences.getInt2(THUMB_VERSION_KEY, 0);
        // The stored version defaults to 0, so on first run, or whenever it differs from 2, every
        // font's thumbnail path is deleted once. The new version is then stored so the cleanup
        // does not repeat.
        if (version != THUMB_VERSION) {
            for (FontSlot slot : fonts) {
                String target = getThumbPath(slot.info.code);
                File file = new File(target);
                if (file.exists()) {
                    file.delete();
                }
            }
            Preferences.putInt(THUMB_VERSION_KEY, THUMB_VERSION);
        }
    }

    public final String getIndexPath() {
        return StoragePaths.getTypefaceDir() + "index";
    }

    /**
     * Reads two layouts from the "typeface" preference file. If the key holds a JSON array, each
     * non-null entry becomes a slot. Otherwise every key that parses as an int is taken as a font
     * id whose value is one ShareInfo JSON, and that id overwrites the entry's code. Keys that are
     * not numbers print a stack trace and are skipped.
     */
    public final void loadIndexFromPrefs(String key, ArrayList<FontSlot> slots) {
        Gson gson = new Gson();
        SharedPreferences prefs = context.getSharedPreferences("typeface", 0);
        String json = prefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            Set<String> ids = prefs.getAll().keySet();
            for (String key2 : ids) {
                FontSlot slot = new FontSlot();
                try {
                    int id = Integer.parseInt(key2);
                    String json2 = prefs.getString(key2, "");
                    ShareInfo info = gson.fromJson(json2, ShareInfo.class);
                    info.code = id;
                    slot.info = info;
                    slots.add(slot);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ShareInfo[] infos = gson.fromJson(json, ShareInfo[].class);
            if (infos != null) {
                for (ShareInfo info : infos) {
                    if (info != null) {
                        FontSlot slot = new FontSlot();
                        slot.info = info;
                        slots.add(slot);
                    }
                }
            }
        }
    }

    /**
     * Fills the lists the same way as the preference branch of loadIndex. Any failure, including a
     * missing file or malformed JSON, is swallowed and keeps whatever slots were added before it.
     */
    public final void loadIndexFile(File file) {
        TypefaceIndex index;

        Gson gson = new Gson();
        try {
            JsonReader reader = new JsonReader(new FileReader(file));
            index = gson.fromJson(reader, TypefaceIndex.class);
            if (index != null) {
                if (index.appInfos != null) {
                    for (ShareInfo info : index.appInfos) {
                        if (info != null) {
                            FontSlot slot = new FontSlot();
                            slot.info = info;
                            appFonts.add(slot);
                        }
                    }
                }
                if (index.thirdPartyInfos != null) {
                    for (ShareInfo info : index.thirdPartyInfos) {
                        if (info != null) {
                            FontSlot slot = new FontSlot();
                            slot.info = info;
                            thirdPartyFonts.add(slot);
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sources are tried in priority order. First comes the JSON stored in Preferences. If that is
     * empty, the legacy index file is read and then deleted. If there is no file, the legacy
     * "typeface" preferences are read and then cleared. Both legacy paths call scheduleSave so the
     * data is rewritten in the current form.
     */
    public final void loadIndex() {
        Gson gson = new Gson();
        String typefaceIndexJson = Preferences.getString2("PREFS_KEY_TYPEFACE_INDEXER_JSON", "");
        if (TextUtils.isEmpty(typefaceIndexJson)) {
            File indexFile = new File(getIndexPath());
            if (indexFile.exists()) {
                loadIndexFile(indexFile);
                indexFile.delete();
            } else {
                loadIndexFromPrefs("KEY_SERIALIZED_JSON", appFonts);

                // Delete old preference
                SharedPreferences prefs = context.getSharedPreferences("typeface", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                // commit writes synchronously, so the old entries are gone before the save is
                // scheduled.
                editor.commit();
            }
            scheduleSave();
        } else {
            TypefaceIndex index;
            try {
                index = gson.fromJson(typefaceIndexJson, TypefaceIndex.class);
                if (index != null) {
                    if (index.appInfos != null) {
                        for (ShareInfo info : index.appInfos) {
                            if (info != null) {
                                FontSlot slot = new FontSlot();
                                slot.info = info;
                                appFonts.add(slot);
                            }
                        }
                    }
                    if (index.thirdPartyInfos != null) {
                        for (ShareInfo info : index.thirdPartyInfos) {
                            if (info != null) {
                                FontSlot slot = new FontSlot();
                                slot.info = info;
                                thirdPartyFonts.add(slot);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs two passes: the bundled files named in FONT_FILES, then each app slot's title path. A
     * file is renamed to getFontPath(code) only when the destination is absent and the source
     * exists. Every app slot's title is then set to the id path whether or not a rename happened.
     * A save is scheduled only when some rename was attempted.
     */
    public final void migrateFiles() {
        boolean dirty = false;
        for (int i = 0; i < FONT_FILES.length; i++) {
            int code = FONT_INDEXES[i];
            String oldFile = StoragePaths.getTypefaceDir() + FONT_FILES[i];
            String newFile = getFontPath(code);
            if (!TextUtils.isEmpty(oldFile) && oldFile.compareTo(newFile) != 0) {
                File file = new File(oldFile);
                File dest = new File(newFile);
                if (!dest.exists() && file.exists()) {
                    file.renameTo(dest);
                    dirty = true;
                }
            }
        }
        for (FontSlot slot : appFonts) {
            int code = slot.info.code;
            String oldFile = slot.info.title;
            String newFile = getFontPath(code);
            if (!TextUtils.isEmpty(oldFile) && oldFile.compareTo(newFile) != 0) {
                File file = new File(oldFile);
                File dest = new File(newFile);
                if (!dest.exists() && file.exists()) {
                    file.renameTo(dest);
                    dirty = true;
                }
            }
            slot.info.title = newFile;
        }
        if (dirty) {
            scheduleSave();
        }
    }

    public void markReady() {
        ready = true;
    }

    /**
     * When not ready, onDone is posted to the handler and null is returned, so the listener still
     * gets a callback. Otherwise the listener is queued in doneListeners and LockApi.fetchFontList
     * is called with the fixed arguments shown.
     */
    public JsonRequest fetchFontList(final DoneListener listener) {
        if (!ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDone();
                    }
                }
            });
            return null;
        }
        if (listener != null) {
            doneListeners.add(listener);
        }
        return LockApi.fetchFontList(0, 100, true, new ResponseListener<JSONObject>() {
        });
    }

    /**
     * A non-static inner class, so each slot holds a reference to the manager. info.code is the
     * font id, info.title holds the local file path after migrateFiles, and a non-null task marks
     * that a download was started.
     */
    public class FontSlot {
        public ShareInfo info = new ShareInfo();
        public ArrayList<PositionCallback> callbacks = new ArrayList<PositionCallback>();
        public boolean downloading;
        public int progress;
        public FontLoader.BitmapLoadTask task;
    }

    /**
     * App fonts win on duplicate codes: if both lists contain code 5, only the app slot is kept.
     * Each third-party slot is compared against the whole merged list so far. The method then
     * schedules a save and notifies listeners in registration order.
     */
    public final void mergeLists() {
        fonts.clear();
        fonts.addAll(appFonts);
        for (FontSlot thirdPartyFont : thirdPartyFonts) {
            boolean dup = false;
            for (FontSlot font : fonts) {
                if (font.info.code == thirdPartyFont.info.code) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                fonts.add(thirdPartyFont);
            }
        }
        scheduleSave();
        for (ChangeListener listener : changeListeners) {
            listener.onChanged();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Serialises both source lists rather than the merged one, so third-party entries hidden by
     * mergeLists are still persisted.
     */
    public final void saveIndex() {
        Gson gson = new Gson();
        TypefaceIndex index = new TypefaceIndex();
        index.appInfos = new ShareInfo[appFonts.size()];
        for (int i = 0; i < appFonts.size(); i++) {
            index.appInfos[i] = appFonts.get(i).info;
        }
        index.thirdPartyInfos = new ShareInfo[thirdPartyFonts.size()];
        for (int i = 0; i < thirdPartyFonts.size(); i++) {
            index.thirdPartyInfos[i] = thirdPartyFonts.get(i).info;
        }
        String json = gson.toJson(index, TypefaceIndex.class);
        Preferences.putString("PREFS_KEY_TYPEFACE_INDEXER_JSON", json);
    }

    public int getCount() {
        return fonts.size();
    }

    // Returns null when the font is already downloaded (the callback then runs at once) or has no URL.
    public FontLoader.BitmapLoadTask downloadFont(int fontId, PositionCallback callback) {
        // An unknown id also returns null. A callback is appended even when a task already exists,
        // so repeated requests share one task; a null callback is stored as well.
        int slotIndex = indexOfFont(fontId);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            if (isDownloaded(slotIndex)) {
                if (callback != null) {
                    callback.onPosition(fontId);
                }
                return null;
            }
            if (fonts.get(slotIndex).info.url == null) {
                return null;
            }
            fonts.get(slotIndex).callbacks.add(callback);
            if (fonts.get(slotIndex).task != null) {
                return fonts.get(slotIndex).task;
            }
            startDownload(fonts.get(slotIndex));
            return fonts.get(slotIndex).task;
        }
        return null;
    }

    /**
     * Takes a position in fonts, not an id. The only test is whether a file exists at info.title.
     */
    public final boolean isDownloaded(int position) {
        if (position >= 0 && position < fonts.size()) {
            String path = fonts.get(position).info.title;
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * Id 0 always counts as available. The first slot with a matching code is checked for its own
     * file. If that file is absent or no slot matches, the fallback-directory copy decides.
     */
    public boolean isFontAvailable(long fontId) {
        if (fontId == 0) {
            return true;
        }

        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).info.code == fontId) {
                if (isDownloaded(i)) {
                    return true;
                }
                break;
            }
        }

        String path = getFallbackFontPath(fontId);
        File file = new File(path);
        return file.exists();
    }

    /**
     * Only ids of 2000000 or more are copied. The copy happens only when the fallback file is
     * absent and the id is present in fonts.
     */
    public void copyFallbackFont(long fontId) {
        if (fontId >= 2000000) {
            String dest = getFallbackFontPath(fontId);
            File file = new File(dest);
            if (!file.exists()) {
                int position = indexOfFont(fontId);
                if (position != -1) {
                    String source = fonts.get(position).info.title;
                    if (!source.isEmpty()) {
                        FileUtils.copyFile(source, dest);
                    }
                }
            }
        }
    }

    public final int indexOfFont(long fontId) {
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).info.code == fontId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * downloadFont calls this only after confirming that url is non-null, which Uri.parse needs.
     * The task from LockApi.postVoidRequest targets getFontPath(id) and is stored on the slot.
     */
    public final void startDownload(FontSlot slot) {
        ShareInfo info = slot.info;
        int id = info.code;
        Uri uri = Uri.parse(info.url);
        String file = uri.getLastPathSegment();
        String path = getFontPath(id);
        slot.downloading = true;
        slot.task = LockApi.postVoidRequest(path, slot.info.url, new ResponseListener<Void>() {
        });
    }
    
    public void pauseDownload(int id) {
        int slotIndex = indexOfFont(id);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            if (fonts.get(slotIndex).task != null) {
                fonts.get(slotIndex).task.pause();
            }
        }
    }

    public void cancelDownload(int id) {
        int slotIndex = indexOfFont(id);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            if (fonts.get(slotIndex).task != null) {
                fonts.get(slotIndex).task.cancel();
            }
        }
    }

    /**
     * "Downloading" here means only that a task exists; isDownloadComplete asks that task whether
     * it has finished.
     */
    public boolean isDownloading(int id) {
        int slotIndex = indexOfFont(id);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            return fonts.get(slotIndex).task != null;
        }
        return false;
    }
    
    public boolean isDownloadComplete(int id) {
        int slotIndex = indexOfFont(id);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            if (isDownloading(id)) {
                return fonts.get(slotIndex).task.isComplete();
            }
        }
        return false;
    }

    public int getFontId(int position) {
        if (position >= 0 && position < fonts.size()) {
            return fonts.get(position).info.code;
        }
        return 0;
    }

    /**
     * Returns the slot's progress; unknown ids give 0, the same value as a slot with no progress.
     */
    public int getStatus(int id) {
        int slotIndex = indexOfFont(id);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            return fonts.get(slotIndex).progress;
        }
        return 0;
    }

    /**
     * With a label, the thumbnail file is named from the label's hashCode and the label itself is
     * the URL; label "abc" gives thumbnail_96354.png. Without a label, both file and URL are
     * getThumbPath(code) plus ".png". An unknown code does nothing.
     */
    public void loadThumbnail(int code, final ImageView target) {
        int slotIndex = indexOfFont(code);
        if (slotIndex >= 0 && slotIndex < fonts.size()) {
            String imageHash = fonts.get(slotIndex).info.label;
            String thumbFile;
            if (TextUtils.isEmpty(imageHash)) {
                thumbFile = getThumbPath(code);
            } else {
                thumbFile = getThumbDir() + "thumbnail_" + imageHash.hashCode();
            }
            thumbFile += ".png";
            String thumbUrl;
            if (TextUtils.isEmpty(imageHash)) {
                thumbUrl = thumbFile;
            } else {
                thumbUrl = imageHash;
            }
            imageLoader.displayImageSimple(target, null, thumbUrl, thumbFile, true);
        }
    }

    /**
     * Lookup order: id 0 returns null, then the LRU cache, then each slot with this code via its
     * title, moving to the next matching slot on failure. After that come getFontPath(id) and the
     * fallback path. createFromFile failures fall through to the next step, only non-null
     * typefaces are cached, and null is returned when every step fails.
     */
    public Typeface getTypeface(long id) {
        if (id == 0) {
            return null;
        }
        
        Typeface typeface = typefaceCache.get(id);
        if (typeface != null) {
            return typeface;
        }
        
        for (int i = 0; i < fonts.size(); i++) {
            if (id == fonts.get(i).info.code) {
                try {
                    typeface = Typeface.createFromFile(fonts.get(i).info.title);
                    typefaceCache.put(id, typeface);
                    return typeface;
                } catch (RuntimeException e) {
                }
            }
        }

        String file = getFontPath(id);
        try {
            typeface = Typeface.createFromFile(file);
            if (typeface != null) {
                typefaceCache.put(id, typeface);
                return typeface;
            }
        } catch (Exception e) {
        }

        file = getFallbackFontPath(id);
        try {
            typeface = Typeface.createFromFile(file);
            if (typeface != null) {
                typefaceCache.put(id, typeface);
            }
            return typeface;
        } catch (Exception e) {
            return null;
        }
    }

    public interface DoneListener {
        void onDone();
    }

    public static interface PositionCallback {
        void onPosition(int position);
    }

    public static interface ChangeListener {
        void onChanged();
    }
}
