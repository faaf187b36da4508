/*
 * Passes the platform's fingerprint results to a FingerprintHelper.AuthListener: errors go to
 * onError, rejected fingers to onFailed and matches to onSucceeded, while help messages are
 * dropped.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintCallback extends FingerprintManager.AuthenticationCallback
{
    public FingerprintHelper.AuthListener listener;

    public FingerprintCallback(FingerprintHelper.AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Each callback uses the listener directly, so it must be non-null before authentication
        // starts.
        listener.onError();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.onSucceeded();
    }
}
