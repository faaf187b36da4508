package app.config;

/**
 * 锁屏服务端配置(conf/getAppConfig.do 的 data)
 */
public class AppConfig {
    // examine: 审核模式
    public String enabled;
    // debug
    public String promoted;
    // adcfg: 广告位
    public AdConfig mainSetting;
    // news: 资讯
    public NewsConfig subSetting;
    // phone_case: 功能开关
    public FeatureFlags features;
}
