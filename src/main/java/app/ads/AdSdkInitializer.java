/*
 * Starts the TTAdSdk from the app's ad configuration and defines the callback interface that
 * RewardVideoController uses to report ready, error and close events. initAdSdk does nothing
 * unless the config exists and has a non-empty tt_appid.
 */
package app.ads;

import android.os.Bundle;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.diary.AppConfigManager;

/**
 * SDK 初始化入口。
 */
public class AdSdkInitializer {

    /**
     * 初始化 SDK，使用 AppConfig 中的 tt_appid。
     */
    public static void initAdSdk() {
        NewAppConfigModel.AdCfg adCfg = AppConfigManager.getInstance().getAdConfig();
        // A missing config or an empty app id leaves the SDK uninitialized, with no error or
        // callback.
        if (adCfg == null){
            return;
        }
        String mediaId = adCfg.tt_appid;
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        // Only the app id comes from the config; every other SDK setting is fixed here.
        TTAdSdk.init(BaseApplication.getContext(),
                new TTAdConfig.Builder()
                        .appId(mediaId)
                        .useTextureView(false)
                        .appName("青柠手帐")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());
        String version = "TTVersion: " + TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * 激励视频广告回调。
     */
    public interface RewardAdCallback {
        /** 广告关闭 */
        void onRewardClosed(Bundle extras);
        /** 激励视频已加载就绪 */
        void onRewardReady(Bundle extras);
        /** 激励视频加载出错 */
        void onRewardError(Bundle extras);
    }
}
