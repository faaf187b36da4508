/*
 * Gives each bitmap a name once, then replays every bitmap with its name and flags to a callback.
 * The first name given for a bitmap wins, and later calls with the same bitmap return that stored
 * name. notifyEntries only hands entries over; the callback decides what to keep, and the entries
 * stay registered afterwards.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BitmapRegistry {
    public RegistryCallback callback;
    public HashMap<Bitmap, RegistryEntry> entries;

    public BitmapRegistry(RegistryCallback callback) {
        entries = new HashMap<>();
        this.callback = callback;
    }

    /**
     * Both convenience overloads pass true for each flag they don't take.
     */
    public String nameBitmap(Bitmap image, String name) {
        return nameBitmapFlagged(image, name, true);
    }

    public String nameBitmapFlagged(Bitmap image, String name, boolean persistent) {
        return nameBitmapInternal(image, name, persistent, true);
    }

    public String nameBitmapInternal(Bitmap image, String name, boolean persistent, boolean shared) {
        // A null bitmap or empty name registers nothing and returns an empty string, which can't
        // be mistaken for a stored name because stored names are never empty.
        if (image == null || TextUtils.isEmpty(name)) {
            return "";
        }
        if (entries.containsKey(image)) {
            return entries.get(image).name;
        } else {
            RegistryEntry entry = new RegistryEntry();
            entry.name = name;
            entry.persistent = persistent;
            entry.shared = shared;
            entries.put(image, entry);
            return entry.name;
        }
    }

    public void notifyEntries() {
        for (Map.Entry<Bitmap, RegistryEntry> entry : entries.entrySet()) {
            Bitmap image = (Bitmap) entry.getKey();
            RegistryEntry registry = (RegistryEntry) entry.getValue();
            // The callback's boolean result is ignored, so an entry it rejects stays registered.
            callback.onEntry(registry.name, image, registry.persistent, registry.shared);
        }
    }

    public ArrayList<String> getNames() {
        ArrayList<String> names = new ArrayList<>();
        for (RegistryEntry entry : entries.values()) {
            names.add(entry.name);
        }
        return names;
    }

    /**
     * 转载保存图片代理
     */
    public interface RegistryCallback {
        boolean onEntry(String resName, Bitmap image, boolean persistent, boolean shared);
    }

    /**
     * 图片注册保存的实体
     */
    public static class RegistryEntry {
        public String name;
        public boolean persistent;
        public boolean shared;
    }
}
