package com.elrebex.note.lock.com.yy.only.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import com.elrebex.note.R;
import app.bitmap.cache.AppUtils;
import app.util.StatusBarUtils;

public abstract class BasicActivity extends FragmentActivity {

    public LocaleChangeReceiver localeReceiver;

    public Handler handler = new Handler();

    public void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_main));
    }

    public void hidSoftInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showSoftInputMethod(final View v) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localeReceiver = new LocaleChangeReceiver();
        IntentFilter localeChangeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, localeChangeFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(localeReceiver);
        localeReceiver = null;
    }

    /***
     * 监测本地语言变换
     */
    public class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = getClass().getName();
        MobclickAgent.onPageEnd(className.substring(className.lastIndexOf('.') + 1));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String className = getClass().getName();
        MobclickAgent.onPageStart(className.substring(className.lastIndexOf('.') + 1));
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (AppUtils.isPreLollipop()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            setStatusBarColor();
        }
        super.setContentView(layoutResID);
    }
}
