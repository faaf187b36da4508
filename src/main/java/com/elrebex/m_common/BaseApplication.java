package com.elrebex.m_common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the app's Application (DiaryApplication): keeps the running instance for code without a Context,
 * and a Handler on the main thread.
 */
public class BaseApplication extends Application
{
    private static BaseApplication instance;

    private Handler mainHandler;

    public BaseApplication()
    {
        instance = this;
    }

    public static BaseApplication getInstance()
    {
        return instance;
    }

    public static BaseApplication getApp()
    {
        return instance;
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
