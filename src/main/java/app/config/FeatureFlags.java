package app.config;

/**
 * 锁屏服务端配置中的功能开关(phone_case)
 */
public class FeatureFlags {
    public boolean afterApplySwitch;
    public boolean applyMenuSwitch;
    public boolean shareDialogSwitch;
    public String weappOriginId;
    public String appId;
}
