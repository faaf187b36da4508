/*
 * Runs a runtime permission request for another activity and reports the outcome as its activity
 * result. A caller starts it through launch or one of the four static aliases, which put the
 * permission array in the PERMISSION extra. onCreate rejects an empty array, then checkPermissions
 * either grants at once or asks the system. Both outcomes show a toast, set RESULT_OK or
 * RESULT_CANCELED and finish, so the caller reads the result in onActivityResult under its own
 * request code.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import com.elrebex.note.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import diy.theme.apply.ToastHelper;
import app.bitmap.cache.OverlayPermissionUtils;

public class PermissionActivity extends BasicActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Private code matched in onRequestPermissionsResult, kept apart from the caller's
     * requestCode.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10160;

    public String[] permissions;

    /**
     * 申请权限, 结果通过 onActivityResult(requestCode) 返回: RESULT_OK 已授予, RESULT_CANCELED 被拒绝
     */
    public static void launch(Activity activity, String explanation, int requestCode, String... permissions)
    {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("PERMISSION", permissions);
        intent.putExtra("EXPLANATION", explanation);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * start, startForPermission, startForPermissions and requestPermission all forward unchanged
     * to launch.
     */
    public static void start(Activity activity, String explanation, int requestCode, String... permissions)
    {
        launch(activity, explanation, requestCode, permissions);
    }

    public static void startForPermission(Activity activity, String explanation, int requestCode, String... permissions)
    {
        launch(activity, explanation, requestCode, permissions);
    }

    public static void startForPermissions(Activity activity, String explanation, int requestCode, String... permissions)
    {
        launch(activity, explanation, requestCode, permissions);
    }

    public static void requestPermission(Activity activity, String explanation, int requestCode, String... permissions)
    {
        launch(activity, explanation, requestCode, permissions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("PERMISSION");
        getIntent().getStringExtra("EXPLANATION");

        // A null or empty array throws, so the activity crashes instead of returning a result.
        if (permissions == null || permissions.length <= 0)
        {
            throw new IllegalArgumentException("permissions is null or \"\" ");
        }
        checkPermissions();
    }

    public final void checkPermissions()
    {
        // OverlayPermissionUtils.needRequestPermissions decides whether a request is needed; when
        // it is not, the grant path runs without any system dialog.
        if(OverlayPermissionUtils.needRequestPermissions(permissions))
            requestRuntimePermissions();
        else
            onPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_CODE_PERMISSIONS)
        {
            // An empty result array, which Android delivers when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && allGranted(grantResults))
                onPermissionGranted();
            else
                onPermissionDenied();
        }
    }

    /**
     * Returns true unless some entry is PERMISSION_DENIED; an empty array yields true, which is
     * why the caller checks the length first.
     */
    public final boolean allGranted(int[] grantResults)
    {
        for (int result : grantResults)
        {
            if (result == PackageManager.PERMISSION_DENIED)
            {
                return false;
            }
        }
        return true;
    }

    public void requestRuntimePermissions()
    {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    public void onPermissionDenied()
    {
        ToastHelper.getInstance().showResource(this, R.string.grant_fail, Toast.LENGTH_SHORT);
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onPermissionGranted()
    {
        ToastHelper.getInstance().showResource(this, R.string.grant_success, Toast.LENGTH_SHORT);
        setResult(RESULT_OK);
        finish();
    }
}
