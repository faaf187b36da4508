package com.elrebex.note.lock.com.yy.only.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.PasscodeJobTest;
import com.elrebex.note.activity.PasswordManagerActivity;
import com.elrebex.note.server.Accounts;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.bitmap.cache.PasswordPrefs;
import app.ui.popup.LockTypePopup;
import app.user.UserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** The diary lock: a text password typed twice in the lock editor, then the secure question; the stand-in holds both. */
@RunWith(RobolectricTestRunner.class)
public class LockDiyActivityTest {
    private static final String EMAIL = "ann@example.com";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // the editor lays itself out again after every layout: frames come at a 16 ms pace, as on a device
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        server = AppHost.startBackend();
        PasscodeJobTest.login(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    /** Taps the lock's keys labelled with these digits; the tip it shows then. */
    private static String typeOnLock(Activity diy, String digits) throws Exception {
        ViewGroup keys = diy.findViewById(R.id.password_lock_view);
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key instanceof ViewGroup && ((TextView) ((ViewGroup) key).getChildAt(0)).getText().toString().equals(String.valueOf(c))) {
                    AppHost.tap(key);
                }
            }
        }
        AppHost.run(300);
        return ((TextView) diy.findViewById(R.id.lock_container_trip_tv)).getText().toString();
    }

    @Test
    public void textLockTypedTwiceAndSecureQuestionAreSaved() throws Exception {
        PasswordManagerActivity manager = (PasswordManagerActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PasswordManagerActivity.class));
        AppHost.run(500);
        AppHost.tap(manager.findViewById(R.id.switch_personalized_password));
        AppHost.run(500);
        LockTypePopup popup = ReflectionHelpers.getField(manager, "lockTypePopup");
        popup.gridView.performItemClick(popup.gridView.getChildAt(0), 0, 0);
        Activity diy = AppHost.follow(manager);
        AppHost.run(1000);
        AppHost.tap(diy.findViewById(R.id.id_bottom_bar_icon));
        AppHost.run(1000);

        assertEquals("请再次输入密码", typeOnLock(diy, "1234"));
        assertEquals("两次输入不一致，请重新设置", typeOnLock(diy, "1235"));
        typeOnLock(diy, "1234");
        assertEquals("密码设置成功", typeOnLock(diy, "1234"));

        assertTrue(AppHost.until(() -> shadowOf(diy).peekNextStartedActivity() != null));
        Activity question = AppHost.follow(diy);
        ((EditText) question.findViewById(R.id.et_validate_code)).setText(EMAIL);
        AppHost.tap(question.findViewById(R.id.tv_send_validate_code_set));
        assertTrue(AppHost.until(() -> Accounts.sentCode(server, EMAIL) != null));
        ((EditText) question.findViewById(R.id.et_email)).setText(Accounts.sentCode(server, EMAIL));
        ((EditText) question.findViewById(R.id.et_answer)).setText("杭州");
        AppHost.tap(question.findViewById(R.id.btn_confirm));
        assertTrue(AppHost.until(diy::isFinishing));
        assertTrue(question.isFinishing());

        JsonObject lock = server.store.locks.get(UserManager.getInstance().getUserId());
        assertEquals(1, lock.get("status").getAsInt());
        assertEquals(1, lock.get("type").getAsInt());
        assertEquals(EMAIL, lock.get("email").getAsString());
        // the password the lock checks (its keys' positions) is the one the stand-in holds
        assertEquals(PasswordPrefs.getPassword(), JsonParser.parseString(lock.get("wordPwdData").getAsString()).getAsJsonObject().get("mPassword").getAsString());
        assertEquals(4, PasswordPrefs.getPassword().length());
        JsonObject secure = JsonParser.parseString(lock.get("pwdQuestionData").getAsString()).getAsJsonObject();
        assertEquals("你的出生地是哪里？", secure.get("question").getAsString());
        assertEquals("杭州", secure.get("answer").getAsString());
    }
}
