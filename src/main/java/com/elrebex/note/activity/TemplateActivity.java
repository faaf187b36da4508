/*
 * Hosts the template-picking fragment built by FragmentFactory with the caller's extras, and
 * closes itself on a local finish broadcast, on request 1014, after a draft restore or on unlogin.
 * It registers as a TagIdCache listener and forwards secondary tag changes to every material
 * fragment it holds. Registrations made in initViews and initData are undone in onDestroy. On
 * content ready it may show a one-time draft tip for the first saved diary.
 */
package com.elrebex.note.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;
import com.elrebex.note.fragment.BaseMaterialFragment;

import app.diary.note.ElementRegistry;
import app.prefs.Preferences;
import app.fragment.FragmentFactory;
import app.diary.DiaryFiles;
import app.diary.TagIdCache;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class TemplateActivity extends BaseFragmentActivity implements TagIdCache.TagIdListener {

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("ACTION_TEMPLATE_ACTIVITY_NEED_FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);

        onContentReady();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_template);

        // Caller extras are added after the default, so they can override
        // EXTRA_NEED_BLANK_TEMPLATE.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_NEED_BLANK_TEMPLATE", true);
        if (getIntent().getExtras() != null)
            bundle.putAll(getIntent().getExtras());
        showFragment(R.id.container, FragmentFactory.createWithArgs(16, bundle));

        // 添加标签id变化监听
        TagIdCache.getInstance().addListener(this);
    }

    @Override
    public boolean isFullScreen() {
        return ElementRegistry.isEnabled();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setStatusBarLightMode() {
        // In full-screen mode, status bar styling is skipped.
        if (isFullScreen())
            return;
        super.setStatusBarLightMode();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTranslucentStatusBar() {
        if (isFullScreen())
            return;
        super.setTranslucentStatusBar();
    }

    /**
     * Any local broadcast with the finish action closes this screen.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onPrimaryChanged(String primary, List<Long> tagIdList, int type) {
    }

    /**
     * Forwards the change to each BaseMaterialFragment currently in the fragment manager; primary
     * changes are ignored.
     */
    @Override
    public void onSecondaryChanged(String secondary, List<Long> tagIdList, int type) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseMaterialFragment) {
                ((BaseMaterialFragment) fragment).notifyMaterialListChanged(secondary, tagIdList, type);
            }
        }
    }

    @Override
    public void handleUnLogin(Intent intent) {
        super.handleUnLogin(intent);
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1014 passes its result code and data straight back to this activity's caller.
        if (requestCode == 1014) {
            setResult(resultCode, data);
            this.finish();
        }
    }

    @Override
    public void restoreDraft(DiaryModel diaryModel) {
        super.restoreDraft(diaryModel);
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        TagIdCache.getInstance().removeListener(this);
    }

    @Override
    public void onContentReady() {
        // The flag is cleared before loading, so the tip is attempted at most once even if the
        // load fails or is empty. Books load on an IO thread and are delivered on the main thread.
        // Only the first book is used, and errors are ignored.
        boolean needShowTip = Preferences.getBoolean("PREF_NEED_DRAFT_TIP", false);
        if (!needShowTip)
            return;

        Preferences.putBoolean("PREF_NEED_DRAFT_TIP", false);
        DiaryFiles.loadDiaryBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WelraRexDiaryModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<WelraRexDiaryModel> welraRexDiaryModels) {
                        if (welraRexDiaryModels == null || welraRexDiaryModels.size() <= 0)
                            return;

                        DiaryModel diaryModel = welraRexDiaryModels.get(0);
                        if (diaryModel == null)
                            return;

                        showDraftTipDialog(diaryModel, true);
                    }
                });
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }
}
