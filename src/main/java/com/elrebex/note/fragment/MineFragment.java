/*
 * Runs the settings and profile tab. It shows the user info view, the cache size, the current
 * language label and the logout button, and routes each item click to another screen or to an
 * action. Most items first check login state through UserManager. The recycle bin also needs VIP
 * status. The cache size is measured on an IO thread and written back on the main thread. Choosing
 * a language writes the locale and restarts MainActivity in a fresh task. The URL switch item is
 * hidden, but its handler rewrites the server preferences and resets the ApiClient.
 */
package com.elrebex.note.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.AboutActivity;
import com.elrebex.note.activity.AccountManagerActivity;
import com.elrebex.note.activity.WelraRexActivity;
import com.elrebex.note.activity.FeedbackActivity;
import com.elrebex.note.activity.InviteCodeActivity;
import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.NotificationSettingActivity;
import com.elrebex.note.activity.PasswordManagerActivity;
import com.elrebex.note.activity.RecycleBinActivity;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.ui.home.SettingItemView;
import com.elrebex.note.ui.user.UserInfoView;

import app.util.LocaleUtils;
import app.util.StoragePaths;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.common.Navigator;
import app.common.UrlBuilder;
import app.common.UserSession;
import app.core.note.diary.CacheHelper;
import app.diary.WelraRexManager;
import app.fragment.base.BaseFragment;
import app.prefs.Preferences;
import app.user.UserManager;
import app.dialog.ActionPopup;
import app.dialog.VipTipDialog;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

import rx.Emitter;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment {
    /**
     * Assigned by MineFragment_ViewBinding from the view with id year_plan; refreshUserInfo only
     * delegates to it.
     */
    @BindView(R.id.year_plan)
    public UserInfoView mUserInfoCtrl;
    /**
     * Hidden in initView; its description is written only by onUrlSwitchItemClick.
     */
    @BindView(R.id.item_url_switch)
    public SettingItemView mItemUrlSwitchCtrl;
    /**
     * Its description holds the last measured cache size text, and onClearCacheItemClick reads
     * that text back for its toast.
     */
    @BindView(R.id.item_clean_cache)
    public SettingItemView mItemCleanCacheCtrl;
    @BindView(R.id.item_language)
    public SettingItemView mItemLanguageCtrl;
    /**
     * Shown or hidden by refreshLoginButton according to the login state at that moment.
     */
    @BindView(R.id.tv_login_out)
    public TextView mLoginOutTxtView;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id MineFragment_ViewBinding looks up, because each lookup
        // is a required one.
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // The bound fields are used right after this call, so they must be assigned by the time
        // initView runs.
        super.initView();
        // With the item gone, onUrlSwitchItemClick cannot be reached by tapping it.
        mItemUrlSwitchCtrl.setVisibility(View.GONE);
        // Returns at once; the cache description is filled in later, when the background
        // measurement delivers its result.
        refreshCacheSize();
        refreshLanguageDesc();
    }

    /**
     * 重新打开主页面（切换语言后调用）
     */
    public final void startMainActivity() {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so the
        // whole UI is rebuilt after a locale change rather than only this screen.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Replaces the default transition for the restart with a push-from-bottom animation.
        getActivity().overridePendingTransition(R.anim.anim_push_bottom_in, R.anim.anim_push_bottom_user);
    }

    /**
     * Measures the storage root off the main thread and emits at most one string, the formatted
     * size. If the folder is missing, the stream only completes and the item keeps its previous
     * description.
     */
    public final void refreshCacheSize() {
        // NONE backpressure is enough here, because the emitter sends no more than a single value.
        Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(Emitter<String> emitter) {
                String downloadPath = StoragePaths.getRootDir();
                File diskResourceFolder = new File(downloadPath);

                // A missing root folder means no onNext, so the description is not cleared or set
                // to zero.
                if (diskResourceFolder.exists()) {
                    String diskCacheString = CacheHelper.getCacheSize(diskResourceFolder);
                    emitter.onNext(diskCacheString);
                }
                // Completion is signalled whether or not a size was emitted.
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String cacheSize) {
                        // Runs on the main thread, because of observeOn above.
                        mItemCleanCacheCtrl.setDesc(cacheSize);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, which leaves the previous description in place.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Only FIRST_LOCALE maps to the jianti label; any other locale, including SECOND_LOCALE, shows
     * the auto label. This matches the two choices in onMultiLanguageItemClick.
     */
    public final void refreshLanguageDesc() {
        Locale currentLocale = LocaleUtils.getCurrentLocale();
        String localeDesc;
        if (LocaleUtils.FIRST_LOCALE.equals(currentLocale)) {
            localeDesc = getString(R.string.jianti);
        } else {
            localeDesc = getString(R.string.auto);
        }
        mItemLanguageCtrl.setDesc(localeDesc);
    }

    /**
     * 刷新退出按钮的显示状态
     */
    public void refreshLoginButton() {
        // Called from onResume, so coming back from the login screen updates the button without
        // any extra callback.
        if (UserManager.getInstance().isLogin()) {
            mLoginOutTxtView.setVisibility(View.VISIBLE);
        } else {
            mLoginOutTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        mUserInfoCtrl.refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state can change while another activity is on top, so the button is re-checked on
        // each resume.
        refreshLoginButton();
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.tv_login_out)
    public void onLoginOutClick() {
        // The loading dialog must be dismissed on both the success and the error path, and each of
        // them does that below.
        showLoading(getString(R.string.logging_out));
        ApiClient.getInstance().logoutCurrent()
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The local logout still happens when the server call fails, so the user
                        // always ends up logged out on this device.
                        UserSession.logout(getActivity());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The local logout and the dismissal run once, on the response, so
                        // onCompleted has nothing left to do.
                        UserSession.logout(getActivity());
                        dismissLoading();
                    }
                });
    }

    /**
     * 账户管理
     */
    @OnClick(R.id.item_account)
    public void onAccountClick() {
        // Logged-out users are sent to the user page instead; the same check guards privacy,
        // recycle bin, notification and collect.
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(context, false);
        } else {
            //跳转到账户管理
            Intent intent = new Intent(context, AccountManagerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 隐私管理
     */
    @OnClick(R.id.item_privacy)
    public void onPrivacyClick() {
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(context, false);
        } else {
            //跳转到密码管理
            Intent intent = new Intent(context, PasswordManagerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 回收站
     */
    @OnClick(R.id.item_recycle_bin)
    public void onRecycleBinClick() {
        // The recycle bin needs two checks: login first, then VIP. A logged-in non-VIP user gets
        // the tip dialog instead of the page.
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(context, false);
        }else {
            if (UserManager.getInstance().isVip()) {
                //跳转到回收站页面
                Intent intent = new Intent(context, RecycleBinActivity.class);
                startActivity(intent);
            } else {
                VipTipDialog.VipAdNotifier.show(context);
            }
        }
    }

    /**
     * 消息通知
     */
    @OnClick(R.id.item_notification)
    public void onNotificationClick() {
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(context, false);
        }else {
            //跳转到通知页面
            Intent intent = new Intent(context, NotificationSettingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.item_my_collect)
    public void onCollectClick() {
        // Logged-in users are taken to the first book in WelraRexManager's list whose type equals
        // 2.
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(getActivity(), false);
        } else {
            WelraRexModel favoriteBook = null;
            List<WelraRexModel> allWelraRexModels = WelraRexManager.getInstance().getAllBooks();
            // The loop stops at the first match, so when several books have type 2, only the
            // earliest in list order is opened.
            for (WelraRexModel welraRexModel : allWelraRexModels) {
                if (welraRexModel.getWelraRexType() == 2) {
                    favoriteBook = welraRexModel;
                    break;
                }
            }

            // When the list is empty or holds no type-2 book, the click does nothing and shows no
            // message.
            if (favoriteBook != null) {
                //跳到我的收藏页面，显示全部收藏
                Intent intent = new Intent(getContext(), WelraRexActivity.class);
                // The receiving activity reads the book id under this extra key.
                intent.putExtra("EXTRA_DIARY_BOOK_ID", favoriteBook.getWelraRexId());
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.item_clean_cache)
    public void onClearCacheItemClick() {
        // The order matters: the toast is formatted from the description before refreshCacheSize
        // replaces it. For example, if the item read "12.5MB", the toast reports 12.5MB, and the
        // item is then re-measured in the background.
        CacheHelper.clearCache(context);
        showToast(String.format(getString(R.string.hint_clean_cache), mItemCleanCacheCtrl.getDesc()));
        refreshCacheSize();
    }

    /**
     * 邀请好友
     */
    @OnClick(R.id.item_invite)
    public void onInviteClick() {
        //跳转到邀请页面
        openActivity(InviteCodeActivity.class);
    }

    /**
     * 给绘日点赞
     */
    @OnClick(R.id.item_encourage)
    public void onEncourageClick() {
        Navigator.openMarketDetail(context);
    }

    /**
     * 签到.
     */
    @OnClick(R.id.item_sign)
    public void onSignClick() {
        Navigator.openSignOrMiniProgram(context);
    }

    /**
     * 常见问题
     */
    @OnClick(R.id.item_question)
    public void onQuestionClick() {
        //跳转到web页面，显示常见问题
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity loads the page given under KEY_URL.
        intent.putExtra("KEY_URL", UrlBuilder.getDiaryProblemUrl());
        startActivity(intent);
    }

    /**
     * 反馈意见
     */
    @OnClick(R.id.item_feedback)
    public void onFeedbackClick() {
        //跳转页面提交反馈意见
        openActivity(FeedbackActivity.class);
    }

    /**
     * 版本与须知
     */
    @OnClick(R.id.item_about)
    public void onAboutClick() {
        openActivity(AboutActivity.class);
    }

    /**
     * 素材投稿
     */
    @OnClick(R.id.item_publish_material)
    public void onMaterialPublishClick() {
        //查看绘日素材投稿
        addSubscription(ApiClient.getInstance().getDiaryDetailById(2746405894307904L).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
            // Loads one fixed diary by id. The subscription is registered through addSubscription,
            // and both onError and onCompleted only defer to ApiSubscriber.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(BaseResponse<DiaryModel> diaryModelBaseResponse) {
                Intent intent = new Intent(context, NewDiaryDetailActivity.class);
                // Opens the diary detail with the returned model and with EXTRA_DIARY_ALLOW_USE
                // set to false.
                intent.putExtra("EXTRA_DIARY_DETAIL_MODEL", diaryModelBaseResponse.getData());
                intent.putExtra("EXTRA_DIARY_ALLOW_USE", false);
                startActivity(intent);
            }
        }));
    }

    /**
     * 多语言
     */
    @OnClick(R.id.item_language)
    public void onMultiLanguageItemClick() {
        //弹出设置多语言选项
        ActionPopup.Builder builder = new ActionPopup.Builder(getActivity());
        // The order in which items are added sets the positions: 0 is FIRST_LOCALE, and anything
        // else is SECOND_LOCALE.
        builder.addItem(getString(R.string.jianti));
        builder.addItem(getString(R.string.auto));
        builder.setListener(new ActionPopup.Listener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onItemClick(ActionPopup actionPopup, String s, int position, Object o) {
                // The popup is dismissed before any restart, so it is not left over the activity
                // that is being finished.
                actionPopup.dismiss();
                if (position == 0) {
                    // The label updates even when nothing changes. The restart happens only when
                    // isLocaleChangeNeeded reports a difference, so re-picking the current
                    // language doesn't restart.
                    mItemLanguageCtrl.setDesc(getString(R.string.jianti));
                    if (LocaleUtils.isLocaleChangeNeeded(context, LocaleUtils.FIRST_LOCALE)) {
                        // The locale is applied before startMainActivity, so the new task is
                        // created under the new locale.
                        LocaleUtils.applyLocale(context, LocaleUtils.FIRST_LOCALE);
                        startMainActivity();
                    }
                } else {
                    mItemLanguageCtrl.setDesc(getString(R.string.auto));
                    if (LocaleUtils.isLocaleChangeNeeded(context, LocaleUtils.SECOND_LOCALE)) {
                        LocaleUtils.applyLocale(context, LocaleUtils.SECOND_LOCALE);
                        startMainActivity();
                    }
                }
            }
        });
        ActionPopup actionPopup = builder.create();
        actionPopup.show();
    }

    /**
     * URL地址切换
     */
    @OnClick(R.id.item_url_switch)
    public void onUrlSwitchItemClick() {
        // Three items give positions 0, 1 and 2; position 2 is handled by the final else branch.
        ActionPopup.Builder builder = new ActionPopup.Builder(getActivity());
        builder.addItem(getString(R.string.zhengshi));
        builder.addItem(getString(R.string.ceshi));
        builder.addItem("本地服务器");
        builder.setListener(new ActionPopup.Listener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onItemClick(ActionPopup actionPopup, String s, int position, Object o) {
                actionPopup.dismiss();
                // The shared client is reset on every choice, before any of the new preferences
                // are written.
                ApiClient.getInstance().resetInstance();
                if (position == 0) {
                    // Each branch writes the same four keys: base URL, share URL, test-mode flag
                    // and update URL. The description and the toast repeat the chosen base URL and
                    // update URL.
                    Preferences.putString("PREF_BASE_URL", "https://prod-backend.example/");
                    Preferences.putString("PREF_BASE_SHARE_URL", "https://prod-links.example");
                    Preferences.putBoolean("PREF_TEST_MODE", false);
                    Preferences.putString("PREF_UPDATE_APP_URL", "https://prod-release.example");
                    mItemUrlSwitchCtrl.setDesc("https://prod-backend.example/" + "  " + "app更新服务器：" + "https://prod-release.example");
                    showToast("切换成功：" + "https://prod-backend.example/" + "  " + "app更新服务器：" + "https://prod-release.example");
                }else if (position == 1) {
                    Preferences.putString("PREF_BASE_URL", "https://staging-backend.example/");
                    Preferences.putString("PREF_BASE_SHARE_URL", "https://staging-links.example");
                    Preferences.putBoolean("PREF_TEST_MODE", true);
                    Preferences.putString("PREF_UPDATE_APP_URL", "https://staging-release.example");
                    mItemUrlSwitchCtrl.setDesc("https://staging-backend.example/" + "  " + "app更新服务器：" + "https://staging-release.example");
                    showToast("切换成功：" + "https://staging-backend.example/" + "  " + "app更新服务器：" + "https://staging-release.example");
                } else {
                    Preferences.putString("PREF_BASE_URL", "http://192.168.50.4:8080/web/");
                    Preferences.putString("PREF_BASE_SHARE_URL", "http://192.168.2.135:8081");
                    Preferences.putBoolean("PREF_TEST_MODE", true);
                    Preferences.putString("PREF_UPDATE_APP_URL", "https://staging-release.example");
                    mItemUrlSwitchCtrl.setDesc("http://192.168.50.4:8080/web/"
                            + "  " + "app更新服务器：" + "https://staging-release.example");
                    showToast("切换成功：" + "http://192.168.50.4:8080/web/"
                            + "  " + "app更新服务器：" + "https://staging-release.example");
                }
                // Runs after the preferences are written, for every position.
                UserManager.getInstance().refreshSession();
            }
        });
        ActionPopup actionPopup = builder.create();
        actionPopup.show();
    }
}
