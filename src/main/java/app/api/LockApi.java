/*
 * Builds and queues the app's HTTP calls against the lock API hosts. Each fetch method formats a
 * GET URL, wraps it in a JsonRequest or FileUploadRequest with the caller's listener, and adds it
 * to the shared engine from FontInitializer; results reach the listener rather than the return
 * value. parseAppConfig turns the config response into AppConfig and its optional AdConfig,
 * NewsConfig and FeatureFlags sections.
 */
package app.api;

import android.annotation.SuppressLint;

import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import app.config.AdConfig;
import app.config.AppConfig;
import app.config.FeatureFlags;
import app.config.NewsConfig;
import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.lock.common.library.core.net.client.transport.request.JsonRequest;
import app.bitmap.engine.task.FontLoader;
import app.bitmap.cache.AppUtils;
import app.bitmap.cache.DebugLog;
import app.bitmap.cache.FontInitializer;

import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class LockApi {
    /**
     * Fixed tag appended as lang to the font, image-text, sticker-type and sticker URLs;
     * fetchAppConfig writes its own literal "zh-cn-v3" instead.
     */
    public static String getLanguage() {
        return "zh-cn-v2";
    }

    /**
     * Goes through FontInitializer rather than the engine queue used below, and hands back the
     * task it returns.
     */
    public static FontLoader.BitmapLoadTask postVoidRequest(String url, String tag,
                                          ResponseListener<Void> listener) {
        return FontInitializer.requestAppFont(url, tag, listener);
    }

    /**
     * 获取App的配置
     */
    public static void fetchAppConfig(String version, String channel, String packageName,
                                      ResponseListener<JSONObject> listener) {
        String url = String.format(Locale.US,
                "%s?ver=%s&channel=%s&pkgName=%s&lang=%s",
                "http://api.lock.example/conf/getAppConfig.do", version, channel, packageName, "zh-cn-v3");
        DebugLog.logWarning("request:" + url);
        Request<JSONObject> request = new JsonRequest(url, null, listener);
        // This is the only request in this class queued with force update off; every other one
        // sets it to true.
        request.setForceUpdate(false);
        FontInitializer.getEngine().add(request);
    }

    /**
     * 获取字体列表
     */
    public static JsonRequest fetchFontList(int start, int count, boolean paging,
                                      ResponseListener<JSONObject> listener) {
        // The language tag is concatenated into the pattern before formatting, so it is not a
        // format argument. Example: start 0, count 20, paging true gives
        // "...getFontList.do?index=0&count=20&all=1&lang=zh-cn-v2&version=1.4.3".
        String url = String.format(Locale.US,
                "%s?index=%d&count=%d&all=%d&lang=" + getLanguage() + "&version=1.4.3",
                "http://api.lock.example/font/getFontList.do", start, count,
                paging ? 1 : 0);
        JsonRequest request =  new JsonRequest(url, null, listener);
        request.setForceUpdate(true);
        FontInitializer.getEngine().add(request);
        // The queued request is returned so the caller can keep a reference to it; the response
        // still arrives through the listener.
        return request;
    }

    /**
     * 获取图文列表
     */
    public static JsonRequest fetchImageTextList(String code, ResponseListener<JSONObject> listener) {
        // The catalog code is inserted unescaped, so characters like '&' or spaces pass straight
        // into the query string.
        String url = String.format(Locale.US,
                "%s?catalogCode=%s&lang=" + getLanguage(),
                "http://api.lock.example/imgtext/list.do", code);
        JsonRequest request = new JsonRequest(url, null, listener);
        request.setForceUpdate(true);
        FontInitializer.getEngine().add(request);
        return request;
    }

    public static JsonRequest fetchStickerTypeList(int cursor, int pageSize, ResponseListener<JSONObject> listener) {
        // cursor becomes pageId. Example: cursor 3, pageSize 10 gives
        // "?pageId=3&pageSize=10&lang=zh-cn-v2".
        String url = String.format(Locale.US,
                "%s?pageId=%d&pageSize=%d&lang=" + getLanguage(),
                "http://api.lock.example/sticker2/getStickerTypeList.do", cursor, pageSize);
        JsonRequest request =  new JsonRequest(url, null, listener);
        request.setForceUpdate(true);
        FontInitializer.getEngine().add(request);
        return request;
    }

    /**
     * 获取贴纸列表
     */
    public static void fetchStickerList(int id, int start, int count, boolean paging,
                                         ResponseListener<JSONObject> listener) {
        // id is sent as the sticker type. paging true maps to all=1, false to all=0, as in
        // fetchFontList.
        String url = String.format(Locale.US,
                "%s?type=%d&index=%d&count=%d&all=%d&lang=" + getLanguage(),
                "http://api.lock.example/sticker/getStickerList.do", id, start, count,
                paging ? 1 : 0);
        Request<JSONObject> request =  new JsonRequest(url, null, listener);
        request.setForceUpdate(true);
        FontInitializer.getEngine().add(request);
    }

    /**
     * 处理App的配置
     */
    public static AppConfig parseAppConfig(JSONObject response) {
        // Any missing or mistyped key throws into the catch below, so fields read before the
        // failure keep their values and the rest stay at defaults. A partly filled AppConfig is
        // returned rather than null.
        AppConfig appConfig = new AppConfig();
        try {
            JSONObject data = response.getJSONObject("data");
            appConfig.enabled = data.getString("examine");
            // The value is read and discarded, but a missing "adswitch" still throws and skips
            // every section after it.
            data.getString("adswitch");
            appConfig.promoted = data.getString("debug");
            // isNull is true both for an absent key and for an explicit JSON null, so either one
            // skips the block.
            if (!data.isNull("ringswitch")) {
                data.getBoolean("ringswitch");
            }

            // Each section is optional as a whole, but once present every key inside it is
            // required; one missing key aborts the section and all later ones.
            if (!data.isNull("adcfg")) {
                appConfig.mainSetting = new AdConfig();
                JSONObject adConfig = data.getJSONObject("adcfg");
                appConfig.mainSetting.appId = adConfig.getString("appid");
                appConfig.mainSetting.adSplash = adConfig.getString("ad_splash");
                appConfig.mainSetting.adExit = adConfig.getString("ad_exit");
                appConfig.mainSetting.adList = adConfig.getString("ad_list");
                appConfig.mainSetting.adApplyAfter = adConfig.getString("ad_applyafter");
                appConfig.mainSetting.adSecondScreen = adConfig.getString("ad_secondscreen");
                appConfig.mainSetting.adApplyAfterNative = adConfig.getString("ad_applyafter_native");
                appConfig.mainSetting.adExitNative = adConfig.getString("ad_exit_native");
                appConfig.mainSetting.adShortcutNative = adConfig.getString("ad_shortcut_native");
                appConfig.mainSetting.adBannerNative = adConfig.getString("ad_banner_native");
                appConfig.mainSetting.adViewPagerNative = adConfig.getString("ad_viewpager_native");
                appConfig.mainSetting.adSplashNative = adConfig.getString("ad_splash_native");
                appConfig.mainSetting.adLockScreenNoticeNative = adConfig.getString("ad_lockscreen_notice_native");
                appConfig.mainSetting.ttAdAppId = adConfig.getString("tt_ad_appid");
                appConfig.mainSetting.cmGameAppId = adConfig.getString("cm_game_appid");
                appConfig.mainSetting.cmGameHost = adConfig.getString("cm_game_host");
                appConfig.mainSetting.adNativeRewardVideo = adConfig.getString("ad_native_reward_video");
                appConfig.mainSetting.adNativeFullScreenVideo = adConfig.getString("ad_native_full_screen_video");
                appConfig.mainSetting.adGameRewardVideo = adConfig.getString("ad_game_reward_video");
                appConfig.mainSetting.adGameFullScreenVideo = adConfig.getString("ad_game_full_screen_video");
                appConfig.mainSetting.adGameBanner = adConfig.getString("ad_game_banner");
                appConfig.mainSetting.adGameInteraction = adConfig.getString("ad_game_interaction");
            }

            if (!data.isNull("news")) {
                appConfig.subSetting = new NewsConfig();
                JSONObject news = data.getJSONObject("news");
                appConfig.subSetting.block = news.getString("block");
                appConfig.subSetting.column = news.getString("column");
                appConfig.subSetting.lottery = news.getString("choujiang");
                appConfig.subSetting.pushInterval = news.getString("push_interval");
                appConfig.subSetting.appId = news.getString("appid");
                appConfig.subSetting.secret = news.getString("secret");
                appConfig.subSetting.noticeNewsPopTime = news.getString("notice_news_poptime");
            }

            if (!data.isNull("phone_case")) {
                appConfig.features = new FeatureFlags();
                JSONObject featureConfig = data.getJSONObject("phone_case");
                // org.json getBoolean accepts a JSON boolean or the strings "true"/"false" and
                // throws for anything else.
                appConfig.features.afterApplySwitch = featureConfig.getBoolean("after_apply_switch");
                appConfig.features.applyMenuSwitch = featureConfig.getBoolean("apply_menu_switch");
                appConfig.features.shareDialogSwitch = featureConfig.getBoolean("share_dialog_switch");
                appConfig.features.weappOriginId = featureConfig.getString("weapp_origin_id");
                appConfig.features.appId = featureConfig.getString("appid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    /*
    id为-1时不需要请求数据。
     */
    public static void incrementUseCount(long id, ResponseListener<JSONObject> listener) {
        // -1 marks a resource with no server id, so nothing is sent and the listener is never
        // called.
        if (id == -1){
            return;
        }

        String url = "http://api.lock.example/resourcePackage/incrUseCount2.do?id=" + id;
        DebugLog.logWarning("request:" + url);
        Request<JSONObject> request = new JsonRequest(url, null, listener);
        request.setForceUpdate(true);
        // This is the only request in this class that sets a User-Agent header explicitly.
        request.addHeader("User-Agent", AppUtils.getUserAgent(true));
        FontInitializer.getEngine().add(request);
    }

    public static Request uploadFile(String path, ResponseListener<String> listener) {
        // The file is read and encoded inside this constructor, on the calling thread, before the
        // request joins the queue.
        Request request = new FileUploadRequest("https://api.diary.example/lock/saveFile.api", path, listener);
        FontInitializer.getEngine().add(request);
        return request;
    }
}
