package app.share;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享/第三方登录: 初始化, 以及平台与服务端平台名之间的映射
 */
public class PlatformMapper {
    public static void init(Context context) {
        UMShareAPI.get(context);
    }

    /**
     * 服务端使用的平台名: qq / sina / wechat
     */
    public static String getPlatformName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.QQ) {
            return "qq";
        }
        if (platform == SHARE_MEDIA.SINA) {
            return "sina";
        }
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "wechat";
        }
        return "";
    }

    public static String getSource(SHARE_MEDIA platform) {
        return getPlatformName(platform);
    }

    public static String toPlatformType(SHARE_MEDIA platform) {
        return getPlatformName(platform);
    }
}
