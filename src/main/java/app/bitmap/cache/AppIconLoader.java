/*
 * Looks up an installed package through the application's PackageManager and returns its icon
 * drawable, or prints the stack trace and returns null when no package has that name.
 */
package app.bitmap.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.elrebex.m_common.BaseApplication;

public class AppIconLoader {
    public static Drawable getAppIcon(String packageName) {
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
