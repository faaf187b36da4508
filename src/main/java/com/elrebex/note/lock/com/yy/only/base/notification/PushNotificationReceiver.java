/*
 * Receives push notification broadcasts and reports open or dismiss actions to Umeng's tracking
 * service. It parses the UMENG_MESSAGE extra as JSON into a UMessage and picks the tracking call
 * from the intent action.
 */
package com.elrebex.note.lock.com.yy.only.base.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        String message = intent.getStringExtra("UMENG_MESSAGE");

        trackNewsAction(context, action, message);

        String custom_message = intent.getStringExtra("CUSTOM_MESSAGE");

        String notification_type = intent.getStringExtra("NOTIFICATION_TYPE");

    }

    public final void trackNewsAction(Context context, String action, String news) {
        try {
            // The message is parsed before the action is checked, so any exception from parsing or
            // tracking is caught and printed and nothing is tracked; actions other than the two
            // below are parsed but ignored.
            UMessage msg = new UMessage(new JSONObject(news));
            if ("ACTION_OPEN_NEWS_NOTIFICATION".equals(action)) {
                UTrack.getInstance(context).trackMsgClick(msg);
            } else if ("ACTION_CANCEL_NEWS_NOTIFICATION".equals(action)) {
                UTrack.getInstance(context).trackMsgDismissed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
