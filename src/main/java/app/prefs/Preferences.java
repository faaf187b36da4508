/*
 * Static helpers over the app's default SharedPreferences, fetched from the application context on
 * every call. Every write uses commit(), so it runs synchronously and returns whether it was
 * saved. Per-user variants append the current user id to the key: "tip" with user 42 becomes
 * "tip_42". Many getters and setters are plain aliases that delegate to another method with the
 * same behaviour.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrebex.m_common.BaseApplication;

import app.user.UserManager;

public class Preferences {
    public static boolean contains2(String key) {
        return getPrefs().contains(key);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    /**
     * Reads a key scoped to the current user, so each user keeps their own value.
     */
    public static boolean getBooleanForUser(String key, boolean defValue) {
        long userId = UserManager.getInstance().getUserId();
        String userKey = String.format("%s_%s", key, userId);
        return getPrefs().getBoolean(userKey, defValue);
    }

    public static SharedPreferences getPrefs() {
        // The SharedPreferences object is fetched on every call instead of being held in a field.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public static String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static boolean setBoolean(String key, boolean value) {
        return putBoolean(key, value);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously on the calling thread and returns false if the write
        // fails.
        return editor.commit();
    }

    public static boolean putBooleanForUser(String key, boolean value) {
        long userId = UserManager.getInstance().getUserId();
        // Builds the same user-scoped key as getBooleanForUser, so the two read and write the same
        // entry.
        String userKey = String.format("%s_%s", key, userId);
        return putBoolean(userKey, value);
    }

    public static boolean putBooleanIfAbsent(String key, boolean value) {
        // Any existing entry under the key, of any type, blocks the write and returns false.
        if (getPrefs().contains(key)) {
            return false;
        }

        return putBoolean(key, value);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        // Removing a key that does not exist still commits and returns the commit result.
        return editor.commit();
    }
}
