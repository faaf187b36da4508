/*
 * Wraps the platform FingerprintManager to check for sensor hardware and enrolled fingerprints and
 * to run one authentication that can be cancelled. Callers set the listener, then call start(),
 * which builds the callback from that listener and a fresh CancellationSignal, and then call
 * authenticate(). cancel() signals the running request and clears the manager. Every method
 * catches any Throwable and returns false or does nothing.
 */
package app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintHelper
{
    public Context context;
    public FingerprintManager manager;

    public CancellationSignal cancellation;
    public AuthListener listener;
    public FingerprintManager.AuthenticationCallback callback;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public boolean isHardwareDetected() {
        try {
            // The manager is fetched once and cached, and it is fetched again after cancel()
            // clears it.
            if (manager == null) manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return manager.isHardwareDetected();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasEnrolled() {
        try {
            if (manager == null) manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasEnrolledFingerprints() { return hasEnrolled(); }

    public boolean start() {
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // The callback keeps the listener it receives here, so a later setListener does not
            // reach it until start() runs again.
            callback = new FingerprintCallback(listener);
            if (manager == null) return false;

            cancellation = new CancellationSignal();
            // Returns true only when a sensor exists and at least one fingerprint is enrolled. The
            // callback and signal stay set even when this returns false.
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void authenticate() {
        if (manager != null && callback != null) {
            try {
                manager.authenticate(null, cancellation, 0, callback, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel() {
        if (cancellation != null) {
            cancellation.cancel();
        }
        manager = null;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public interface AuthListener {
        void onSucceeded();
        void onFailed();
        void onError();
    }
}
