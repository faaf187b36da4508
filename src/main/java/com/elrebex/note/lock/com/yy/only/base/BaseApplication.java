/*
 * The application object that keeps a static instance and, only in the main process, runs one
 * startup sequence from onCreate. onCreate creates a main-looper handler first, then calls
 * initialize. initialize loads fonts, config and directories, writes preference defaults, and
 * resets some keys when the version changes. It also updates the system keyguard, starts the
 * helper services, posts a delayed task that may install the recommend shortcut, and registers the
 * Picasso singleton. A directory at the recommend-shortcut flag path marks that the recommend
 * shortcut was already sent, so the delayed check skips it on later launches.
 */
package com.elrebex.note.lock.com.yy.only.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.elrebex.note.lock.com.yy.only.base.service.DaemonService;
import com.elrebex.note.lock.com.yy.only.base.service.FakeService;
import com.elrebex.note.lock.com.yy.only.base.service.JobScedulerService;
import com.elrebex.note.R;
import com.squareup.picasso.Picasso;

import app.util.LocaleUtils;
import app.config.ConfigManager;
import app.icon.loader.AppIconRequestHandler;
import app.notification.NotificationCenter;
import diy.theme.apply.ThemeManager;
import app.bitmap.cache.AppUtils;
import app.util.BitmapCache;
import app.bitmap.cache.BitmapStore;
import app.bitmap.cache.DebugLog;
import app.bitmap.cache.FontInitializer;
import app.bitmap.cache.StickyIndexer;
import app.bitmap.cache.StoragePaths;
import app.bitmap.cache.TypefaceManager;
import app.share.PlatformMapper;
import app.prefs.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {

    /**
     * Set in initialize from PREFS_KEY_NEWLY_INSTALL_FLAG, which defaults to true and is then
     * cleared, so it is true only on the first main-process start with empty preferences.
     */
    public static boolean newlyInstalled;

    /**
     * Posted with a three-minute delay in initialize and removed again in onTerminate.
     */
    public Runnable checkTask;
    /**
     * Created in onCreate before initialize runs; initialize posts checkTask on it, so it must not
     * be null by then.
     */
    public Handler handler;
    public Activity currentActivity = null;
    /**
     * Created lazily in updateKeyguard and kept so the same lock can later be re-enabled.
     */
    public KeyguardManager.KeyguardLock keyguardLock;

    public static BaseApplication instance = null;

    /**
     * Only the first instance constructed becomes the static instance; later ones leave it
     * unchanged. The BitmapStore is constructed and discarded, so its constructor is the only
     * effect.
     */
    public BaseApplication() {
        DebugLog.markTime("LaunchTime", null);
        if (null == instance) {
            instance = this;
        }

        new BitmapStore();

        DebugLog.loadDebugConfig();
    }

    /**
     * Returns null until a BaseApplication has been constructed.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * True once createDataDir has made the flag directory, which installRecommendShortcut does
     * after sending its broadcast.
     */
    public final boolean hasDataDir() {
        final File dataDir = new File(StoragePaths.getRecommendShortcutFlagPath());
        return dataDir.exists();
    }

    /**
     * Finds this process by matching its pid in the running-process list; returns an empty string
     * if no entry matches, which makes isMainProcess false.
     */
    public String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Called once from onCreate, and only in the main process; it depends on handler already being
     * set.
     */
    public void initialize() {
        FontInitializer.init(this);
        PlatformMapper.init(this);

        // A NameNotFoundException is only logged, so startup continues without the loaded config.
        try {
            ConfigManager.getInstance().loadConfig();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StickyIndexer.ensureDirs();
        TypefaceManager.ensureDirectories();
        TypefaceManager.getInstance(this);

        // Defaults are written before any of these keys are read below, including the keys read by
        // updateKeyguard.
        initPreferenceDefaults();

        // Reset on every start so these once-per-launch actions can run again.
        Preferences.putBoolean("PREFERENCE_DID_REPORT_LAUNCH", false);
        Preferences.putBoolean("PREFERENCE_DID_SET_SERVICE_FOREGROUND", false);

        // The stored version starts empty, so the first run counts as a change. For example, a
        // saved "1.2" against a current "1.3" gives a non-zero compareTo, stores "1.3", and resets
        // the dialog date to 0 and the compatibility-hint flag.
        String savedVersion = Preferences.getString2("PREFERENCE_KEY_VERSION", "");
        String version = AppUtils.getVersionName();
        if (version.compareTo(savedVersion) != 0) {
            Preferences.putString("PREFERENCE_KEY_VERSION", version);

            Preferences.putLong("PREFERENCE_KEY_LAST_SHOW_ACTION_DIALOG_DATE", 0L);

            Preferences.putBoolean("PREFS_KEY_DID_CLICK_SETTING_FOR_COMPATIBILITY_HINT", false);
        }

        newlyInstalled = Preferences.getBoolean2("PREFS_KEY_NEWLY_INSTALL_FLAG", true);
        if (newlyInstalled) {
            Preferences.putBoolean("PREFS_KEY_NEWLY_INSTALL_FLAG", false);
        }

        // The theme icon directory is cleared on every main-process start.
        StoragePaths.deleteRecursively(StoragePaths.getThemeIconDir());

        // Any leftover notification that uses the FakeService id is cancelled before the service
        // is started again.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(FakeService.notificationId);
        }
        updateKeyguard();

        AppUtils.isNewUser();
        Intent fakeService = new Intent(this, FakeService.class);
        // On API 26 and above, a service started this way must call startForeground soon after
        // starting, or the system stops the app.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(fakeService);
        } else {
            startService(fakeService);
        }

        // A failure to start the daemon service is only logged, so the rest of startup still runs.
        try {
            startService(new Intent(this, DaemonService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JobScheduler exists only from API 21, so older devices schedule no job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScedulerService.scheduleJob(this);
        }

        NotificationCenter.getInstance().clear();
        // The task is posted below with a delay of 3 * 60 * 1000 = 180000 ms. It installs the
        // recommend shortcut only when the flag directory is missing and the locale is supported.
        checkTask = new Runnable() {
            public void run() {
                if (!checkDataDir(BaseApplication.this) && LocaleUtils.isSupportedLocale()) {
                    createRecommendShortcut(BaseApplication.this);
                }
            }
        };

        // Install shortcut
        handler.postDelayed(checkTask, 3 * 60 * 1000);
        // The flag defaults to true and is cleared right after, so the launch shortcut is
        // requested once per set of preferences.
        if (Preferences.getBoolean2("PREFERENCE_FIRST_INSTALLATION", true)) {
            installLaunchShortcut();
            Preferences.putBoolean("PREFERENCE_FIRST_INSTALLATION", false);
        }

        // Picasso accepts setSingletonInstance only once, before its default instance is used. The
        // handler added here lets image requests load app icons.
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.addRequestHandler(new AppIconRequestHandler(this));
        Picasso built = builder.build();
        Picasso.setSingletonInstance(built);
    }

    /**
     * Sends uninstall broadcasts for old recommend shortcuts first, then installs one that opens
     * the recommend view in this package. It then creates the flag directory so the delayed check
     * does not send the shortcut again.
     */
    public final void installRecommendShortcut() {
        removeOldShortcuts();

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = getString(R.string.my_app_name);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);

        Intent action = new Intent();
        action.setAction("com.yy.only.action.VIEW_RECOMMEND_APP");
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        action.setPackage(getPackageName());

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);
        sendBroadcast(shortcut);

        createDataDir();
    }

    /**
     * 添加桌面启动快捷方式
     */
    public final void installLaunchShortcut() {
        // The "duplicate" extra set to false asks the launcher not to add a second copy. The
        // shortcut opens the package's launch intent with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = getString(R.string.app_name);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.icon_picture);
        Intent launcherIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        //不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        //快捷方式的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        //快捷方式的图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        //快捷方式的动作
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

        sendBroadcast(shortcutIntent);
    }

    /**
     * The main process is the one whose name equals the package name; a service process with a
     * suffixed name returns false.
     */
    public boolean isMainProcess() {
        return getCurrentProcessName().equals(getPackageName());
    }

    public void onAppStop() {
        //Do nothing
    }

    public void onAppReady() {
        //Do nothing
    }

    /**
     * The do-while(false) runs its body exactly once. Each installed package whose name has one of
     * the three prefixes gets an uninstall broadcast. That broadcast uses the same title, icon and
     * VIEW_RECOMMEND_APP intent that installRecommendShortcut sets, aimed at that package.
     */
    public final void removeOldShortcuts() {
        do {
            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            long millis = System.currentTimeMillis();
            ArrayList<String> prefixes = new ArrayList<String>();
            List<PackageInfo> installed = getPackageManager().getInstalledPackages(0);
            for (PackageInfo pi : installed) {
                if (pi.packageName.startsWith("com.vertical.")
                        || pi.packageName.startsWith("com.only.")
                        || pi.packageName.startsWith("com.yy.only")
                ) {
                    prefixes.add(pi.packageName);
                }
            }
            String cost = "scan packages cost: " + (System.currentTimeMillis() - millis);

            // Remove the recommend shortcut of each matching package
            for (String prefix : prefixes) {
                Intent intent = new Intent();
                intent.setAction("com.yy.only.action.VIEW_RECOMMEND_APP");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.setPackage(prefix);

                String title = getString(R.string.my_app_name);
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);

                // One Intent object is reused for every package; each pass overwrites its extras
                // before sending.
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                shortcut.putExtra("duplicate", false);
                sendBroadcast(shortcut);
            }
        } while (false);
    }

    /**
     * Static wrapper used by checkTask.
     */
    public static boolean checkDataDir(BaseApplication application) {
        return application.hasDataDir();
    }

    /**
     * Static wrapper used by checkTask.
     */
    public static void createRecommendShortcut(BaseApplication application) {
        application.installRecommendShortcut();
    }

    /**
     * Each value is written only when the key is absent, so values already stored survive
     * restarts. The text_color_brush_tutile key is also read by shouldDisableKeyguard.
     */
    public final void initPreferenceDefaults() {
        Preferences.putBooleanIfAbsent("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", true);
        Preferences.putBooleanIfAbsent(getString(R.string.text_color_brush_tutile), true);
        Preferences.putBooleanIfAbsent(getString(R.string.text_card_tutile), true);
        Preferences.putBooleanIfAbsent(getString(R.string.text_native_tutile), true);
        Preferences.putBooleanIfAbsent(getString(R.string.text_bulk_advert), false);
        Preferences.putBooleanIfAbsent(getString(R.string.text_insert_ad), false);
        Preferences.putBooleanIfAbsent(getString(R.string.text_interface_tutle), false);

        Preferences.putBooleanIfAbsent("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true);
        Preferences.putBooleanIfAbsent("PREFERENCE_SHOW_MIUI_SETTING", true);
        Preferences.putBooleanIfAbsent(getString(R.string.text_fingertip_tutile), false);
    }

    /**
     * Other processes of the app return before initialize, so services and shortcuts are set up
     * only by the main process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Thread.currentThread();

        handler = new Handler(Looper.getMainLooper());
        String processName = getCurrentProcessName();
        String message = "BaseApplication.onCreate, process launch: " + processName;
        if (!isMainProcess()) {
            return;
        }
        initialize();
    }

    /**
     * Both bitmap caches are released when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BitmapCache.getInstance().clear();
        app.diy.element.BitmapCache.getInstance().trimCache();
    }

    /**
     * Cancels the pending shortcut check and clears the field so the removal happens only once.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
            checkTask = null;
        }

    }

    /**
     * True only when all three hold: auto-disable is on (default true), the preference named by
     * text_color_brush_tutile is on (default true), and an applied theme id other than
     * "NO_THEME_ID" exists. If getString throws, the key falls back to an empty string.
     */
    public boolean shouldDisableKeyguard() {
        String keyLauncher = "";
        try {
            keyLauncher = getString(R.string.text_color_brush_tutile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Preferences.getBoolean2("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true)
                && Preferences.getBoolean2(keyLauncher, true)
                && !ThemeManager.getAppliedThemeId().equals("NO_THEME_ID");
    }

    /**
     * Disables the system keyguard when shouldDisableKeyguard is true. Otherwise it re-enables the
     * keyguard, but only if a lock was created earlier, because a lock that never disabled
     * anything has nothing to undo. Exceptions from either call are logged and ignored.
     */
    public void updateKeyguard() {
        if (shouldDisableKeyguard()) {
            try {
                if (keyguardLock == null) {
                    KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    keyguardLock = km.newKeyguardLock("Only");
                }
                keyguardLock.disableKeyguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result of mkdirs is ignored; if the directory is not created, hasDataDir stays false and
     * the delayed check would send the shortcut again on a later launch.
     */
    public final void createDataDir() {
        final File dataDir = new File(StoragePaths.getRecommendShortcutFlagPath());
        dataDir.mkdirs();
    }

}
