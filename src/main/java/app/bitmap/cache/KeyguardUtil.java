/*
 * Turns off a non-secure keyguard through the legacy KeyguardLock API, keeping the manager, lock
 * and retry subscription in static fields shared across calls. On API 16 and later it acts only
 * when the keyguard is not secure and is currently locked, and then repeats disableKeyguard on a
 * new thread every 50 ms. Below API 16 it disables once. Each call cancels any retry subscription
 * left by the previous call before possibly starting a new one.
 */
package app.bitmap.cache;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class KeyguardUtil {

    /**
     * Created from the first context passed to dismissKeyguard and reused afterward.
     */
    public static KeyguardManager keyguardManager;
    public static KeyguardManager.KeyguardLock keyguardLock;
    public static Subscription lockSubscription;

    public static KeyguardManager.KeyguardLock getKeyguardLock() {
        return keyguardLock;
    }

    /**
     * 禁用键盘锁
     */
    public static void dismissKeyguard(Context context) {
        try {
            // Both fields are recreated if either is null, and the lock is always requested under
            // the same fixed tag.
            if (keyguardManager == null || keyguardLock == null) {
                keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                keyguardLock = keyguardManager.newKeyguardLock("OnlyLock");
            }
            // Cancelling first keeps at most one retry loop alive; otherwise repeated calls would
            // stack independent 50 ms timers.
            if (lockSubscription != null && !lockSubscription.isUnsubscribed()) {
                DebugLog.logTaggedWarning("KeyguardUtil", "unsubscribe");
                lockSubscription.unsubscribe();
            }
            if (Build.VERSION.SDK_INT >= 16) {
                // A keyguard protected by a PIN, pattern or password is left untouched, and
                // nothing is scheduled when the keyguard is not currently showing.
                if (!keyguardManager.isKeyguardSecure() && keyguardManager.isKeyguardLocked()) {
                    // Retry disabling the keyguard every 50 ms, at most 20 times
                    lockSubscription = Observable.interval(50L, TimeUnit.MILLISECONDS, Schedulers.newThread()).
                            subscribe(new Subscriber<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    // interval emits 0, 1, 2 and so on. Ticks 0 through 19 each
                                    // call disableKeyguard, giving 20 attempts over about one
                                    // second, and tick 20 ends the subscription.
                                    if (aLong < 20L) {
                                        String number = "" + aLong;
                                        checkWindowManagerService();
                                        getKeyguardLock().disableKeyguard();
                                    } else {
                                        unsubscribe();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    unsubscribe();
                                    e.printStackTrace();
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                }
            } else {
                keyguardLock.disableKeyguard();
            }
        } catch (Exception e) {
            // Exceptions from the service lookup or the lock calls are printed and swallowed, so
            // the caller never sees a failure.
            e.printStackTrace();
        }
    }

    // Looks up WindowManagerGlobal.getWindowManagerService by reflection on API 18 to 25
    public static void checkWindowManagerService() {
        // The Method returned by getMethod is not kept, and a failed lookup is printed and
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                Class wmg = Class.forName("android.view.WindowManagerGlobal");
                wmg.getMethod("getWindowManagerService");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
