/*
 * Builds the web page addresses the app opens or shares. Most pages hang off a share base URL read
 * from Preferences with a fallback, so changing that stored value moves the order, coupon, task,
 * goods, diary and music-book pages together. The API and upgrade bases work the same way with
 * their own keys. Values added through Uri.Builder are percent-encoded, while the builders that
 * concatenate strings insert values exactly as given.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;

import app.diary.AppConfigManager;
import app.prefs.Preferences;
import app.user.UserManager;
import app.util.DeviceUtils;

public class UrlBuilder {
    public static String getPrivacyPolicyUrl() {
        String url = "https://cdn.web.example/web/private.html";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("company", "ExampleCorp");
        // The product name comes from the app's string resource through the application instance,
        // so no Context is needed.
        builder.appendQueryParameter("product", BaseApplication.getInstance().getString(R.string.app_name));
        return builder.build().toString();
    }

    public static String getUserAgreementUrl() {
        String url = "https://cdn.web.example/web/user_agreement.html";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("company", "ExampleCorp");
        return builder.build().toString();
    }

    public static String getVipUrl(Context context){
        String url = "https://cdn.web.example/web/vip.html";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String product = "Example Notes";
        // Without a Context the literal product name is used instead of the resource string.
        if (context != null){
            product = context.getString(R.string.app_name);
        }
        builder.appendQueryParameter("product", product);
        return builder.build().toString();
    }

    public static String getOrderSubmitUrl(String shopGoodsPojoStr){
        String url = getShareBaseUrl() + "/orderSubmitV2";
        // shopGoodsPojoStr is appended without encoding, so it must already be URL-safe.
        url += "?goodOrderObj=" + shopGoodsPojoStr;
        return url;
    }

    public static String getSharePageUrl(){
        String url = "https://share.invite.example/share/index.html";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("name", "share");
        return builder.build().toString();
    }

    public static String getShareUrl(String recommendCode){
        // recommendCode is concatenated as given; unlike getSharePageUrl, no builder encodes it.
        return "https://share.invite.example/share/index.html?code=" + recommendCode;
    }

    /**
     * Queried from Preferences on each call rather than cached in this class.
     */
    public static String getShareBaseUrl(){
        return Preferences.getString2("PREF_BASE_SHARE_URL", "https://share.app.example");
    }

    public static String getDiaryProblemUrl(){
        return getShareBaseUrl() + "/DiaryProblem";
    }

    public static String getCouponListUrl(){
        return getShareBaseUrl() + "/couponList";
    }

    // 福利任务"关注小红书"的页面, 页内的 xhsdiscover:// 链接打开小红书(WebViewActivity)
    public static String getXhsTaskUrl(){
        return getShareBaseUrl() + "/xhsTask";
    }

    public static String getWelraRexGoodsUrl(){
        return getShareBaseUrl() + "/welraRexGoodsList";
    }

    public static String getWelraRexUrl(long welraRexId){
        // A diaryId of 0 makes getWelraRexUrlWithDiary omit the diaryId parameter.
        return getWelraRexUrlWithDiary(welraRexId, 0);
    }

    public static String getWelraRexUrlWithDiary(long welraRexId, long diaryId){
        String url = getShareBaseUrl() + "/welraRex/" +welraRexId;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appOpt=true is always added, ahead of the optional diaryId.
        builder.appendQueryParameter("appOpt", "true");
        if (diaryId > 0){
            builder.appendQueryParameter("diaryId", String.valueOf(diaryId));
        }
        return builder.build().toString();
    }

    public static String getMusicBookUrl(long musicBookId, String jsonVersion){
        String appOptValue = "true";
        // musicBookId and jsonVersion become path segments followed by a fixed query, e.g. id 7
        // and version v2 give <base>/musicBookV2/7/v2/1?appOpt=true&bookCoverSettings=1.
        String url = getShareBaseUrl() + "/musicBookV2/"+musicBookId+"/"+jsonVersion+"/1?appOpt="+appOptValue;
        url += "&bookCoverSettings=1";
        return url;
    }

    public static String getNoteDiaryUrl(DiaryModel diaryModel){
        String url = getShareBaseUrl() + "/noteDiary";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        UserInfo userInfo = diaryModel.getUser();
        // Author fields are added only when the diary carries a user, while diaryId and jsonUrl
        // are always added.
        if (userInfo != null){
            boolean vip = userInfo.isSVip();
            builder.appendQueryParameter("userId", String.valueOf(userInfo.getId()))
                    .appendQueryParameter("userName", userInfo.getName())
                    .appendQueryParameter("userImg", userInfo.getUserMiddleImg())
                    .appendQueryParameter("vip", String.valueOf(vip))
            .appendQueryParameter("credit", String.valueOf(userInfo.getCredit()));
        }

        // examine=1 is added only while AppConfigManager reports examine mode.
        if (AppConfigManager.getInstance().isExamine()){
            builder.appendQueryParameter("examine", "1");
        }

        builder.appendQueryParameter("diaryId", String.valueOf(diaryModel.getDiaryId()))
            .appendQueryParameter("jsonUrl", diaryModel.getJsonUrl());
        return builder.build().toString();
    }

    public static String appendUserParams(String urlStr){
        String token = UserManager.getInstance().getToken();
        String ua = DeviceUtils.getDeviceId();
        Uri originUri = Uri.parse(urlStr);
        Uri.Builder builder = originUri.buildUpon();
        // originUri is rebuilt before token and ua are appended, so the userId check below sees
        // only the caller's original query.
        originUri = builder.build();
        builder.appendQueryParameter("token", token)
                .appendQueryParameter("ua", ua);
        // The logged-in user id is added only when the URL has no non-empty userId and the stored
        // id is positive.
        if (TextUtils.isEmpty(originUri.getQueryParameter("userId"))){
            long userId = UserManager.getInstance().getUserId();
            if (userId > 0){
                builder.appendQueryParameter("userId", String.valueOf(userId));
            }
        }
        return builder.build().toString();
    }

    /**
     * Fixed external addresses that do not depend on any stored base URL.
     */
    public static String getXiaohongshuApkUrl(){
        return "https://dc.xiaohongshu.com/file/pkgs/base/xiaohongshu.apk";
    }

    public static String getXiaohongshuProfileUrl(){
        return "https://www.xiaohongshu.com/user/profile/000000000000000000000000";
    }

    public static String getWeiboUrl(){
        return "https://weibo.com/u/1000000000";
    }

    public static String getHomepageShareUrl(){
        return "https://share.web.example/other/homepageShare/index.html?drawType=1&report=1&szkernel";
    }

    public static String getGifshowUrl(){
        return "https://www.gifshow.com/s/exampleId";
    }

    public static String getKwaiDownloadUrl(){
        return "https://m.viviv.com/download/kwai";
    }

    // MineFragment's server switch (and the tests) write these settings
    public static String getApiBaseUrl(){
        return Preferences.getString2("PREF_BASE_URL", "https://api.app.example/");
    }

    public static String getApiUpgradeUrl(){
        return Preferences.getString2("PREF_UPDATE_APP_URL", "https://api.upgrade.example");
    }
}
