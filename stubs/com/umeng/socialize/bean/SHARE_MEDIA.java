// Stand-in for Umeng share (com.umeng.socialize): the share and sign-in platforms the app uses.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
