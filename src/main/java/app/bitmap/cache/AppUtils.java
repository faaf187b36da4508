/*
 * Static helpers answer questions about the running app and device, using the application context
 * held by BaseApplication: manifest metadata, the package version, the system HTTP agent, the API
 * level and first-run state. No state is kept between calls. Lookup failures print a stack trace
 * and turn into null, empty or fallback values instead of reaching the caller.
 */
package app.bitmap.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.prefs.Preferences;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.R;

import java.io.File;

public class AppUtils {
    /**
     * Reads the PACKAGE_CHANNEL entry from this package's application metadata. A null package
     * manager, application info or metadata bundle falls through to null, and a failed lookup of
     * the own package name also yields null.
     */
    public static String getChannelName() {
        String str = null;
        try {
            Context instance = BaseApplication.getInstance();
            PackageManager packageManager = instance.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(instance.getPackageName(), 128);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        str = metaData.getString("PACKAGE_CHANNEL");
                    }
                }
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With z true the system agent gets an "appres_" prefix, so "Dalvik/2.1.0" becomes
     * "appres_Dalvik/2.1.0". With z false it is returned unchanged. The initial "appres" survives
     * only if reading the property throws.
     */
    public static String getUserAgent(boolean z) {
        String str = "appres";
        try {
            str = System.getProperty("http.agent");
            if (z) {
                StringBuilder sb = new StringBuilder();
                sb.append("appres_");
                sb.append(str);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Yields "" whenever the package info lookup throws.
     */
    public static String getVersionName() {
        Context instance = BaseApplication.getInstance();
        String packageName = instance.getPackageName();
        String str = "";
        try {
            return instance.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < 21;
    }

    /**
     * A flag directory on storage overrides the preference: if it exists the user is never new.
     * Otherwise PREFERENCE_IS_NEW_USER decides, with true passed as its default.
     */
    public static boolean isNewUser() {
        if (new File(StoragePaths.getNotNewUserFlagDir()).exists()) {
            return false;
        }
        return Preferences.getBoolean2("PREFERENCE_IS_NEW_USER", true);
    }

    /**
     * Every "appname" in string resource i is replaced by the app_name string, so "Welcome to
     * appname" becomes "Welcome to " followed by that name.
     */
    public static String getFormattedString(Context context, int i) {
        String string = context.getResources().getString(i);
        return string.contains("appname") ? string.replace("appname", context.getResources().getString(R.string.app_name)) : string;
    }
}
