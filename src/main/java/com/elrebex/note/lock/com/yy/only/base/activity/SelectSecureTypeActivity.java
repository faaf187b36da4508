/*
 * Shows a full-screen page that offers question verification and email verification. Each choice
 * opens SecureQuetionActivity through AppLockManager, with a TYPE extra of TYPE_UNLOCK or
 * TYPE_VALIDATE_EMAIL. A local broadcast with the action com.yy.only.ACTION_SECURE_UNLOCK closes
 * the page; its receiver is registered at the end of onCreate and removed in onDestroy.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import com.elrebex.note.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.note.ui.home.UserInfoItemView;

import app.bitmap.cache.SecureQuestionPrefs;
import app.bitmap.cache.AppLockManager;

public class SelectSecureTypeActivity extends BasicActivity {
    public ImageView backButton;
    public TextView titleText;
    public UserInfoItemView secureQuestionItem;
    public UserInfoItemView emailItem;

    /**
     * Finishes the page when the unlock action arrives; it is registered only with
     * LocalBroadcastManager, so only broadcasts sent through that manager reach it.
     */
    public BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.yy.only.ACTION_SECURE_UNLOCK")) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131492908);

        // bindViews must run first, because setTexts and setClickListeners use the views it finds.
        bindViews();
        setTexts();
        setClickListeners();
        registerUnlockReceiver();
    }

    public void bindViews() {
        backButton = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        secureQuestionItem = findViewById(R.id.question_item);
        emailItem = findViewById(R.id.email_item);

        String email = SecureQuestionPrefs.getSecureEmail();
        // The email option is shown only when a secure email has been saved.
        if (email.isEmpty()) {
            emailItem.setVisibility(View.GONE);
        } else {
            emailItem.setVisibility(View.VISIBLE);
        }
    }

    public void setTexts() {
        titleText.setText(R.string.validate_secure_quetion);
        secureQuestionItem.setInfoName(getString(R.string.question_verification));
        emailItem.setInfoName(getString(R.string.email_verification));
    }

    public void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        secureQuestionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectSecureTypeActivity.this, SecureQuetionActivity.class);
                intent.putExtra("TYPE", "TYPE_UNLOCK");
                // SINGLE_TOP reuses an instance already at the top instead of stacking another,
                // and NO_ANIMATION skips the transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AppLockManager.getInstance().launchActivity(intent, false);
            }
        });

        emailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectSecureTypeActivity.this, SecureQuetionActivity.class);
                intent.putExtra("TYPE", "TYPE_VALIDATE_EMAIL");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AppLockManager.getInstance().launchActivity(intent, false);
            }
        });
    }

    public final void registerUnlockReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.only.ACTION_SECURE_UNLOCK");
        LocalBroadcastManager.getInstance(this).registerReceiver(unlockReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches the activity while it is
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
}
