/*
 * Sets up the application process. A static block installs the default pull-to-refresh header.
 * onCreate records the singleton and then initialises toast, storage paths, locale, activity
 * tracking, crash handling and platform mapping, in that order. It also offers a shared background
 * executor, a main-thread poster and a lazily built video proxy cache. The crash handler is given
 * the tracker, so the tracker is built and registered first.
 */
package com.elrebex.note;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.ui.base.PullRefreshHeader;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.base.ActivityTracker;
import app.crash.CrashHandler;
import app.share.PlatformMapper;
import app.util.LocaleUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiaryApplication extends BaseApplication
{
    /**
     * Runs once when the class loads, before any instance exists; each time SmartRefreshLayout
     * creates a default header, these settings are applied to that layout and a new
     * PullRefreshHeader is returned.
     */
    static
    {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator()
        {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout)
            {
                layout.setHeaderMaxDragRate(5.0f);
                layout.setReboundDuration(500);
                layout.setEnableLoadMore(false);
                layout.setHeaderHeight(40.0f);
                return new PullRefreshHeader(context);
            }
        });
    }

    public LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(2);
    /**
     * One core thread and a queue of two: while the core thread is busy, tasks two and three wait,
     * and a fourth starts a second thread, up to 128 threads. Idle extra threads end after 30
     * seconds, and once 128 are running with the queue full, execute throws
     * RejectedExecutionException.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 128, 30, TimeUnit.SECONDS, taskQueue);
    public Handler mainHandler;

    public static DiaryApplication instance = null;

    public static DiaryApplication getInstance()
    {
        return instance;
    }

    /**
     * Builds the server on the first call, using the directory from StoragePaths, and caches it in
     * the application's proxyCache field; later calls return the same instance.
     * BaseApplication.getApp() must be a DiaryApplication for the cast to succeed.
     */
    public static HttpProxyCacheServer getProxyCache()
    {
        DiaryApplication app = (DiaryApplication) BaseApplication.getApp();
        if (app.proxyCache == null)
        {
            HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(app);
            builder.cacheDirectory(new File(StoragePaths.getProxyCachePath()));
            app.proxyCache = builder.build();
        }

        return app.proxyCache;
    }

    public HttpProxyCacheServer proxyCache;

    public ActivityTracker tracker;

    /** the activity in front (the lock code shows its lock screen over it) */
    @Override
    public Activity getCurrentActivity()
    {
        // Returns null until onCreate has created the tracker.
        return tracker != null ? tracker.currentActivity : null;
    }

    /**
     * Each reflective step has its own try, so a failure in the first does not stop the second.
     * The second step sets ActivityThread's mHiddenApiWarningShown to true on the current thread
     * object, which marks the warning as already shown.
     */
    public final void disableHiddenApiWarning()
    {
        try
        {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object acitvityThread = currentActivityThread.invoke(null);

            Field hideWarning = clazz.getDeclaredField("mHiddenApiWarningShown");
            hideWarning.setAccessible(true);

            hideWarning.setBoolean(acitvityThread, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The handler is bound to the main looper, so the runnable runs on the main thread whichever
     * thread calls this; it is always posted and never run inline, even when called from the main
     * thread.
     */
    public void runOnMainThread(Runnable runnable)
    {
        if (mainHandler == null)
        {
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }

            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(runnable);
    }

    public void runInBackground(Runnable runnable)
    {
        executor.execute(runnable);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;

        //初始化Toast
        ToastUtils2.init(false);

        //初始化存储路径
        StoragePaths.init(this);

        //初始化语言工具类
        LocaleUtils.init(this);

        //初始化Activity栈管理
        tracker = new ActivityTracker();
        tracker.register(this);

        //初始化线程异常捕获工具类
        CrashHandler.getInstance().install(tracker);

        PlatformMapper.init(this);

        if (Build.VERSION.SDK_INT >= 28)
        {
            //9.0以上去除未公开的api调用的提示框
            disableHiddenApiWarning();
        }
    }
}
