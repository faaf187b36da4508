package app.user;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.model.UserCoinInfo;
import com.elrebex.note.user.HistoryInfo;
import com.elrebex.note.user.UserRecentTag;
import com.google.gson.Gson;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;

import rx.Subscription;

/**
 * 当前登录用户 (会话): 用户信息保存在 SharedPreferences, 启动时读回.
 * 登录: setUserInfo + saveUserInfo (UserSession.onLoginSuccess); 退出: clearUserInfo.
 */
public class UserManager
{
    private static final String PREF_USER_INFO = "PREF_USER_INFO";
    private static final String PREF_IS_VIP = "PREF_IS_VIP";
    private static final String PREF_SEARCH_HISTORY = "PREF_SEARCH_HISTORY";
    private static final String PREF_RECENT_TAG = "PREF_USER_RECENT_TAG";

    private static UserManager sInstance;

    private final Gson gson = new Gson();
    private UserInfo userInfo;
    private UserCoinInfo coinInfo;
    private HistoryInfo historyInfo;
    private UserRecentTag recentTag;
    private Subscription refreshSubscription;
    private Subscription coinSubscription;

    private UserManager()
    {
        userInfo = read(PREF_USER_INFO, UserInfo.class);
        historyInfo = read(PREF_SEARCH_HISTORY, HistoryInfo.class);
        recentTag = read(PREF_RECENT_TAG, UserRecentTag.class);
    }

    public static synchronized UserManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    private <T> T read(String key, Class<T> clz)
    {
        String json = Preferences.getString2(key, null);
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            return gson.fromJson(json, clz);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    // ---- 登录状态 ----

    public boolean isLogin()
    {
        return userInfo != null && userInfo.getId() > 0;
    }

    public boolean isLoggedIn()
    {
        return isLogin();
    }

    public boolean isVip()
    {
        return isLogin() && userInfo.isSVip();
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public UserInfo getUser()
    {
        return getUserInfo();
    }

    public UserInfo getCurrentUser()
    {
        return getUserInfo();
    }

    public long getUserId()
    {
        return isLogin() ? userInfo.getId() : 0;
    }

    public String getToken()
    {
        return userInfo != null && userInfo.getAppToken() != null ? userInfo.getAppToken() : "";
    }

    /**
     * 是否是当前登录的用户
     */
    public boolean isCurrentUser(UserInfo user)
    {
        return isLogin() && user != null && user.getId() == userInfo.getId();
    }

    public boolean isSelf(UserInfo user)
    {
        return isCurrentUser(user);
    }

    public boolean isMe(UserInfo user)
    {
        return isCurrentUser(user);
    }

    /**
     * 最高等级 (钻石) 的达人
     */
    public boolean isSpecialTalent(UserInfo user)
    {
        return user != null && user.getTalentLevel() >= 3;
    }

    // ---- 保存 / 清除 ----

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    /**
     * 保存当前用户信息
     */
    public void saveUserInfo()
    {
        if (userInfo == null)
        {
            Preferences.remove(PREF_USER_INFO);
        }
        else
        {
            Preferences.putString(PREF_USER_INFO, gson.toJson(userInfo));
        }
        Preferences.putBoolean(PREF_IS_VIP, isVip());
    }

    public void save()
    {
        saveUserInfo();
    }

    public void persist()
    {
        saveUserInfo();
    }

    /**
     * 退出登录时清除用户信息
     */
    public void clearUserInfo()
    {
        release();
        userInfo = null;
        coinInfo = null;
        saveUserInfo();
    }

    /**
     * 支付页在支付结束后调用, 用来取回新的会员状态 (见 VipPayMethodActivity)
     */
    public void logout()
    {
        refresh();
    }

    // ---- 从服务器刷新 ----

    /**
     * 已登录时从服务器取回用户信息, 保存并广播 ACTION_USER_INFO_CHANGED
     */
    public void refresh()
    {
        if (!isLogin())
        {
            return;
        }
        release();
        final long userId = getUserId();
        refreshSubscription = ApiClient.getInstance().getUserInfo(userId)
                .subscribe(new ApiSubscriber<BaseResponse<UserInfo>>()
                {
                    @Override
                    public void onNext(BaseResponse<UserInfo> response)
                    {
                        if (response == null || !response.isSucceed() || response.getData() == null)
                        {
                            return;
                        }
                        onUserInfoLoaded(userId, response.getData());
                    }
                });
    }

    public void refreshUserInfo()
    {
        refresh();
    }

    public void refreshSession()
    {
        refresh();
    }

    public void sync()
    {
        refresh();
    }

    /**
     * 刷新得到的用户信息 (用户在此期间未切换时) 取代当前的, 保留登录 token
     */
    void onUserInfoLoaded(long userId, UserInfo loaded)
    {
        if (getUserId() != userId)
        {
            return;
        }
        if (TextUtils.isEmpty(loaded.getAppToken()))
        {
            loaded.setAppToken(userInfo.getAppToken());
        }
        userInfo = loaded;
        saveUserInfo();
        if (BaseApplication.getAppContext() != null)
        {
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
                    .sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
        }
    }

    /**
     * 取消进行中的刷新
     */
    public void release()
    {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed())
        {
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = null;
        if (coinSubscription != null && !coinSubscription.isUnsubscribed())
        {
            coinSubscription.unsubscribe();
        }
        coinSubscription = null;
    }

    // ---- 积分 (金币) ----

    public int getCoins()
    {
        return coinInfo != null ? coinInfo.coin : 0;
    }

    public void updateCoinInfo(UserCoinInfo coinInfo)
    {
        this.coinInfo = coinInfo;
    }

    /**
     * 消耗积分后 (扣除在服务器完成) 取回新的积分
     */
    public void useCoin()
    {
        if (!isLogin())
        {
            return;
        }
        coinSubscription = ApiClient.getInstance().getCoinInfo()
                .subscribe(new ApiSubscriber<BaseResponse<UserCoinInfo>>()
                {
                    @Override
                    public void onNext(BaseResponse<UserCoinInfo> response)
                    {
                        if (response != null && response.isSucceed() && response.getData() != null)
                        {
                            updateCoinInfo(response.getData());
                        }
                    }
                });
    }

    // ---- 搜索历史 / 最近标签 ----

    public HistoryInfo getHistoryInfo()
    {
        return historyInfo;
    }

    public void saveHistoryInfo(HistoryInfo historyInfo)
    {
        this.historyInfo = historyInfo;
        Preferences.putString(PREF_SEARCH_HISTORY, gson.toJson(historyInfo));
    }

    public UserRecentTag getRecentTag()
    {
        return recentTag;
    }

    public void setRecentTag(UserRecentTag recentTag)
    {
        this.recentTag = recentTag;
        Preferences.putString(PREF_RECENT_TAG, gson.toJson(recentTag));
    }
}
