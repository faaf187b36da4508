package com.elrebex.m_common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the app's Application (DiaryApplication): keeps the running instance for code without a Context,
 * and a Handler on the main thread. It stands on the locker's BaseApplication, so that the one Application
 * that runs is the one the lock code reaches (its instance, keyguard, handler and initialisation).
 */
public class BaseApplication extends com.elrebex.note.lock.com.yy.only.base.BaseApplication
{
    private Handler mainHandler;

    public BaseApplication()
    {
        instance = this;
    }

    public static BaseApplication getInstance()
    {
        return (BaseApplication) instance;
    }

    public static BaseApplication getApp()
    {
        return (BaseApplication) instance;
    }

    public static Context getAppContext()
    {
        return instance;
    }

    public static Context getContext()
    {
        return instance;
    }

    public Handler getMainHandler()
    {
        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public Handler getHandler()
    {
        return getMainHandler();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }
}
