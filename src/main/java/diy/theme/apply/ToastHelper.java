/*
 * Shows one toast at a time: each call cancels the currently held toast before creating and
 * showing a new one through ToastCompat, so a quick run of messages replaces rather than queues.
 */
package diy.theme.apply;

import android.content.Context;
import android.widget.Toast;
import me.drakeet.support.toast.ToastCompat;

public class ToastHelper {
    public Toast toast;

    public static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    /**
     * showResource and showMessage differ only in taking a string resource id or a literal
     * message.
     */
    public void showResource(Context context, int resId, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = ToastCompat.makeText(context, resId, duration);
        toast.show();
    }

    public void showMessage(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = ToastCompat.makeText(context, message, duration);
        toast.show();
    }
}
