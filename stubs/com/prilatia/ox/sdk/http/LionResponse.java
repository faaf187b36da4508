// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): an ad server answer (never received here: no ad is served).
package com.prilatia.ox.sdk.http;

public class LionResponse extends BaseResponse2 {
    private String request_id;
    private String adslot_id;
    private String activity_id;
    private String ad_content;
    private String img_url;
    private String click_url;
    private String data1;
    private String data2;
    private boolean ad_close_visible;
    private boolean ad_icon_visible;

    public String getRequest_id() {
        return request_id;
    }

    public String getAdslot_id() {
        return adslot_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getAd_content() {
        return ad_content;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public boolean isAd_close_visible() {
        return ad_close_visible;
    }

    public boolean isAd_icon_visible() {
        return ad_icon_visible;
    }

    public static class LionResponseBuilder {
    }
}
