package com.elrebex.note.lock.com.yy.only.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.note.R;
import com.elrebex.note.activity.BaseFragmentActivity;

import app.fragment.FragmentFactory;
import app.fragment.base.BaseFragment;
import app.ui.contract.ActivityNavView;

/**
 * 锁屏DIY的更多字体页: 显示字体素材页(FragmentFactory #22), 选中已下载的字体后
 * 字体页广播 ACTION_LOCK_FONT_SELECT_ACTIVITY 给编辑页, 本页随之关闭
 */
public class MoreFontActivity extends BaseFragmentActivity implements ActivityNavView {

    public BaseFragment currentFragment;

    public BroadcastReceiver fontSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishPage();
        }
    };

    @Override
    public void initData() {
        setContentView(R.layout.activity_photo_album);
    }

    @Override
    public void initViews() {
        currentFragment = FragmentFactory.create(22);
        currentFragment.setArgBundle(getIntent().getExtras());
        showFragments(R.id.fl_fragment_container, 0, currentFragment);
        LocalBroadcastManager.getInstance(this).registerReceiver(fontSelectReceiver,
                new IntentFilter("com.yy.only.ACTION_LOCK_FONT_SELECT_ACTIVITY"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fontSelectReceiver);
        super.onDestroy();
    }

    @Override
    public void finishPage() {
        super.onBackPressed();
    }

    @Override
    public void openPageForResult(Class page, Bundle args, int reqCode) {
        Intent intent = new Intent(this, page);
        if (args != null) {
            intent.putExtras(args);
        }
        if (reqCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, reqCode);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPageResult(int resultCode, Bundle data) {
        if (currentFragment != null) {
            currentFragment.onBundleUpdate(data);
        }
    }
}
