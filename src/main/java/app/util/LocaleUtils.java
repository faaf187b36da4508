package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.prefs.Preferences;

/**
 * 应用语言: 简体中文(FIRST_LOCALE)或跟随系统(SECOND_LOCALE), 选择保存在设置中
 */
public class LocaleUtils {
    public static final Locale FIRST_LOCALE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_LOCALE = Locale.ROOT;

    public static void init(Context context) {
        updateResources(context, getCurrentLocale());
    }

    public static Locale getCurrentLocale() {
        String tag = Preferences.getString2("PREF_APP_LOCALE", "");
        return FIRST_LOCALE.toString().equals(tag) ? FIRST_LOCALE : SECOND_LOCALE;
    }

    public static boolean isLocaleChangeNeeded(Context context, Locale locale) {
        return !locale.equals(getCurrentLocale());
    }

    public static void applyLocale(Context context, Locale locale) {
        Preferences.putString("PREF_APP_LOCALE", locale.toString());
        updateResources(context, locale);
    }

    /**
     * 系统语言是否为中文
     */
    public static boolean isSupportedLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    private static void updateResources(Context context, Locale locale) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(SECOND_LOCALE.equals(locale) ? Locale.getDefault() : locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
