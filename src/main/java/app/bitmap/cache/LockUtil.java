/*
 * Static helpers for the lock screen. They report whether the device has a secure lock, forward
 * text and the locked state to the AppLockManager singleton, and start LockerService with the lock
 * action. The secure check uses the public KeyguardManager API on API 16 and later, and reflection
 * on an internal Android class below that.
 */
package app.bitmap.cache;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.service.LockerService;

public class LockUtil {

    public static boolean isDeviceSecure() {
        boolean isSecure;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) BaseApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
            isSecure = keyguardManager.isKeyguardSecure();
        } else {
            isSecure = isPatternSecure();
        }

        return isSecure;
    }

    public static void setLockText(String text) {
        AppLockManager.getInstance().setText(text);
    }

    public static void lockScreen() {
        AppLockManager.getInstance().setLocked(true);
    }

    /**
     * Builds LockPatternUtils with the application context and calls isSecure by reflection. Any
     * failure, such as a missing class, constructor or method, returns false, so an unknown state
     * reads as not secure.
     */
    public static boolean isPatternSecure() {
        boolean isSecure = false;
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");

            Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(BaseApplication.getInstance());

            Method isSecureMethod = lockPatternUtilsClass.getMethod("isSecure");

            isSecure = ((Boolean) isSecureMethod.invoke(lockPatternUtils)).booleanValue();
        } catch (Exception ex) {
        }

        return isSecure;
    }

    /**
     * The Intent uses the activity as its context and sets the finish-activity-when-unlocked extra
     * to false.
     */
    public static void startLockService(Activity activity) {
        Intent lockService = new Intent(activity, LockerService.class);
        lockService.setAction("com.yy.only.ACTION_LOCK");
        lockService.putExtra(LockerService.extraFinishActivityWhenUnlock, false);
        activity.startService(lockService);
    }
}
