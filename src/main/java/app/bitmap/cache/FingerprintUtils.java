package app.bitmap.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.elrebex.note.lock.com.yy.only.base.BaseApplication;

import app.common.SystemUtils;
import app.core.common.lock.module.base.component.library.fingerprint.manager.FingerprintManagerBase;
import app.fingerprint.FingerprintHelper;

/**
 * Fingerprint unlock of the lock: whether the device can use it, whether the user turned it on, and the
 * listener the lock-screen service starts.
 */
public class FingerprintUtils {

    public static boolean canUseFingerprint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintHelper helper = new FingerprintHelper(BaseApplication.getInstance());
        return helper.isHardwareDetected() && helper.hasEnrolled();
    }

    public static boolean isFingerprintEnabled() {
        return SystemUtils.isLockFingerprintEnabled();
    }

    public static FingerprintManagerBase createManager(Context context, Handler handler) {
        return new FingerprintManagerBase(context, handler);
    }
}
