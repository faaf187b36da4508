package com.elrebex.note.lock.com.yy.only.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.PasscodeJobTest;
import com.elrebex.note.server.Accounts;
import com.elrebex.note.server.BackendServer;

import app.bitmap.cache.SecureQuestionPrefs;
import app.user.UserManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot the diary lock: the secure question's answer, or a code sent to the secure e-mail, unlocks it; wrong ones don't. */
@RunWith(RobolectricTestRunner.class)
public class SecureQuetionActivityTest {
    private static final String EMAIL = "ann@example.com";
    private BackendServer server;
    private final AtomicInteger unlocks = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        PasscodeJobTest.login(server); // the lock is a logged-in user's
        SecureQuestionPrefs.setSecureQuestion("你的出生地是哪里？");
        SecureQuestionPrefs.setSecureQuestionAnswer("杭州");
        SecureQuestionPrefs.setSecureEmail(EMAIL);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unlocks.incrementAndGet();
            }
        }, new IntentFilter("com.yy.only.ACTION_SECURE_UNLOCK"));
    }

    @After
    public void stopBackend() {
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    private SecureQuetionActivity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecureQuetionActivity.class).putExtra("TYPE", type);
        return (SecureQuetionActivity) AppHost.start(intent);
    }

    private static void answer(SecureQuetionActivity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.et_answer)).setText(text);
        AppHost.tap(screen.findViewById(R.id.btn_confirm));
        AppHost.run(300);
    }

    @Test
    public void onlyTheSetAnswerUnlocks() throws Exception {
        SecureQuetionActivity screen = open("TYPE_UNLOCK");
        answer(screen, "上海");
        assertEquals("密保答案错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, unlocks.get());
        answer(screen, "杭州");
        assertTrue(screen.isFinishing());
        assertEquals(1, unlocks.get());
    }

    @Test
    public void onlyTheCodeSentToTheSecureEmailUnlocks() throws Exception {
        SecureQuetionActivity screen = open("TYPE_VALIDATE_EMAIL");
        AppHost.tap(screen.findViewById(R.id.tv_send_validate_code_verify));
        assertTrue(AppHost.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()))); // the user reads it before typing
        assertTrue(AppHost.until(() -> Accounts.sentCode(server, EMAIL) != null));
        String code = Accounts.sentCode(server, EMAIL);
        answer(screen, code.equals("000000") ? "111111" : "000000");
        assertTrue(AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        answer(screen, code);
        assertTrue(AppHost.until(screen::isFinishing));
        assertEquals(1, unlocks.get());
    }
}
