/*
 * Runs as a sticky foreground service that turns screen, time-tick, boot, alarm, theme and call
 * events into lock and unlock calls on AppLockManager, and starts fingerprint listening for
 * unlocking. onCreate stores the pid, version code and timestamps in Preferences, so the next
 * start can tell whether the last instance ended without onDestroy and stayed down for more than
 * five minutes; each time tick then advances a running count and the end time. The receivers and
 * the call listener share the callState, alarming and shouldDelayShow fields. During a call or
 * alarm a screen-off lock becomes an unlock with a deferred lock recorded, and that lock is
 * retried once the call goes idle or the alarm ends. onDestroy marks a normal end and, unless
 * restartOnDestroy was cleared, starts FakeService.
 */
package com.elrebex.note.lock.com.yy.only.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.elrebex.note.lock.com.yy.only.base.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.report.Event;
import com.google.gson.Gson;
import com.elrebex.note.R;

import app.prefs.Preferences;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.DebugLog;
import app.bitmap.cache.FingerprintUtils;
import app.bitmap.cache.KeyguardUtil;
import app.bitmap.cache.LockUtil;
import app.bitmap.cache.SecureQuestionPrefs;
import app.notification.NotificationListenerKeeper;
import app.core.common.lock.module.base.component.library.fingerprint.manager.FingerprintManagerBase;
import diy.theme.apply.ThemeManager;
import app.report.Analytics;

import java.util.HashMap;

/**
 * 1.监听通话;<br />
 * 2.监听屏幕状态;<br />
 * 3.根据情况解锁;<br />
 * 4.根据情况锁屏;<br />
 */
public class LockerService extends Service {

    /**
     * Boolean extra read in onStartCommand; when it is absent or false on the first start command,
     * the service goes foreground and then stops itself.
     */
    public static String keyShouldStartForeground = "KEY_SHOULD_START_FOREGROUND";

    public static String extraFinishActivityWhenUnlock = "EXTRA_FINISH_ACTIVITY_WHEN_UNLOCK";
    /** 通话状态 */
    public int callState = 0;
    /** 是否在闹钟时任务中 */
    public boolean alarming = false;
    /** 是否要延迟显示锁屏 */
    public boolean shouldDelayShow = false;
    /** 是否要自动重启LockService */
    public boolean restartOnDestroy = true;
    /** 时间广播计数 */
    public int tickCount = 0;
    /** 是否是第一次启动 */
    public boolean firstStart = true;

    /**
     * Receiver for PHONE_STATE broadcasts; null means not registered, which registerReceivers and
     * unregisterReceivers rely on to avoid double registration or unregistration.
     */
    public PhoneStateReceiver phoneStateReceiver;
    /** 亮灭屏广播接收者 */
    public LockScreenServiceBroadcastReceiver screenReceiver;
    /** 手机通话状态监听者 */
    public PhoneCallStateListener phoneStateListener;
    /**
     * Created lazily in onCreate only on API level 18 and above, so it stays null below that.
     */
    public NotificationListenerKeeper keepAliveHelper;

    /**
     * Fingerprint manager built on the first showLockScreen when fingerprint is usable and
     * enabled, then reused; it reports a match to messageHandler with message 1000.
     */
    public FingerprintManagerBase lockScreenHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * The channel id "default" must match the id used in startForegroundNotification; minimum
     * importance with lights, sound and vibration off keeps the permanent notification quiet.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createDefaultChannel(Context context) {
        // Create the NotificationChannel
        NotificationChannel mChannel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_MIN);
        mChannel.enableLights(false);//不要呼吸灯

        mChannel.setSound(null, null);//通知声音
        mChannel.enableVibration(false);//振动

        //NotificationManager是一个系统Service,必须通过 getSystemService()方法来获取。
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and above the channel has to exist before startForeground posts a notification on
        // it, so it is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel(this);
        }
        // Going foreground at once matters on O and above, where a service started with
        // startForegroundService must call startForeground shortly after starting.
        startForegroundNotification();


        DebugLog.logWarning("LockerService created.");
        long currentTime = System.currentTimeMillis();
        // Stays 0 if the package lookup fails, and 0 is then both compared and stored as the
        // version.
        int versionCode = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Becomes true only when all four conditions below hold and more than 300000 ms have
        // passed since the last recorded end time.
        boolean killedNotRestarted = false;
        int lastLockerServiceLaunchPid = Preferences.getInt2("PREFERENCE_KEY_LAST_LAUNCH_PID", 0);
        int currentPid = Process.myPid();
        // A stored pid of 0 means there is no previous launch; a different pid means a new
        // process; an equal version code excludes kills caused by an upgrade; the flag is still
        // true if the last instance never reached onDestroy or the shutdown handler.
        if (lastLockerServiceLaunchPid != 0
                && lastLockerServiceLaunchPid != currentPid//前后pid不同
                && versionCode == Preferences.getInt2("PREFERENCE_KEY_LAST_VERSION_CODE", 0)//同一个版本
                && Preferences.getBoolean2("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false)//上次是异常结束
                ) {

            DebugLog.logWarning("LockerServiceKilledAbnormalLastTime, will Report");
            HashMap<String, String> eventParams = new HashMap<>();
            try {
                eventParams.put("device_model", Build.MODEL);
                eventParams.put("system_version", Build.VERSION.RELEASE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int serviceRunningTime = Preferences.getInt2("PREFERENCE_KEY_SERVICE_RUNNING_TIME", 0);
            long lastServiceEndTime = Preferences.getLong2("PREFERENCE_KEY_SERVICE_END_TIME", 0);
            String log = "LockerService killed last time abnormally, now: " + currentTime + ", last: " + lastServiceEndTime;
            // End time is refreshed on each time tick, so with last = 1,000,000,000 and now =
            // 1,000,400,000 the gap of 400,000 ms counts as killed and not restarted, while a gap
            // of 200,000 is treated as a quick restart; a stored 0 never counts.
            if (lastServiceEndTime != 0 && currentTime - lastServiceEndTime > 300000) {
                //超过了5分钟没有被重启,才算是kill掉了
                killedNotRestarted = true;
                Analytics.reportEventWithParams("lock_service_killed_abnormally_not_restart", eventParams);
            } else {
                killedNotRestarted = false;
            }
        } else {
            killedNotRestarted = false;
        }

        // Stored false only when the previous instance was judged killed and left down.
        Preferences.putBoolean("KEY_OF_SERVICE_STATE", !killedNotRestarted);

        // Start a fresh record for this run: end time begins equal to start time and moves forward
        // on every tick, and running time counts ticks from 0.
        Preferences.putLong("PREFERENCE_KEY_SERVICE_START_TIME", currentTime);
        Preferences.putLong("PREFERENCE_KEY_SERVICE_END_TIME", currentTime);
        Preferences.putInt("PREFERENCE_KEY_LAST_LAUNCH_PID", currentPid);
        Preferences.putInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME", 0);
        Preferences.putInt("PREFERENCE_KEY_LAST_VERSION_CODE", versionCode);
        // restartOnDestroy is true here unless changed, so the flag reads true on the next
        // onCreate unless onDestroy or the shutdown handler clears it first.
        Preferences.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", restartOnDestroy);

        registerReceivers();
        registerPhoneStateListener();


        if(Build.VERSION.SDK_INT >= 18){
            if(keepAliveHelper == null){
                keepAliveHelper = new NotificationListenerKeeper(this);
            }
            keepAliveHelper.ensureCollectorRunning();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before anything else, so that this end counts as normal on the next start.
        Preferences.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false);
        unregisterReceivers();
        // Stops fingerprint listening so the manager does not keep running after the service is
        // gone.
        hideLockScreen();

        unregisterPhoneStateListener();
        stopForegroundNotification();

        DebugLog.logWarning("LockService onDestroy");


        // restartOnDestroy is cleared only by the shutdown and quit broadcasts; in every other
        // case FakeService is started, through startForegroundService on O and above.
        if(restartOnDestroy){
            Intent intent = new Intent();
            intent.setClass(this, FakeService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Start foreground services in O+.
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates a sticky service, so the extra then
        // counts as false.
        boolean shouldStartForeground = false;
        if (intent != null) {
            shouldStartForeground = intent.getBooleanExtra(keyShouldStartForeground, false);
        }
        // Runs on every start command with the same notification id, which replaces the existing
        // notification instead of adding another.
        startForegroundNotification();

        // firstStart is an instance field, so this check runs again after the service is
        // recreated; stopSelf leads to onDestroy, which starts FakeService while restartOnDestroy
        // is still true.
        if (firstStart) {
            firstStart = false;
            if (!shouldStartForeground) {
                stopSelf();
            }
        }


        if (intent != null) {
            String action = intent.getAction();
            // Lock request: dismiss the system keyguard if the application asks for it, start
            // fingerprint listening, then lock; a failure while locking is only printed.
            if ("com.yy.only.ACTION_LOCK".equals(action)) {

                if (BaseApplication.getInstance().shouldDisableKeyguard()) {
                    KeyguardUtil.dismissKeyguard(this);
                }
                showLockScreen();
                try {
                    lockNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent, which is why the intent checks above are needed.
        return START_STICKY;
    }

    /**
     * Locks on top of whatever activity the application reports as current.
     */
    public final void lockNow() throws Exception {
        AppLockManager.getInstance().lock(BaseApplication.getInstance().getCurrentActivity(), false);
    }

    /**
     * Each receiver is registered only while its field is null; unregisterReceivers resets the
     * fields so registration can happen again.
     */
    public final void registerReceivers() {
        if (screenReceiver == null) {
            DebugLog.logWarning("register receiver again");
            screenReceiver = new LockScreenServiceBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_SHUTDOWN);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction("com.android.deskclock.ALARM_ALERT");
            filter.addAction("com.android.deskclock.ALARM_SNOOZE");
            filter.addAction("com.android.deskclock.ALARM_DISMISS");
            filter.addAction("com.android.deskclock.ALARM_DONE");
            filter.addAction("com.yy.only.ACTION_DISABLE_LOCK");
            filter.addAction("com.yy.only.ACTION_APPLY_THEME_CHANGED");
            filter.addAction("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY");
            filter.addAction("com.yy.only.ACTION_AUTO_DISABLE_SYSTEM_LOCK_STATUS_CHANGED");
            filter.addAction("com.yy.only.ACTION_APPLY_THEME_UNUSE");
            filter.addAction("com.yy.only.ACTION_REUQEST_FINISH_LOCK_SCREEN_ACTIVITY");
            // only the system and this app (which holds the signature permission) may send these
            registerReceiver(screenReceiver, filter, getPackageName() + ".permission.LOCK_BROADCAST", null);
        }

        // This receiver and PhoneCallStateListener both write callState, so whichever reports
        // first updates the shared state.
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");

            registerReceiver(phoneStateReceiver, filter);
        }
    }

    /**
     * 开启指纹解锁监听
     */
    public final void showLockScreen() {
        // Stopping first means a repeated show never leaves the same manager listening twice.
        hideLockScreen();

        // Listening starts only when the device supports fingerprint and the user enabled it;
        // otherwise nothing happens.
        if (FingerprintUtils.canUseFingerprint() && FingerprintUtils.isFingerprintEnabled()) {
            if (lockScreenHelper == null) {
                lockScreenHelper = FingerprintUtils.createManager(this, messageHandler);
            }
            lockScreenHelper.startListening();
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * service; only message 1000, a fingerprint match, is handled: it sets the lock text to a
     * normal unlock and stops listening.
     */
    public Handler messageHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1000){
                LockUtil.setLockText("NORMAL_UNLOCK");
                hideLockScreen();
            }
        }
    };

    /**
     * Builds the notification on the "default" channel; tapping it relaunches the app's launch
     * activity. Any exception, including a missing launch intent, is printed and the service
     * carries on without foreground status.
     */
    public final void startForegroundNotification() {
        try {
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.addFlags(131072);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 on every
            // call.
            PendingIntent pi = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            String channelId = "default";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.keep_service_alive_notification))
                    .setContentIntent(pi)
                    .setSound(null)
                    .setWhen(System.currentTimeMillis());
            Notification notification = builder.build();
            // Assigning the field replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Uses the notification id constant declared in FakeService.
            startForeground(FakeService.NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止指纹解锁监听
     */
    public final void hideLockScreen() {
        // Does nothing when no fingerprint manager has been created.
        if (lockScreenHelper != null) {
            lockScreenHelper.stopListening();
        }
    }

    public final void stopForegroundNotification() {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    /**
     * 通知锁屏管理器解锁
     */
    public final void unlock(String from) {
        // The from tag, NORMAL_UNLOCK or DELAY_UNLOCK in this class, is passed through unchanged.
        AppLockManager.getInstance().unlock(from);
    }

    public final void unregisterReceivers() {
        // Unregistering a receiver that is not registered throws, so each field is checked and
        // then reset to null.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    /**
     * The listener is registered once. callState is read again on every call, so a call already in
     * progress is known before any change event; if telephony fails, callState keeps its value,
     * initially 0, which is CALL_STATE_IDLE.
     */
    public final void registerPhoneStateListener() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneStateListener == null) {
                phoneStateListener = new PhoneCallStateListener();
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            callState = tm.getCallState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterPhoneStateListener() {
        try {
            if (phoneStateListener != null) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_NONE stops all callbacks to this listener.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机屏幕亮灭事件接收者<br />
     */
    public class LockScreenServiceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.compareTo(Intent.ACTION_TIME_TICK) != 0) {
                String log = "LockerService.onReceive " + action;
            }

            // Only stops fingerprint listening; no later branch matches this action, so handling
            // ends after the enable check.
            if (action.equals("com.yy.only.ACTION_REUQEST_FINISH_LOCK_SCREEN_ACTIVITY")) {
                String log = "LockerService.onReceive " + action;
                hideLockScreen();
            }

            // Resets to no theme and resets the lock state only when another package reports the
            // theme as unused; it returns in every case.
            if (action.equals("com.yy.only.ACTION_APPLY_THEME_UNUSE")) {
                String packageName = intent.getStringExtra("packageName");
                String currentPackage = BaseApplication.getInstance().getPackageName();
                if (packageName != null && currentPackage != null && !packageName.equals(currentPackage)) {
                    ThemeManager.applyTheme("NO_THEME_ID");
                    AppLockManager.getInstance().resetLockState(true);
                }
                return;
            }

            // Any theme, system-lock or disable change resets the lock state and re-evaluates the
            // keyguard.
            if (action.equals("com.yy.only.ACTION_APPLY_THEME_CHANGED")
                    || "com.yy.only.ACTION_AUTO_DISABLE_SYSTEM_LOCK_STATUS_CHANGED".equals(action)
                    || "com.yy.only.ACTION_DISABLE_LOCK".equals(action)
                    ) {
                AppLockManager.getInstance().resetLockState(true);
                BaseApplication.getInstance().updateKeyguard();
                return;
            }

            // Shutdown marks a normal end and disables the restart, so the coming onDestroy starts
            // no FakeService; it also unlocks.
            if (action.equals(Intent.ACTION_SHUTDOWN)) {//关机事件
                Preferences.putBoolean("PREFERENCE_KEY_KILLED_ABNORMALLY_LAST_TIME", false);
                restartOnDestroy = false;
                //关机的时候解锁
                unlock("NORMAL_UNLOCK");
                return;
            } else if ("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY".equals(action)) {
                boolean holdText = false;
                restartOnDestroy = holdText;
                unlock("NORMAL_UNLOCK");
                stopSelf();
                return;
            }

            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // Post-increment compares 0, 1, 2 and so on, so DaemonService is started on the
                // first tick and every second tick after it.
                if (tickCount++ % 2 == 0) {
                    try {
                        Intent intent1 = new Intent(LockerService.this, DaemonService.class);
                        startService(intent1);
                    }//守护服务
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // The running count is informational; the end time written here is what the next
                // onCreate uses for its five-minute check.
                int runningTime = Preferences.getInt2("PREFERENCE_KEY_SERVICE_RUNNING_TIME", 0);
                Preferences.putInt("PREFERENCE_KEY_SERVICE_RUNNING_TIME", ++runningTime);
                Preferences.putLong("PREFERENCE_KEY_SERVICE_END_TIME", System.currentTimeMillis());

                //仍在使用上次应用成功的主题时上报
                long lastSuccTime = Preferences.getLong2("PREFERENCE_KEY_LAST_APPLY_SUCC_TIME", System.currentTimeMillis());
                if (System.currentTimeMillis() - lastSuccTime >= 24 * 60 * 60 * 1000) {
                    String jsonStr = Preferences.getString2("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", "");
                    if (TextUtils.isEmpty(jsonStr) == false) {
                        Gson gson = new Gson();
                        Event event = gson.fromJson(jsonStr, Event.class);
                        if (event != null && event.getParams() != null) {
                            String eventName = event.getName();
                            String themeId = (String) event.getParams().get("theme_id");
                            // Reports only while the applied theme still equals the theme_id
                            // stored in the saved success event.
                            if (eventName != null && ThemeManager.getAppliedThemeId().equals(themeId)) {

                                DebugLog.logWarning("theme still use, will report");
                                Analytics.reportEvent("still_" + eventName);

                                // Created lazily on the main looper and kept for later ticks; the
                                // second event follows 1000 ms after the first.
                                if (handler == null) {
                                    handler = new Handler(Looper.getMainLooper());
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Analytics.reportEvent("still_theme_apply_succ");
                                    }
                                }, 1000);


                                // Clearing the stored event means the still-in-use report is sent
                                // at most once for each successful apply.
                                Preferences.putString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", "");
                            }
                        }
                    }
                }

                return;
            }

            // Every action below this point requires the app lock switch, which defaults to on.
            boolean can = Preferences.getBoolean2(getString(R.string.app_lock_switch_key), true);

            String log = "LockerService.onReceive enable lock = " + can;

            if (!can) return;

            if (action.equals(Intent.ACTION_SCREEN_OFF)) {//屏幕关闭事件
                // Lock only when no alarm is ringing and no call is active; otherwise unlock and
                // record a deferred lock.
                if (!alarming && callState == TelephonyManager.CALL_STATE_IDLE) {
                    try {
                        lockIfIdle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    delayUnlock();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {//开屏事件
                // On screen on: dismiss the keyguard if configured, start fingerprint listening,
                // then notify the lock manager.
                if (BaseApplication.getInstance().shouldDisableKeyguard()) {
                    KeyguardUtil.dismissKeyguard(LockerService.this);
                }
                showLockScreen();
                AppLockManager.getInstance().onScreenOn();
            } else if (action.equals("com.android.deskclock.ALARM_ALERT")) {//系统闹钟时触发
                // Alarm start sets alarming, so later screen-off events do not lock, then unlocks
                // with a deferred lock recorded.
                alarming = true;
                delayUnlock();
            } else if (action.equals("com.android.deskclock.ALARM_DISMISS")
                    || action.equals("com.android.deskclock.ALARM_DONE")) {//闹钟取消
                // Alarm end clears alarming first, so the deferred lock can pass lockIfIdle's
                // alarm check.
                alarming = false;
                try {
                    unlockAfterDelay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {//开机启动完成事件
                // After boot, locks only when a security-question password has been set.
                if (SecureQuestionPrefs.hasSetSecureQuestionPassword()) {
                    try {
                        lockIfIdle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                // Restarts fingerprint listening once the user is past the system keyguard.
                showLockScreen();
            }
            String log2 = "LockerService.onReceive state:  alarming = " + alarming + ", callState = " + callState;
        }

        /**
         * Main-looper handler for the delayed report, created on the first report.
         */
        public Handler handler;
    }

    /**
     * 手机通话监听者
     */
    public class PhoneCallStateListener extends PhoneStateListener {
        /**
         * Updates the shared callState first so lockIfIdle sees the new state. Idle runs any
         * deferred lock; ringing or off-hook unlocks with a deferred lock, but only while the lock
         * screen is showing.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            callState = state;
            String log = "LockerService..onCallStateChanged, " + callState;

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        unlockAfterDelay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (AppLockManager.getInstance().isLockScreenShowing()) {
                        delayUnlock();
                    }
                    break;
            }
        }
    }

    public class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the EXTRA_STATE string to the matching CALL_STATE value; a missing or unknown
            // state leaves callState unchanged, and the switch still acts on the previous value.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                callState = TelephonyManager.CALL_STATE_RINGING;
            }
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            // If both this receiver and the listener report the same idle change, the second one
            // finds shouldDelayShow already cleared and does not lock again.
            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        unlockAfterDelay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (AppLockManager.getInstance().isLockScreenShowing()) {
                        delayUnlock();
                    }
                    break;
            }
        }
    }

    /**
     * 尝试延迟显示锁屏
     */
    public void delayUnlock() {
        // The flag is set before unlocking, so a later idle call state or alarm end knows to lock
        // again.
        DebugLog.logWarning("setShouldDelayShow");
        shouldDelayShow = true;
        unlock("DELAY_UNLOCK");
    }

    /**
     * 尝试锁定锁屏
     */
    public void lockIfIdle() throws Exception {
        // Same conditions as the screen-off branch, checked again here so every caller is bound by
        // them.
        if (callState == TelephonyManager.CALL_STATE_IDLE && !alarming) {
            lockNow();
        }
    }

    /**
     * 尝试执行被延迟的锁屏
     */
    public void unlockAfterDelay() throws Exception {
        if (shouldDelayShow) {
            // Cleared before the attempt, so a deferred lock is tried at most once: if a call or
            // alarm is still active at that moment, no lock happens and the flag stays false.
            shouldDelayShow = false;
            lockIfIdle();
        }
    }
}
