package app.bitmap.cache;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

import com.elrebex.m_common.BaseApplication;

/**
 * 运行时权限检查
 */
public class OverlayPermissionUtils {

    /**
     * 是否还有未授予的权限需要申请
     */
    public static boolean needRequestPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
