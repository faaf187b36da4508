/*
 * Checks runtime permissions against the application context and shows an explanatory dialog. A
 * static field holds the dialog from showDialog so that at most one is shown at a time, and
 * dismissDialog clears it.
 */
package app.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.util.dialog.IllustrateDialogFragment;

import com.elrebex.m_common.BaseApplication;

public class PermissionUtils {

    public static IllustrateDialogFragment dialog = null;

    public static void dismissDialog()
    {
        if (null != dialog)
        {
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }

    public static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance().getApplicationContext(), permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public static boolean lacksAnyPermission(String... permissions) {
        // Returns true as soon as one permission is denied; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void showDialog(FragmentActivity fragmentActivity, String content) {
        if (null == fragmentActivity) {
            return;
        }
        // The previous dialog is dismissed first, and empty content skips setContent.
        dismissDialog();
        dialog = new IllustrateDialogFragment();
        if (!TextUtils.isEmpty(content))
        {
            dialog.setContent(content);
        }
        dialog.showDialog(fragmentActivity.getSupportFragmentManager(), "");
    }
}
