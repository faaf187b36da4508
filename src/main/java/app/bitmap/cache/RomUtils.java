package app.bitmap.cache;

import android.os.Build;

import app.common.lock.theme.element.storage.DiyElement;

/** Which vendor ROM the phone runs, from its system properties and manufacturer. */
public class RomUtils {
    public static boolean isMiui() {
        return !DiyElement.getSystemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isOppo() {
        return !DiyElement.getSystemProperty("ro.build.version.opporom").isEmpty() || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return !DiyElement.getSystemProperty("ro.vivo.os.version").isEmpty() || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
