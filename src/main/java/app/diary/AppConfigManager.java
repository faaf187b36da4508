/*
 * Holds the backend app configuration in one shared instance and answers feature and ad questions
 * from it. loadConfig first restores a JSON copy cached in preferences. It then asks the server
 * for the latest config, sending package name, channel and version code. A successful response
 * replaces the in-memory config, is written back to preferences and triggers ad SDK
 * initialization. The query methods all read the shared config field, so until a config is present
 * they fall back to defaults: false, empty, or true for printing. Review mode (examine equal to
 * "true") turns off the ad checks.
 */
package app.diary;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.NewAppConfigModel;

import app.ads.AdSdkInitializer;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import app.util.ImagePickIntents;

/**
 * App配置项目类
 */
public class AppConfigManager {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static AppConfigManager instance;

    // APP后台配置对象
    public NewAppConfigModel config = null;
    /**
     * Set at the end of loadConfig once the request has been issued, not when it answers, so later
     * calls return early even if the request is pending or failed.
     */
    public boolean configLoaded = false;

    /**
     * Synchronized so two threads calling first at the same time still get one instance.
     */
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public NewAppConfigModel.AdCfg getAdConfig() {
        return config != null ? config.adcfg : null;
    }

    public String getDesignPageUrl() {
        return config != null ? config.design_page_url : "";
    }

    /**
     * Exact, case-sensitive match on "true"; a null or any other value counts as not under review.
     */
    public boolean isExamine() {
        if (null == config) {
            return false;
        }
        return config.examine != null && config.examine.equals("true");
    }

    public String getWxAppId() {
        return config != null ? config.wx_appid : "";
    }

    public void loadConfig() {
        if (configLoaded) {
            return;
        }

        // 优先从本地获得配置信息
        String configJson = Preferences.getString2("PREF_KEY_APP_CONFIG", "");
        // An empty string means nothing was cached, so parsing and this first SDK init are
        // skipped.
        if (!configJson.isEmpty()) {
            try {
                // If parsing throws, config keeps its previous value (null on first run), yet
                // initAdSdk below still runs.
                NewAppConfigModel newAppConfigModel = JSON.parseObject(configJson, NewAppConfigModel.class);
                config = newAppConfigModel;
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdSdkInitializer.initAdSdk();
        }

        // 从服务器获得最新配置信息并保存
        try {
            String channel = ImagePickIntents.getChannel();
            String packageName = BaseApplication.getInstance().getPackageName();
            // versionCode goes to the server as a decimal string, e.g. 42 becomes "42"; if
            // getPackageInfo throws NameNotFoundException no request is sent, but configLoaded is
            // still set.
            String version = String.valueOf(BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode);
            ApiClient.getInstance().getAppConfig(packageName, channel, version).subscribe(new ApiSubscriber<BaseResponse<NewAppConfigModel>>() {
                @Override
                public void onNext(BaseResponse<NewAppConfigModel> response) {
                    // A failed or empty response leaves the cached config in place.
                    if (null == response || !response.isSucceed()) {
                        return;
                    }

                    NewAppConfigModel configModel = response.getData();
                    if (null == configModel) {
                        return;
                    }

                    config = configModel;

                    String configJson = "";
                    try {
                        // Serialized back to JSON so the next loadConfig can start from this copy.
                        configJson = JSON.toJSONString(configModel);
                        if (!TextUtils.isEmpty(configJson)) {
                            Preferences.putString("PREF_KEY_APP_CONFIG", configJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after the local path may already have called it, so one load can
                    // initialize the ad SDK twice.
                    AdSdkInitializer.initAdSdk();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        configLoaded = true;
    }

    /**
     * 是否需要显示广告
     */
    public boolean shouldShowAds() {
        if (null == config) {
            return false;
        }

        if (isExamine()) {
            return false;
        }

        // The VIP flag is read from preferences on every call, so a change takes effect without
        // reloading config.
        boolean isVip = Preferences.getBoolean2("PREF_IS_VIP", false);
        // Example: adswitch "true", not under review, not VIP gives true; the same with VIP set
        // gives false.
        return null != config.adswitch && config.adswitch.equals("true") && !isVip;
    }

    /**
     * 广告开关是否打开
     */
    public boolean isAdSwitchOn() {
        if (null == config) {
            return false;
        }

        if (isExamine()) {
            return false;
        }

        // Same as shouldShowAds but ignores VIP status.
        return null != config.adswitch && config.adswitch.equals("true");
    }

    /**
     * 是否有打印开关
     */
    public boolean isPrintEnabled() {
        if (null == config) {
            // With no config printing is allowed; once a config exists only enable_print equal to
            // "true" allows it, and null counts as off.
            return true;
        }

        return TextUtils.equals("true", config.enable_print);
    }

    /**
     * 是否有模版详情页Banner广告
     */
    public boolean hasDetailBannerAd() {
        // Banner, exit and splash checks go through shouldShowAds, so VIP users never get them;
        // each also needs a non-empty slot id.
        if (!shouldShowAds()) {
            return false;
        }

        return null != config.adcfg && !TextUtils.isEmpty(config.adcfg.gdt_ad_detail_page_banner);
    }

    /**
     * 是否有退出广告
     */
    public boolean hasExitAd() {
        if (!shouldShowAds()) {
            return false;
        }

        return null != config.adcfg && !TextUtils.isEmpty(config.adcfg.gdt_ad_exit);
    }

    /**
     * 是否有开屏广告
     */
    public boolean hasSplashAd() {
        if (!shouldShowAds()) {
            return false;
        }

        return null != config.adcfg && !TextUtils.isEmpty(config.adcfg.gdt_ad_splash);
    }

    /**
     * 是否有激励广告
     *
     * @return  返回是否有广告
     */
    public boolean hasRewardVideoAd() {
        // Unlike the other ad checks this skips the VIP test, so a VIP user can still get true
        // here.
        if (null == config) {
            return false;
        }

        if (isExamine()) {
            return false;
        }

        return null != config.adcfg && !TextUtils.isEmpty(config.adcfg.tt_ad_reward_video);
    }
}
