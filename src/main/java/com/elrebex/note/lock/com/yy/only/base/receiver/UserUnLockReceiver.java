/*
 * Closes the lock activity when the user-unlock action arrives, then applies the unlock animation
 * as both the enter and exit transition.
 */
package com.elrebex.note.lock.com.yy.only.base.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrebex.note.R;

public class UserUnLockReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.yy.only.ACTION_UNLOCK_BY_USER")) {
            // Casts the receiving context, so this receiver must be registered from an Activity;
            // any other context throws ClassCastException.
            Activity lockActivity = (Activity) context;
            lockActivity.finish();
            lockActivity.overridePendingTransition(R.anim.plugin_anim_on_unlock, R.anim.plugin_anim_on_unlock);
        }
    }
}
