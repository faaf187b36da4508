/*
 * Holds app switches and ids as strings, plus an optional nested AdCfg of ad unit and app ids; it
 * reports model type 0.
 */
package com.elrebex.m_model.model;

public class NewAppConfigModel implements IModel
{
    public String examine;
    public String debug;
    public String adswitch;
    public String design_page_url;
    public String ringswitch;
    public String enable_print;

    /**
     * Starts as an empty string rather than null, so it is non-null until assigned.
     */
    public String wx_appid = "";

    /**
     * Stays null unless set, so readers must check it before reading any ad field.
     */
    public AdCfg adcfg;

    public static class AdCfg
    {
        public String cm_game_ad_banner;
        public String cm_game_ad_reward_video;
        public String cm_game_ad_full_screen_video;
        public String cm_game_ad_interaction;

        public String cm_game_appid;
        public String cm_game_host;

        public String gdt_ad_detail_page_banner;
        public String gdt_ad_splash;
        public String gdt_ad_exit;
        public String gdt_appid;

        public String tt_appid;
        public String tt_ad_reward_video;
    }


    @Override
    public int getModelType()
    {
        return 0;
    }
}
