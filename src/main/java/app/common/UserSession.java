/*
 * Checks login form input, builds a third-party login Token from a platform's result map, and runs
 * the steps that follow a login, a logout or an account cancellation. The three session methods
 * work on the same parts: UserManager for the current user, UserDataCache, WelraRexManager and
 * TagIdCache for per-user data, and local broadcasts that tell listeners the login state changed.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.user.Token;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.diary.WelraRexManager;
import app.diary.TagIdCache;
import app.net.api.ApiClient;
import app.prefs.Preferences;
import app.prefs.UserDataCache;
import app.share.PlatformMapper;
import app.user.UserManager;
import app.util.ToastUtils2;

import java.util.Map;

public class UserSession {
    /**
     * Accepts exactly 11 characters, all digits; a 10-digit number or one with a leading + is
     * rejected.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (!TextUtils.isDigitsOnly(phoneNumber) || phoneNumber.length() != 11) {
            return false;
        }
        return true;
    }

    /**
     * Length must be 6 to 12 inclusive; the characters themselves are not checked.
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (password.length() < 6 || password.length() > 12) {
            return false;
        }
        return true;
    }

    /**
     * userInfo must be non-null, as its id and token are read right away.
     * LocalBroadcastManager.sendBroadcast queues delivery to the main thread, so when this runs
     * there, receivers see the broadcasts only after this method returns and the caches below are
     * cleared.
     */
    public static void onLoginSuccess(Context context, UserInfo userInfo) {
        UserManager.getInstance().setUserInfo(userInfo);
        Preferences.putLong("PREF_LAST_LOGIN_USER_ID", userInfo.getId());
        Preferences.putString("PREF_LAST_LOGIN_USER_TOKEN", userInfo.getAppToken());
        UserManager.getInstance().saveUserInfo();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
        UserDataCache.getInstance().clear();
        WelraRexManager.getInstance().refresh(0, null);
        // The push registration id is uploaded only when the push agent already has one.
        String registrationId = PushAgent.getInstance(context).getRegistrationId();
        if (!TextUtils.isEmpty(registrationId)) {
            ApiClient.getInstance().uploadPushRegistrationId(registrationId);
        }
        TagIdCache.getInstance().clear();
    }

    /**
     * Does nothing for a null context; any other context must be an Activity, because the share
     * checks below cast it.
     */
    public static void logout(Context context) {
        if (context == null) {
            return;
        }

        ToastUtils2.show("\u5df2\u9000\u51fa\u767b\u5f55");
        SystemUtils.clearLoginData();
        UserManager.getInstance().clearUserInfo();
        UserDataCache.getInstance().clear();
        WelraRexManager.getInstance().refresh(0, null);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_LOGIN_OUT"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
        // Each of QQ, WeChat and Sina has its authorization removed only if it is currently
        // authorized, with no listener for the result.
        if (UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.QQ)) {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.QQ, null);
        }
        if (UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, null);
        }
        if (UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.SINA)) {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.SINA, null);
        }
        TagIdCache.getInstance().clear();
    }

    /**
     * Reads the platform's result map, trying a camelCase key before its snake_case form for the
     * token, refresh token and expiry. A missing key leaves null, and the expiry string goes to
     * ParseUtils with 0 as the default.
     */
    public static Token buildThirdPartyToken(Map<String, String> params, SHARE_MEDIA shareMedia) {
        String openId;
        String uid = null;
        // 新浪微博使用Id做openid.
        if (SHARE_MEDIA.SINA == shareMedia) {
            openId = params.get("uid");
        } else {
            openId = params.get("openid");
        }

        // uid is filled only for WeChat, from uid or else unionid; other platforms leave it null.
        if (SHARE_MEDIA.WEIXIN == shareMedia) {
            uid = params.get("uid");
            if (TextUtils.isEmpty(uid)) {
                uid = params.get("unionid");
            }
        }

        String accessToken = params.get("accessToken");
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = params.get("access_token");
        }

        String refreshToken = params.get("refreshToken");
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = params.get("refresh_token");
        }

        String expiresTime = params.get("expiration");
        if (TextUtils.isEmpty(expiresTime)) {
            expiresTime = params.get("expires_in");
        }

        Token.Builder builder = new Token.Builder();
        builder.setOpenId2(openId);
        builder.setUid2(uid);
        builder.setToken2(accessToken);
        builder.setRefreshToken2(refreshToken);
        builder.setExpiresTime2(ParseUtils.parseLong(expiresTime, 0L));
        builder.setSource2(PlatformMapper.getSource(shareMedia));
        return builder.build();
    }

    /**
     * Unlike logout, clears WelraRexManager instead of refreshing it; context must be a non-null
     * Activity because of the casts below.
     */
    public static void cancelAccount(Context context) {
        ToastUtils2.show("\u6ce8\u9500\u6210\u529f");
        SystemUtils.clearLoginData();
        UserManager.getInstance().clearUserInfo();
        UserDataCache.getInstance().clear();
        WelraRexManager.getInstance().clear();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_LOGIN_OUT"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
        if (UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.QQ)) {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.QQ, null);
        }
        if (UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, null);
        }
        if (UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.SINA)) {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.SINA, null);
        }
        TagIdCache.getInstance().clear();
    }
}
