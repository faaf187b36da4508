package app.common;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 会员状态变化(领取或购买会员)后通知各页面刷新会员相关的状态
 */
public class VipHelper {
    public static void refresh(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_VIP_PAY_SUCCESS"));
    }
}
