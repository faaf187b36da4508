/*
 * Splash screen that gates startup. While the agreement preference is still true, it first shows a
 * user-agreement dialog; once startup is allowed it initializes the push, font and ad SDKs. One
 * second later it shows a splash ad into the bound container or goes straight to navigation. Every
 * route ends in goToMain, which decides which screens to open from the lock setting and the
 * fromBackground flag, then finishes. The paused and adDismissedPending fields hold back an ad
 * dismissal that arrives while the activity is not resumed, so navigation waits for onResume.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.model.NewAppConfigModel;
import com.elrebex.note.DiaryApplication;
import com.elrebex.note.R;
import com.elrebex.note.ui.dialog.UserAgreementPoupuWindow;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.umeng.message.PushAgent;

import app.util.StoragePaths;
import app.prefs.Preferences;
import app.bitmap.cache.FontInitializer;
import app.diary.AppConfigManager;
import app.ads.AdSdkInitializer;
import app.share.PlatformMapper;
import app.common.SystemUtils;

public class SplashActivity extends BaseFragmentActivity implements SplashADListener {

    @BindView(R.id.ad_container)
    public ViewGroup mAdContainer;

    /**
     * Starts true, so an ad dismissal reported before the first onResume is deferred rather than
     * navigating at once.
     */
    public boolean paused = true;

    // 记录广告加载时间
    public long adLoadedTime;
    // 记录广告重试次数
    public int adRetryCount;
    // 标识广告是否已关闭，等待Paused状态解除
    public boolean adDismissedPending = false;

    /**
     * Read from the launching intent; when true, goToMain never starts the main screen and starts
     * only password verification, and only if the lock is on.
     */
    public boolean fromBackground = false;

    public SplashAD splashAD = null;
    public UserAgreementPoupuWindow userAgreementWindow = null;

    @Override
    public void setStatusBarLightMode() {
    }

    @Override
    public void setTranslucentStatusBar() {
    }

    @Override
    public void initViews() {
    }

    /**
     * Each call builds a new SplashAD, replacing the previous reference, and asks it to fetch and
     * show inside container. fetchDelay is passed straight to the SDK; skipContainer is not passed
     * on.
     */
    public final void loadSplashAd(Activity activity, ViewGroup container, View skipContainer, String adId, SplashADListener listener, int fetchDelay) {
        splashAD = new SplashAD(activity, adId, listener, fetchDelay);
        splashAD.fetchAndShowIn(container);
    }

    /**
     * Both a disabled splash ad and a missing ad config fall through to goToMain, so startup never
     * stalls waiting for an ad that will not be requested.
     */
    private void showSplashAd(NewAppConfigModel.AdCfg adCfg) {
        if (!AppConfigManager.getInstance().hasSplashAd()) {
            goToMain();
            return;
        }

        if (adCfg == null) {
            goToMain();
        } else {
            loadSplashAd(this, mAdContainer, null, adCfg.gdt_ad_splash, this, 3000);
        }
    }

    /**
     * Four outcomes. With the lock on, a cold start stacks verification above main, while a return
     * from background opens only verification. With the lock off, a cold start opens main, while a
     * return from background opens nothing and just finishes. In every case fromBackground is
     * saved under "is_show_ad_splash" before finish.
     */
    public final void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (SystemUtils.isLockEnabled()) {
            Intent verifyIntent = new Intent(this, PasswordVerifyActivity.class);
            if (!fromBackground) {
                // Passing both intents together puts the verification screen on top of the main
                // screen.
                this.startActivities(new Intent[]{mainIntent, verifyIntent});
            } else {
                startActivity(verifyIntent);
            }
        } else {
            if (!fromBackground) {
                startActivity(mainIntent);
            }
        }

        Preferences.putBoolean("is_show_ad_splash", fromBackground);

        finish();
    }

    /**
     * loadConfig is called before getAdConfig here and before hasSplashAd in the delayed
     * showSplashAd. The GDT SDK is initialized before the ad is requested, and adCfg is captured
     * once and reused by that delayed call.
     */
    public final void initSdksAndLoadAd() {
        AppConfigManager.getInstance().loadConfig();

        // 友盟
        PlatformMapper.init(DiaryApplication.getInstance());
        PushAgent.getInstance(DiaryApplication.getInstance()).onAppStart();

        FontInitializer.init(DiaryApplication.getInstance());

        NewAppConfigModel.AdCfg adCfg = AppConfigManager.getInstance().getAdConfig();
        if (adCfg != null) {
            // 广点通
            GDTAdSdk.init(DiaryApplication.getInstance(), adCfg.gdt_ad_exit);
        } else {
            // Without an ad config, the SDK is initialized with this fixed id instead of the
            // configured one.
            GDTAdSdk.init(DiaryApplication.getInstance(), "2031600806583073");
        }

        // After setup, showSplashAd runs one second later through a Handler bound to the current
        // thread's looper.
        AdSdkInitializer.initAdSdk();

        // 加载广告
        new Handler().postDelayed(() -> showSplashAd(adCfg), 1000);
    }

    /**
     * Password verification is switched off for this screen. While the agreement preference is
     * true (also its default when unset), startup waits on the dialog: agreeing starts SDK setup
     * after 500 ms, and any other dismissal finishes the activity.
     */
    @Override
    public void initData() {
        mNeedPasswordVerify = false;

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        fromBackground = intent.getBooleanExtra("EXTRA_FROM_BACKGROUND", false);

        if (Preferences.getBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", true)) {
            userAgreementWindow = new UserAgreementPoupuWindow(this);
            if (userAgreementWindow != null) {
                userAgreementWindow.setCancelable(true);
                userAgreementWindow.setCanceledOnTouchOutside(false);
                userAgreementWindow.show();
                userAgreementWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (userAgreementWindow.getAgreed()) {
                            new Handler().postDelayed(() -> initSdksAndLoadAd(), 500);
                        } else {
                            finish();
                        }
                    }
                });
            }
        } else {
            initSdksAndLoadAd();
        }
    }

    /**
     * If the activity is paused when the ad closes, navigation is postponed to onResume through
     * adDismissedPending; otherwise it happens now.
     */
    @Override
    public void onADDismissed() {
        if (paused) {
            adDismissedPending = true;
        } else {
            goToMain();
        }
    }

    /**
     * Retries only when the failure comes within 1000 ms of the last onADLoaded and fewer than 3
     * retries have been made. Example: loaded at t, failure at t+400 with count 0 retries with
     * count 1, while a failure at t+1500 goes to main. Before any load, adLoadedTime is 0, so the
     * elapsed time is huge and it goes straight to main. Retries use a fixed placement id, not the
     * configured one.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (System.currentTimeMillis() - adLoadedTime < 1000 && adRetryCount < 3) {
            adRetryCount++;
            loadSplashAd(this, mAdContainer, null, "8050851052001007", this, 3000);
        } else {
            goToMain();
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks the screen as not in front so onADDismissed defers navigation.
        paused = true;
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing paused first lets a later dismissal navigate at once; a dismissal already
        // deferred is handled just below.
        paused = false;

        if (adDismissedPending) {
            goToMain();
        }
    }

    @Override
    public void onADLoaded(long expireTime) {
        // Records the load time used by the 1000 ms window in onNoAD and resets the retry count,
        // so retries are counted per successful load.
        adLoadedTime = System.currentTimeMillis();
        adRetryCount = 0;
    }

    @Override
    public void onADExposure() {

    }

    /**
     * Empty override: back presses are ignored on the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request 1004 is handled. A result code of 0 first shows a tip dialog, and storage
        // paths and SDK setup run when that dialog is dismissed. Any other result runs them
        // immediately. On both paths StoragePaths.init runs before initSdksAndLoadAd.
        if (requestCode == 1004) {
            if (resultCode == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.page_running_simulator_android_p_may_pop_permission_tip);
                builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        StoragePaths.init(SplashActivity.this);
                        initSdksAndLoadAd();
                    }
                });

                builder.create().show();

            } else {
                StoragePaths.init(this);
                initSdksAndLoadAd();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Takes the flag from getIntent(), so goToMain uses whatever extra that intent carries.
        Intent fromIntent = getIntent();
        fromBackground = fromIntent.getBooleanExtra("EXTRA_FROM_BACKGROUND", false);
    }
}
