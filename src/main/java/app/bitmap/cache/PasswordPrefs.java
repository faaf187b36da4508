/*
 * Saves the password under one preference key, reads it back with an empty default, and reports
 * whether a non-empty one is stored.
 */
package app.bitmap.cache;

import android.text.TextUtils;

import app.prefs.Preferences;

public class PasswordPrefs {
    public static void setPassword(String password) {
        Preferences.putString("PREFS_KEY_PASSWORD", password);
    }

    public static String getPassword() {
        return Preferences.getString("PREFS_KEY_PASSWORD", "");
    }

    public static boolean hasPassword(){
        if (TextUtils.isEmpty(getPassword())){
            return false;
        } else {
            return true;
        }
    }
}
