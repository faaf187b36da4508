package app.core.common.lock.module.base.component.library.fingerprint.manager;

import android.content.Context;
import android.os.Handler;

import app.fingerprint.FingerprintHelper;

/**
 * Fingerprint listening of the lock screen (LockerService): while listening, a recognised finger sends
 * message {@link #MSG_UNLOCK} to the service's handler, which unlocks.
 */
public class FingerprintManagerBase {
    public static final int MSG_UNLOCK = 1000;

    public FingerprintHelper helper;
    public Handler handler;
    public boolean listening;

    public FingerprintManagerBase(Context context, Handler handler) {
        this.helper = new FingerprintHelper(context);
        this.handler = handler;
        helper.setListener(new FingerprintHelper.AuthListener() {
            @Override
            public void onSucceeded() {
                listening = false;
                if (FingerprintManagerBase.this.handler != null) {
                    FingerprintManagerBase.this.handler.sendEmptyMessage(MSG_UNLOCK);
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onError() {
                listening = false;
            }
        });
    }

    public void startListening() {
        if (listening) {
            return;
        }
        if (helper.start()) {
            listening = true;
            helper.authenticate();
        }
    }

    public void stopListening() {
        if (listening) {
            helper.cancel();
            listening = false;
        }
    }
}
