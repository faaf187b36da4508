package com.elrebex.note.lock.com.yy.only.base.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.elrebex.note.R;

/**
 * Short-lived foreground service that brings LockerService up in the foreground: it shows the shared
 * notification (the id LockerService uses too), starts LockerService with KEY_SHOULD_START_FOREGROUND,
 * then removes its own notification and stops.
 */
public class FakeService extends Service {

    public static final int NOTIFICATION_ID = 1001;
    public static final int notificationId = NOTIFICATION_ID;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LockerService.createDefaultChannel(this);
            }
            Notification notification = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.keep_service_alive_notification))
                    .setSound(null)
                    .setWhen(System.currentTimeMillis())
                    .build();
            startForeground(NOTIFICATION_ID, notification);

            Intent lockerIntent = new Intent(this, LockerService.class);
            lockerIntent.putExtra(LockerService.keyShouldStartForeground, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(lockerIntent);
            } else {
                startService(lockerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
