/*
 * Reads and writes the security question, its answer, the recovery email and a flag saying whether
 * they have been set, each under its own Preferences key.
 */
package app.bitmap.cache;

import app.prefs.Preferences;

public class SecureQuestionPrefs {
    /**
     * Each string getter returns an empty string when nothing is stored, so callers cannot tell an
     * unset value from an empty one.
     */
    public static String getSecureQuestionAnswer() {
        return Preferences.getString("KEY_SECURE_QUETION_ANSWER", "");
    }

    public static String getSecureEmail() {
        return Preferences.getString("KEY_SECURE_EMAIL", "");
    }

    public static String getSecureQuestion() {
        return Preferences.getString("KEY_SECURE_QUETION", "");
    }

    /**
     * This flag defaults to false and is stored separately from the strings, so the setters do not
     * update it.
     */
    public static boolean hasSetSecureQuestionPassword() {
        return Preferences.getBoolean("KEY_HAS_SET_SECURE_QUETION_PASSWORD", false);
    }

    public static void setHasSetSecureQuestionPassword(boolean value) {
        Preferences.putBoolean("KEY_HAS_SET_SECURE_QUETION_PASSWORD", value);
    }

    public static void setSecureQuestionAnswer(String value) {
        Preferences.putString("KEY_SECURE_QUETION_ANSWER", value);
    }

    public static void setSecureEmail(String value) {
        Preferences.putString("KEY_SECURE_EMAIL", value);
    }

    public static void setSecureQuestion(String value) {
        Preferences.putString("KEY_SECURE_QUETION", value);

    }
}
