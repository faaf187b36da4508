package app.config;

/**
 * 锁屏服务端配置中的广告位(adcfg)
 */
public class AdConfig {
    public String appId;
    public String adSplash;
    public String adExit;
    public String adList;
    public String adApplyAfter;
    public String adSecondScreen;
    public String adApplyAfterNative;
    public String adExitNative;
    public String adShortcutNative;
    public String adBannerNative;
    public String adViewPagerNative;
    public String adSplashNative;
    public String adLockScreenNoticeNative;
    public String ttAdAppId;
    public String cmGameAppId;
    public String cmGameHost;
    public String adNativeRewardVideo;
    public String adNativeFullScreenVideo;
    public String adGameRewardVideo;
    public String adGameFullScreenVideo;
    public String adGameBanner;
    public String adGameInteraction;
}
