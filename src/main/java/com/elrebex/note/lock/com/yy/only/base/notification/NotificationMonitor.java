/*
 * Notification listener service that mirrors the device's status-bar notifications into the shared
 * NotificationCenter singleton and cancels notifications on local-broadcast commands. When the
 * listener connects, it sets the connected flag. One second later, on the handler, it clears the
 * center and re-adds every active notification. Later posted and removed callbacks are forwarded
 * to the center through the same handler, each wrapped as a NotificationInfo by
 * createNotificationModel. CommandReceiver is registered in onCreate and unregistered in
 * onDestroy, and it acts only while the connected flag is true; onUnbind and onDestroy reset that
 * flag.
 */
package com.elrebex.note.lock.com.yy.only.base.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notification.NotificationCenter;
import app.notification.NotificationInfo;
import app.bitmap.cache.DebugLog;

/**
 * 通知栏服务
 */

public class NotificationMonitor extends NotificationListenerService
{
    /**
     * Created on the thread that constructs the service, so every Runnable posted here runs on
     * that thread's looper, and all NotificationCenter updates made by this class happen one at a
     * time.
     */
    public Handler mHandler = new Handler();
    public CommandReceiver commandReceiver = new CommandReceiver();
    /**
     * Set true only in onListenerConnected and cleared in onUnbind and onDestroy; it gates the
     * delayed scan and both cancel commands, which are skipped while it is false.
     */
    public boolean connected;

    @Override
    public void onCreate()
    {
        DebugLog.logWarning("NotificationMonitor onCreate");
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOTIFICATION_MONITOR");
        // Registered with LocalBroadcastManager, so commands must be sent through it from inside
        // this app's process, using action ACTION_NOTIFICATION_MONITOR.
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, intentFilter);
    }

    @Override
    public void onDestroy()
    {
        DebugLog.logWarning("NotificationMonitor onDestroy");
        // Cleared before unregistering, so a scan still pending on the handler skips its work.
        connected = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected()
    {
        DebugLog.logWarning("NotificationMonitor onListenerConnected");
        super.onListenerConnected();
        connected = true;
        // The flag is set before scanning because the delayed Runnable checks it.
        scanActiveNotifications();
    }

    /**
     * 扫描已经存在的通知栏动作
     */
    public final void scanActiveNotifications()
    {
        // Runs one second later on the handler; if the listener has disconnected by then, nothing
        // happens, and any exception is only printed.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (NotificationMonitor.isConnected(NotificationMonitor.this)) {
                        // 获得所有通知栏动作
                        StatusBarNotification[] sbns = getActiveNotifications();

                        NotificationCenter notificationCenter = NotificationCenter.getInstance();
                        // Cleared first, so the center is rebuilt from the currently active
                        // notifications rather than keeping entries from before.
                        notificationCenter.clear();
                        for (StatusBarNotification sbn : sbns) {
                            // 创建通知对象并且添加到通知中心
                            if (notificationCenter.add(NotificationMonitor.wrapNotification(NotificationMonitor.this, sbn))) {
                                DebugLog.logWarning("Notification:" + sbn.toString() + " " + sbn.getNotification().tickerText);
                            }
                        }
                        // The logged count is the number of active notifications, not how many
                        // entries add accepted.
                        DebugLog.logWarning("NotificationMonitor addAll success, message count:" + sbns.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn)
    {
        // Posting keeps center updates on the handler thread, in the order the callbacks arrive.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (NotificationCenter.getInstance().add(NotificationMonitor.wrapNotification(NotificationMonitor.this, sbn))) {
                    DebugLog.logWarning("onNotificationPosted" + sbn.toString());
                }
            }
        });
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removal passes a newly built NotificationInfo for the removed notification, not
                // the object added earlier.
                if (NotificationCenter.getInstance().remove(NotificationMonitor.wrapNotification(NotificationMonitor.this, sbn))) {
                    DebugLog.logWarning("onNotificationRemoved" + sbn.toString());
                }
            }
        });
    }

    public final NotificationInfo createNotificationModel(StatusBarNotification sbn)
    {
        // A null input yields null, which callers hand straight to NotificationCenter.add or
        // remove.
        if (sbn == null) {
            return null;
        }
        NotificationInfo notificationInfo = new NotificationInfo(sbn);
        // Copies the notification's integer id onto the info object.
        notificationInfo.setId(sbn.getId());
        return notificationInfo;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        DebugLog.logWarning("NotificationMonitor onUnbind");
        connected = false;
        return super.onUnbind(intent);
    }

    /**
     * Static helpers route to the instance; the anonymous Runnables call them with
     * NotificationMonitor.this.
     */
    public static NotificationInfo wrapNotification(NotificationMonitor monitor, StatusBarNotification sbn)
    {
        return monitor.createNotificationModel(sbn);
    }

    public static boolean isConnected(NotificationMonitor monitor)
    {
        return monitor.connected;
    }

    public class CommandReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Intents with no action are ignored; an unknown or missing command extra falls
            // through both branches with no effect.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("ACTION_NOTIFICATION_MONITOR")) {
                String command = intent.getStringExtra("EXTRA_KEY_COMMAND");
                try {
                    if (TextUtils.equals(command, "COMMAND_CANCEL_ONE")) {
                        DebugLog.logWarning("cancel_one");
                        String pkg = intent.getStringExtra("EXTRA_KEY_PKG");
                        String tag = intent.getStringExtra("EXTRA_KEY_TAG");
                        String key = intent.getStringExtra("EXTRA_KEY");
                        // A missing id extra defaults to Integer.MAX_VALUE.
                        int id = intent.getIntExtra("EXTRA_KEY_ID", Integer.MAX_VALUE);
                        if (NotificationMonitor.isConnected(NotificationMonitor.this)) {
                            // API Level 21以后使用Key参数
                            if (Build.VERSION.SDK_INT <= 21) {
                                cancelNotification(pkg, tag, id);
                            } else {
                                cancelNotification(key);
                            }
                        }
                    } else if (TextUtils.equals(command, "COMMAND_CANCEL_ALL")) {
                        DebugLog.logWarning("cancel_all");
                        if (NotificationMonitor.isConnected(NotificationMonitor.this)) {
                            cancelAllNotifications();
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    DebugLog.logDebug(e.getMessage());
                }
            }
        }
    }

}
