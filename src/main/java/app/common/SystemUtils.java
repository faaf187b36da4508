package app.common;

import android.text.TextUtils;

import app.prefs.Preferences;

/**
 * 应用密码(打开应用时验证)与指纹解锁的开关, 以及登录数据的清理
 */
public class SystemUtils {
    public static boolean hasPassword() {
        return !TextUtils.isEmpty(Preferences.getString2("PREF_APP_PASSWORD", ""));
    }

    public static boolean isPasswordSet() {
        return hasPassword();
    }

    public static boolean isLockEnabled() {
        return hasPassword();
    }

    public static boolean checkPassword(String password) {
        return hasPassword() && TextUtils.equals(password, Preferences.getString2("PREF_APP_PASSWORD", ""));
    }

    public static boolean isFingerprintUnlockEnabled() {
        return Preferences.getBoolean2("PREF_FINGERPRINT_UNLOCK", false);
    }

    public static void setFingerprintUnlockEnabled(boolean enabled) {
        Preferences.putBoolean("PREF_FINGERPRINT_UNLOCK", enabled);
    }

    public static boolean isFingerprintEnabled() {
        return hasPassword() && isFingerprintUnlockEnabled();
    }

    public static boolean isLockFingerprintEnabled() {
        return Preferences.getBoolean2("PREF_LOCK_FINGERPRINT", false);
    }

    public static void setLockFingerprintEnabled(boolean enabled) {
        Preferences.putBoolean("PREF_LOCK_FINGERPRINT", enabled);
    }

    public static void clearLoginData() {
        Preferences.remove("PREF_LAST_LOGIN_USER_ID");
        Preferences.remove("PREF_LAST_LOGIN_USER_TOKEN");
        Preferences.remove("PREF_IS_VIP");
    }
}
