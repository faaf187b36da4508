/*
 * Decides, on device boot and on other received broadcasts, whether the app's background services
 * start. On boot it reads the user's auto-launch setting and copies it into the
 * PREFERENCE_KEY_ALLOW_AUTO_LAUNCH flag. It then either starts FakeService and DaemonService or
 * broadcasts a request to quit the lock service and activity. Any other action starts FakeService
 * only when that stored flag is already true.
 */
package com.elrebex.note.lock.com.yy.only.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.bitmap.cache.DebugLog;
import app.prefs.Preferences;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.service.DaemonService;
import com.elrebex.note.lock.com.yy.only.base.service.FakeService;

public class BootBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //监听开机启动广播(授权自启动)
        DebugLog.logWarning("received boot message!");

        // The log line above still runs for a null intent; this return comes before the action is
        // read.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            DebugLog.logWarning("received boot message, action:" + action);
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // The user setting is read under a resource-string key and defaults to false when
            // unset.
            boolean allowAutoLaunch = Preferences.getBoolean2(context.getString(R.string.preference_key_auto_launch), false);
            if (allowAutoLaunch) {

                // Recorded for the non-boot branch below, which reads this key rather than the
                // user setting.
                Preferences.putBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", true);

                startFakeService(context);

                // Only the DaemonService start is guarded; a failure there is printed and does not
                // undo the FakeService start.
                try {
                    Intent intent2 = new Intent(context, DaemonService.class);
                    context.startService(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 取消允许自启动
                Preferences.putBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", false);
                // 停止稳定服务
                context.sendBroadcast(new Intent("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY"));
            }
        } else {
            // Defaults to false, so until a boot broadcast has stored true, non-boot actions start
            // nothing.
            boolean isAllowed = Preferences.getBoolean2("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", false);
            if (isAllowed) {
                startFakeService(context);
            }
        }
    }

    public final void startFakeService(Context context)
    {
        Intent fakeServiceIntent = new Intent(context, FakeService.class);
        // From Android 8.0, this start must use startForegroundService, which requires the service
        // to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(fakeServiceIntent);
        } else {
            context.startService(fakeServiceIntent);
        }
    }
}
