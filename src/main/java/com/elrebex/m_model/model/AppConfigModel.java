package com.elrebex.m_model.model;

import java.io.Serializable;

public class AppConfigModel implements Serializable
{
    /**
     * Empty by default, so a new config can be looped over without a null check.
     */
    public String[] channel_whitelist_ad = new String[]{};
    public String enable_ad;
    public String enable_ad_detail_page_banner;
    public String enable_ad_exit;
    public String enable_print;


    /**
     * 微信AppId
     */
    public String wx_appid = "";
}
