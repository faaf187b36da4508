package com.elrebex.note.model;

import java.io.Serializable;

/**
 * 版本更新信息 (api/upgrade)
 */
public class AppUpdateModel implements Serializable
{
    private String title;
    private String versionName;
    private int versionCode;
    private String channel;
    private String apkUrl;
    private String remark;
    private String btnText;
    // 1: 强制升级
    private int forceUpgrade;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
