/*
 * Runs the app's main screen: four tabs held as fragments that are created on first use and
 * switched by selectTab, plus a floating entry for writing a note. At creation it starts the
 * update check, syncs lock settings, loads books and may show a once-a-day sign-in popup for
 * logged-in non-VIP users. refreshLockState copies the server's lock settings into local
 * preferences and warms image loads in background tasks. It also runs again whenever the
 * in-process user-info broadcast arrives. New intents are checked for a custom-scheme deep link
 * that opens a diary or web page, and otherwise lead to a draft prompt. Back presses go through an
 * exit ad when one is configured, or else need a second press within two seconds.
 */
package com.elrebex.note.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.DiaryApplication;
import com.elrebex.note.R;
import com.elrebex.note.fragment.CommunityFragment;
import com.elrebex.note.fragment.MarketFragment;
import com.elrebex.note.fragment.MineFragment;
import com.elrebex.note.fragment.NoteFragment;
import com.elrebex.note.lock.com.yy.only.base.model.LockInfoModel;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.elrebex.note.model.AppUpdateModel;
import com.elrebex.note.model.BaseResponseAppUpdate;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.ui.dialog.SignInDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import app.util.BitmapCache;
import app.util.DeviceUtils;
import app.util.StatusBarUtils;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.SecureQuestionPrefs;
import app.bitmap.cache.TypefaceManager;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.FontInitializer;
import app.bitmap.cache.PasswordPrefs;
import app.diary.WelraRexManager;
import app.diary.DiaryFiles;
import app.diary.AppConfigManager;
import app.dialog.NativeAdDialog;
import app.dialog.WriteNoteDialog;
import app.fragment.UpdateDialog;
import app.lock.model.SecureQuestionModel;
import app.share.PlatformMapper;
import app.ads.AdSdkInitializer;
import app.prefs.Preferences;
import app.user.UserManager;

import java.text.SimpleDateFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

/**
 * Implements the sign-in listener so the sign-in dialog can report a successful sign-in through
 * onSignIn.
 */
public class MainActivity extends BaseFragmentActivity implements SignInDialog.SignInListener {
    @BindView(R.id.tv_note)
    public TextView mNoteTxtView;
    @BindView(R.id.tv_community)
    public TextView mCommunityTxtView;
    @BindView(R.id.tv_market)
    public TextView mMarketTxtView;
    @BindView(R.id.tv_mine)
    public TextView mMineTxtView;

    /**
     * Time of the last back press that showed the exit hint; a second press less than 2000 ms
     * later leaves the screen.
     */
    public long lastBackPressTime;
    /**
     * Created on the first checkAppUpdate call and collects the update-check subscriptions.
     */
    public CompositeSubscription subscriptions;
    public SignInDialog signInDialog = null;
    /**
     * Starts at -1 so that the first selectTab call is never skipped by the same-tab check,
     * whatever index it gets.
     */
    public int currentTabIndex = -1;
    /**
     * Each tab fragment stays null until its tab is first chosen or it is recovered after
     * recreation; after that selectTab only brings the existing instance back.
     */
    public NoteFragment noteFragment = null;
    public CommunityFragment communityFragment = null;
    public MarketFragment marketFragment = null;
    public MineFragment mineFragment = null;

    /**
     * Exit-ad dialog, built only when the config reports an exit ad; onBackPressed and onResume
     * both check it for null.
     */
    public NativeAdDialog splashAdManager = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound before selectTab runs below, because selectTab sets the selected
        // state on the bound tab views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        AppLockManager.getInstance().register(this);
        StatusBarUtils.setStatusBar(this.getWindow());

        // Listens on the in-process broadcast manager for user-info changes; onDestroy unregisters
        // the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_USER_INFO_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.userInfoReceiver, filter);

        TypefaceManager.getInstance(getApplicationContext()).markReady();

        // 检查应用是否需要升级
        checkAppUpdate();

        //刷新用户锁状态
        refreshLockState();

        // On a fresh start the persisted tab is restored, but only index 1 is honoured. A stored 2
        // or 3 falls back to 0, and selectTab(0) then overwrites the stored value with 0.
        if (null == savedInstanceState) {
            int selectTabIndex = Preferences.getInt("KEY_CURRENT_TAB_INDEX", 0);
            if (selectTabIndex == 1) {
                selectTab(1);
            } else {
                selectTab(0);
            }
        } else {
            // 加载应用配置信息
            AppConfigManager.getInstance().loadConfig();
            // When state is restored, this branch runs the config load and the platform, push,
            // font and ad-SDK setup calls before the tabs are rebuilt.
            PlatformMapper.init(DiaryApplication.getInstance());
            PushAgent.getInstance(DiaryApplication.getInstance()).onAppStart();
            FontInitializer.init(this);
            AdSdkInitializer.initAdSdk();

            // Each fragment is recovered by its class-name tag. If the lookup misses or finds
            // another type, the field stays null and selectTab creates a new instance for that
            // tab.
            noteFragment = getSupportFragmentManager().findFragmentByTag(NoteFragment.class.getName()) instanceof NoteFragment ? (NoteFragment) getSupportFragmentManager().findFragmentByTag(NoteFragment.class.getName()) : null;
            communityFragment = getSupportFragmentManager().findFragmentByTag(CommunityFragment.class.getName()) instanceof CommunityFragment ? (CommunityFragment) getSupportFragmentManager().findFragmentByTag(CommunityFragment.class.getName()) : null;
            marketFragment = getSupportFragmentManager().findFragmentByTag(MarketFragment.class.getName()) instanceof MarketFragment ? (MarketFragment) getSupportFragmentManager().findFragmentByTag(MarketFragment.class.getName()) : null;
            mineFragment = getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()) instanceof MineFragment ? (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()) : null;

            // currentTabIndex is still -1 here, so this call always runs the full switch and
            // reselects the saved tab (0 if none was saved).
            selectTab(savedInstanceState.getInt("current_tab", 0));
        }

        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().refresh();
            UserManager.getInstance().sync();
        }

        WelraRexManager.getInstance().loadBooks(0, null);

        // In review mode the community and market tabs are hidden, so neither can be tapped while
        // that mode is on.
        if (AppConfigManager.getInstance().isExamine()) {
            // 审核模式下, 隐藏社区/商城
            mCommunityTxtView.setVisibility(View.GONE);
            mMarketTxtView.setVisibility(View.GONE);
        }

        if (AppConfigManager.getInstance().hasExitAd()) {
            splashAdManager = new NativeAdDialog(this);
        }
        // 弹出签到Dialog
        String today = new SimpleDateFormat("dd/MM/yyyy").format(System.currentTimeMillis());
        // The date strings use dd/MM/yyyy, so matching strings mean the popup was already shown on
        // this calendar day.
        String lastPopupDate = Preferences.getString2("PREF_SIGNIN_DIALOG_POPUP_DATE", "");
        if (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().isVip() && !TextUtils.equals(today, lastPopupDate)) {
            // -1 is the default and means no "no more popup" time was ever stored.
            long noMorePopupTimestamp = Preferences.getLong2("PREF_SIGNIN_DIALOG_SET_NO_MORE_POPUP_TIMESTAMP", -1L);
            // Goes ahead when no timestamp is stored, or when the stored one lies more than
            // 7*24*60*60*1000 = 604,800,000 ms (seven days) ahead of now; that product still fits
            // in an int.
            if (-1 == noMorePopupTimestamp
                    || (noMorePopupTimestamp - System.currentTimeMillis()) > 7 * 24 * 60 * 60 * 1000) {
                // 刷新用户签到状态
                ApiClient.getInstance().getUserStatus(1, 0)
                        .subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
                            @Override
                            public void onNext(BaseResponse<StatusModel> baseResponse) {
                                // A failed or null response is treated the same as status false,
                                // so no popup is shown.
                                StatusModel statusModel = baseResponse != null && baseResponse.isSucceed() ? baseResponse.getData() : null;
                                if (statusModel != null && statusModel.status) {
                                    // true，弹窗
                                    showSignInDialog();
                                    // The date is saved only after the dialog is shown. A false
                                    // status or a failed request therefore allows another try on
                                    // the next creation that same day.
                                    Preferences.putString("PREF_SIGNIN_DIALOG_POPUP_DATE", today);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
        // Releases Glide's in-memory bitmap cache once the screen is destroyed; onLowMemory below
        // does the same under memory pressure.
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.tv_note)
    public void onNoteTabClick() {
        // The four tab clicks map to the fixed indices 0 to 3 that selectTab understands.
        selectTab(0);
    }

    @OnClick(R.id.tv_community)
    public void onCommunityTabClick() {
        selectTab(1);
    }

    @OnClick(R.id.tv_market)
    public void onMarketTabClick() {
        selectTab(2);
    }

    @OnClick(R.id.tv_mine)
    public void onMineTabClick() {
        selectTab(3);
    }

    @OnClick(R.id.layout_writing)
    public void onWriteNoteClick() {
        WriteNoteDialog writeNoteDialog = new WriteNoteDialog(this);
        // The write-note dialog is anchored to the window's decor view.
        writeNoteDialog.showAt(getWindow().getDecorView());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A handled deep link suppresses the draft prompt. Any other intent, including one with no
        // data or a foreign scheme, checks for a latest diary draft instead.
        if (!handleDeepLink(intent)) {
            onContentReady();
        }

        // The push flag is cleared before the check so that one push entry triggers exactly one
        // extra update check.
        if (Preferences.getBoolean2("is_push_entry_update_app", false)) {
            Preferences.putBoolean("is_push_entry_update_app", false);
            checkAppUpdate();
        }
    }

    /**
     * Returns true only when it has started an activity; every rejection returns false, so
     * onNewIntent falls back to onContentReady.
     */
    public final boolean handleDeepLink(Intent intent) {
        if (null == intent) {
            return false;
        }

        // Deeplink
        Uri uri = intent.getData();
        if (null == uri) {
            return false;
        }

        // 判断scheme是不是qingning
        if (!TextUtils.equals(uri.getScheme(), "qingning")) {
            return false;
        }

        uri = Uri.parse(uri.toString().replaceFirst("//", "//note.example?"));
        String type = uri.getQueryParameter("type");
        if (TextUtils.equals(type, "diary")) {
            // "id" takes priority; "diaryId" is used only when "id" is missing or empty.
            String diaryIdStr = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(diaryIdStr)) {
                diaryIdStr = uri.getQueryParameter("diaryId");
            }

            if (TextUtils.isEmpty(diaryIdStr)) {
                return false;
            }

            long diaryId;
            // A non-numeric id such as "abc" makes the link count as unhandled instead of
            // throwing.
            try {
                diaryId = Long.valueOf(diaryIdStr);
            } catch (NumberFormatException e) {
                return false;
            }
            //跳转到日记详情
            Intent diaryDetailIntent = new Intent(this, NewDiaryDetailActivity.class);
            diaryDetailIntent.putExtra("EXTRA_DIARY_ID", diaryId);
            startActivity(diaryDetailIntent);
            return true;
        } else if (TextUtils.equals(type, "web")) {
            // The web type needs a non-empty url, which is passed as-is to WebViewActivity with
            // its back button turned on.
            String urlString = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(urlString)) {
                return false;
            }

            //跳转到web页
            Intent intentWebView = new Intent(this, WebViewActivity.class);
            intentWebView.putExtra("KEY_URL", urlString);
            intentWebView.putExtra("KEY_SHOW_BACK", true);
            startActivity(intentWebView);
            return true;
        }

        // A missing or unknown type is not handled.
        return false;
    }

    /**
     * Sends the package name, a fixed channel, the version code and the launch intent's
     * EXTRA_APP_UPDATE action (0 by default) to the server. It shows an update dialog whenever the
     * response carries data and ignores errors.
     */
    public final void checkAppUpdate() {
        // 获取Intent传递过来的参数
        int action = 0;
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getIntExtra("EXTRA_APP_UPDATE", 0);
        }

        // Created lazily, so repeated calls from onCreate and from push entries add to one
        // composite.
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }

        String pkgName = getPackageName();
        String channel = "vivo";
        int version = DeviceUtils.getVersionCode();
        subscriptions.add(ApiClient.getInstance()
                .checkAppUpdate(pkgName, channel, version, action)
                .subscribe(new Subscriber<BaseResponseAppUpdate<AppUpdateModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponseAppUpdate<AppUpdateModel> baseResponse) {
                        // A null response or null data means there is no update, and nothing is
                        // shown.
                        AppUpdateModel appUpdateModel = baseResponse != null ? baseResponse.getData() : null;
                        if (appUpdateModel == null) {
                            return;
                        }
                        UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, MainActivity.this, appUpdateModel, true);
                        updateDialog.show();
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // 刷新用户信息
        UserManager.getInstance().refresh();

        // A one-shot preference flag asks for an ad reload. It is cleared first so that it acts
        // only once.
        if (Preferences.getBoolean2("is_show_ad_splash", false)) {
            Preferences.putBoolean("is_show_ad_splash", false);
            if (splashAdManager != null) {
                splashAdManager.reload();
            }
        }

        // When the ad was clicked, for example on returning from it, the click flag is reset and
        // the ad reloaded so the next back press has a fresh one.
        if (splashAdManager != null
                && splashAdManager.isClicked()) {
            splashAdManager.setClicked(false);
            splashAdManager.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Non-VIP users with an exit ad configured skip the double-press rule. The ad dialog gets
        // a callback that completes the normal back handling.
        if (splashAdManager != null && !UserManager.getInstance().isVip()) {
            splashAdManager.showAd(MainActivity.this::callSuperOnBackPressed);
        } else {
            // Example: presses at t and t+1500 ms leave the screen; a press at t+2500 ms shows the
            // hint again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                super.onBackPressed();
            } else {
                showToast(getString(R.string.press_back_to_exist));
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this value back to reselect the same tab after recreation.
        outState.putInt("current_tab", currentTabIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Book state, the bitmap cache and user data are reset or saved only when the activity is
        // really finishing, not when it is merely stopped.
        if (isFinishing()) {
            WelraRexManager.getInstance().reset();
            BitmapCache.getInstance().clear();
            UserManager.getInstance().save();

        }
    }

    /**
     * Stores the index before the early return, so reselecting the current tab still persists it.
     * An index outside 0 to 3 is stored and becomes current, but shows no fragment and deselects
     * every tab view.
     */
    public final void selectTab(int tabIndex) {
        Preferences.putInt("KEY_CURRENT_TAB_INDEX", tabIndex);
        if (currentTabIndex == tabIndex) {
            return;
        }

        currentTabIndex = tabIndex;
        if (0 == tabIndex) {
            // On the first visit to a tab its new fragment is added to the container; later visits
            // pass the kept instance to showFragmentOnly.
            if (null == noteFragment) {
                noteFragment = NoteFragment.newInstance();
                showFragment(R.id.fragment_container, noteFragment);
            } else {
                showFragmentOnly(noteFragment);
            }
        } else if (1 == tabIndex) {
            if (null == communityFragment) {
                communityFragment = CommunityFragment.newInstance();
                showFragment(R.id.fragment_container, communityFragment);
            } else {
                showFragmentOnly(communityFragment);
            }
        } else if (2 == tabIndex) {
            if (null == marketFragment) {
                marketFragment = MarketFragment.newInstance();
                showFragment(R.id.fragment_container, marketFragment);
            } else {
                showFragmentOnly(marketFragment);
            }
        } else if (3 == tabIndex) {
            if (null == mineFragment) {
                mineFragment = MineFragment.newInstance();
                showFragment(R.id.fragment_container, mineFragment);
            } else {
                showFragmentOnly(mineFragment);
            }
        }

        // Only the tab view matching the index is marked selected.
        mNoteTxtView.setSelected(0 == tabIndex);
        mCommunityTxtView.setSelected(1 == tabIndex);
        mMarketTxtView.setSelected(2 == tabIndex);
        mMineTxtView.setSelected(3 == tabIndex);
    }

    public final void showSignInDialog() {
        // Created once and reused. Back and outside touches cannot dismiss it, and show is skipped
        // while it is already visible, so repeated status responses cannot stack dialogs.
        if (null == signInDialog) {
            signInDialog = new SignInDialog(this);
            signInDialog.setCanceledOnTouchOutside(false);
            signInDialog.setCancelable(false);
            signInDialog.setListener(this);
        }
        if (!signInDialog.isShowing()) {
            signInDialog.show();
        }
    }

    @Override
    public void onUserLogin() {
        super.onUserLogin();
        // Login and logout both refresh the login button of the mine tab, but only if that tab has
        // been created.
        if (null != mineFragment) {
            mineFragment.refreshLoginButton();
        }
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (null != mineFragment) {
            mineFragment.refreshLoginButton();
        }
    }

    /**
     * 接收到签到成功通知
     */
    @Override
    public void onSignIn(int coin) {
        // Passes the coin count reported by the sign-in dialog on to SignActivity.
        Intent signAdIntent = new Intent(this, SignActivity.class);
        signAdIntent.putExtra("EXTRA_IS_SIGN_DIARY", true);
        signAdIntent.putExtra("EXTRA_SIGNIN_AVAILABLE_COIN", coin);
        startActivity(signAdIntent);
    }

    /**
     * 处理日记草稿弹窗
     */
    @Override
    public void onContentReady() {
        // loadLatestDiary may return no observable, in which case no draft prompt appears.
        Observable<DiaryModel> observable = DiaryFiles.loadLatestDiary();
        if (null == observable) return;

        // The draft loads on the io scheduler and arrives on the main thread, where the dialog can
        // be shown; errors end the check silently.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiaryModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DiaryModel diaryModel) {
                        if (null != diaryModel) {
                            showDraftTipDialog(diaryModel, false);
                        }
                    }
                });
    }


    /*----------------------- 刷新用户锁信息 start  ----------------------------*/
    public final void refreshLockState() {
        // When logged out, every local lock preference is reset to its default, the same reset as
        // the no-lock-info case below, and then the books refresh their lock state.
        if (!UserManager.getInstance().isLoggedIn()) {
            //用户没登录,锁状态恢复到默认
            Preferences.putBoolean("PREF_KEY_IS_LOCK", false);
            //将背景重置
            Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", "");
            Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE", "");
            // Clears the ten image-lock URL keys, numbered 1 to 10 ("PREF_KEY_IMAGE_LOCK_URL1" to
            // "PREF_KEY_IMAGE_LOCK_URL10").
            for (int i = 0; i < 10; i++) {
                Preferences.putString(new StringBuffer().append("PREF_KEY_IMAGE_LOCK_URL").append(i + 1).toString(), "");
            }
            //将选择锁的类型重置
            ElementLauncher.setCurrentLockElementType(4);
            ElementLauncher.setLockElementSelectorType(4);
            //密码重置
            PasswordPrefs.setPassword("");
            //密保问题重置
            SecureQuestionPrefs.setHasSetSecureQuestionPassword(false);
            //刷新日记本锁状态
            WelraRexManager.getInstance().refreshBooks();
        } else {
            //请求锁信息
            ApiClient.getInstance().getLockInfo().subscribe(new ApiSubscriber<BaseResponse<LockInfoModel>>() {
                @Override
                public void onNext(BaseResponse<LockInfoModel> lockInfoModelBaseResponse) {
                    // A failed or null response leaves the current local lock settings as they
                    // are.
                    if (lockInfoModelBaseResponse == null || !lockInfoModelBaseResponse.isSucceed()) {
                        return;
                    }
                    LockInfoModel lockInfoModel = lockInfoModelBaseResponse.getData();
                    // No lock info from the server triggers the same full reset as the logged-out
                    // branch.
                    if (lockInfoModel == null) {
                        //没有锁信息,锁状态恢复到默认
                        Preferences.putBoolean("PREF_KEY_IS_LOCK", false);
                        //将背景重置
                        Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", "");
                        Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE", "");
                        for (int i = 0; i < 10; i++) {
                            Preferences.putString(new StringBuffer().append("PREF_KEY_IMAGE_LOCK_URL").append(i + 1).toString(), "");
                        }
                        //将选择锁的类型重置
                        ElementLauncher.setCurrentLockElementType(4);
                        ElementLauncher.setLockElementSelectorType(4);
                        //密码重置
                        PasswordPrefs.setPassword("");
                        //密保问题重置
                        SecureQuestionPrefs.setHasSetSecureQuestionPassword(false);
                        //刷新日记本锁状态
                        WelraRexManager.getInstance().refreshBooks();
                        return;
                    }
                    int status = lockInfoModel.status;
                    int type = lockInfoModel.type;
                    String email = lockInfoModel.email;
                    // Gson returns null for a null string, so a missing JSON field gives a null
                    // model. Each of the three fields is parsed on its own.
                    Gson gson = new Gson();
                    TextPasswordLockElementModel textModel = gson.fromJson(lockInfoModel.wordPwdData, TextPasswordLockElementModel.class);
                    ImagePasswordLockElementModel imageModel = gson.fromJson(lockInfoModel.imgPwdData, ImagePasswordLockElementModel.class);
                    SecureQuestionModel secureQuestionModel = gson.fromJson(lockInfoModel.pwdQuestionData, SecureQuestionModel.class);
                    // When image data exists, the background and all ten lock images are fetched
                    // in background tasks and the raw JSON is kept in preferences.
                    if (!TextUtils.isEmpty(lockInfoModel.imgPwdData)) {
                        loadBackgroundImage(imageModel);
                        for (int i = 0; i < 10; i++) {
                            loadLockImage(i, imageModel);
                        }
                        //将数据存在本地偏好
                        Preferences.putString("PREFERENCE_KEY_IMAGE_LOCK_INFO", lockInfoModel.imgPwdData);
                    }
                    if (!TextUtils.isEmpty(lockInfoModel.wordPwdData)) {
                        Preferences.putString("PREFERENCE_KEY_TEXT_LOCK_INFO", lockInfoModel.wordPwdData);
                    }
                    // Status 1 turns the lock on; any other value turns it off.
                    if (status == 1) {
                        //密码锁已开启
                        Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
                    } else {
                        //密码锁已关闭
                        Preferences.putBoolean("PREF_KEY_IS_LOCK", false);
                    }
                    // Type 1 is the text lock, type 2 the image lock, and any other value resets
                    // everything. The text branch keeps the image lock's background and URLs when
                    // its data parsed.
                    if (type == 1) {
                        //文字锁
                        ElementLauncher.setCurrentLockElementType(textModel.getElementType());
                        ElementLauncher.setLockElementSelectorType(144);
                        PasswordPrefs.setPassword(textModel.getmPassword());
                        Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", textModel.getmBackgroundImageUrl());
                        if (imageModel != null) {
                            //如果原图片锁有图片背景，将其保留
                            Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE", imageModel.getmBackgroundImageUrl());
                            for (int i = 0; i < 10; i++) {
                                Preferences.putString(new StringBuffer().append("PREF_KEY_IMAGE_LOCK_URL").append(i + 1).toString(), imageModel.getImageUrl(i));
                            }
                        }
                    } else if (type == 2) {
                        //图片锁
                        ElementLauncher.setCurrentLockElementType(imageModel.getElementType());
                        ElementLauncher.setLockElementSelectorType(74);
                        PasswordPrefs.setPassword(imageModel.getmPassword());
                        // The image branch likewise keeps the text lock's background when text
                        // data parsed.
                        if (textModel != null) {
                            //如果原文字锁有背景，将其保留
                            Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", textModel.getmBackgroundImageUrl());
                        }
                        Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE", imageModel.getmBackgroundImageUrl());
                        for (int i = 0; i < 10; i++) {
                            Preferences.putString(new StringBuffer().append("PREF_KEY_IMAGE_LOCK_URL").append(i + 1).toString(), imageModel.getImageUrl(i));
                        }
                    } else {
                        //图片和文字都没有,将所有背景重置
                        ElementLauncher.setCurrentLockElementType(4);
                        ElementLauncher.setLockElementSelectorType(4);
                        PasswordPrefs.setPassword("");
                        Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", "");
                        Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE", "");
                        for (int i = 0; i < 10; i++) {
                            Preferences.putString(new StringBuffer().append("PREF_KEY_IMAGE_LOCK_URL").append(i + 1).toString(), "");
                        }
                    }
                    //将密保问题和邮箱等信息存放到本地
                    if (secureQuestionModel != null) {
                        //用户设置过密保问题
                        SecureQuestionPrefs.setHasSetSecureQuestionPassword(true);
                        // The question and answer are written only when question data parsed;
                        // otherwise only the has-set flag is cleared.
                        SecureQuestionPrefs.setSecureQuestion(secureQuestionModel.getQuestion());
                        SecureQuestionPrefs.setSecureQuestionAnswer(secureQuestionModel.getAnswer());
                    } else {
                        //用户没有设置过密保问题
                        SecureQuestionPrefs.setHasSetSecureQuestionPassword(false);
                    }
                    //设置密保邮箱
                    SecureQuestionPrefs.setSecureEmail(email);
                    //刷新日记本锁状态
                    WelraRexManager.getInstance().refreshBooks();
                }

                @Override
                public void onError(Throwable e) {
                    // On error the local lock settings are left untouched.
                    super.onError(e);
                }
            });
        }
    }

    //加载主背景图
    public final void loadBackgroundImage(ImagePasswordLockElementModel modelElement) {
        // get() blocks until Glide finishes, so the load runs on the AsyncTask's background
        // thread. Any failure is printed and yields null.
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Bitmap cache = null;
                try {
                    // Requested at 360x480. onPostExecute does nothing, so the bitmap itself is
                    // not used further.
                    cache = Glide.with(MainActivity.this).asBitmap().load(modelElement.getmBackgroundImageUrl())
                            .submit(360, 480)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cache;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {

            }
        };
        task.execute();
    }

    //加载图片锁
    public final void loadLockImage(int pos, ImagePasswordLockElementModel modelElement) {
        // Same pattern for the lock image at pos (0 to 9 from the caller), at 100x100 and with
        // every disk-cache strategy applied.
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Bitmap cache = null;
                try {
                    cache = Glide.with(MainActivity.this).asBitmap().load(modelElement.getImageUrl(pos))
                            .apply(options)
                            .submit(100, 100)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cache;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {

            }
        };
        task.execute();
    }

    /*----------------------- 刷新用户锁信息 ----------------------------*/
    public BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_USER_INFO_CHANGED is acted on. Note and mine fragments that exist
            // refresh their user info and the lock state is synced again; other or empty actions
            // do nothing.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "ACTION_USER_INFO_CHANGED":
                    if (null != noteFragment) {
                        noteFragment.refreshUserInfo();
                    }
                    if (null != mineFragment) {
                        mineFragment.refreshUserInfo();
                    }
                    refreshLockState();
                    break;
            }
        }
    };

    /**
     * Reaches the base back handling directly. Calling onBackPressed from the ad callback would
     * re-enter the override and show the ad again.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
