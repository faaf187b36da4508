/*
 * Handles a tapped push notification. A fresh launch routes the message body through PushRouter
 * and closes, while a launch from recent tasks opens the splash screen instead.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elrebex.note.R;
import com.umeng.message.UmengNotifyClickActivity;

import core.app.main.util.PushRouter;

public class PushNotifyActivity extends UmengNotifyClickActivity {

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY on this activity's own intent marks a reopen from
        // recents, where the stored notification is not routed again.
        if (!((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                != 0)) {
            final String body = intent.getStringExtra("body");
            if (TextUtils.isEmpty(body)) {
                return;
            }

            // Routing and finish are posted to the main looper, so they run on the UI thread
            // whichever thread calls onMessage.
            new Handler(getMainLooper())
                    .post(new Runnable() {

                        @Override
                        public void run() {
                            PushRouter.route(PushNotifyActivity.this, body);
                            finish();
                        }
                    });

        } else {
            // 从最近任务打开时先进入启动页
            startActivity(new Intent(PushNotifyActivity.this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notify);
    }

    /**
     * Neither override calls super, so no instance state is saved or restored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //do nothing
    }
}
