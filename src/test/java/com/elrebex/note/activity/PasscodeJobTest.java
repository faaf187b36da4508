package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.activity.SecureQuetionActivity;
import com.elrebex.note.lock.com.yy.only.base.activity.SelectSecureTypeActivity;
import com.elrebex.note.lock.com.yy.only.base.diy.PagedElement;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.TextPasswordLockView;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.user.PasswordInputLayout;
import com.google.gson.JsonObject;

import app.bitmap.cache.AppLockManager;
import app.common.SystemUtils;
import app.diy.element.BaseElementView;
import app.prefs.Preferences;
import app.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine → 隐私 sets the app passcode (typed twice), the start asks for it, and turning it off ends the gate; on a
 * private book's lock page a wrong password offers 忘记密码, and the secure question's answer opens the book.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeJobTest {
    private BackendServer server;

    /** A user of the stand-in, logged in (as after the login screen). */
    public static void login(BackendServer server) {
        long id = server.store.createUser("13800000002", null).get("userId").getAsLong();
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setAppToken(server.store.issueToken(id));
        UserManager.getInstance().setUserInfo(user);
    }

    @Before
    public void startBackend() throws Exception {
        server = AppHost.startBackend();
        login(server);
    }

    @After
    public void stopBackend() {
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    /** Types digits into the passcode field and confirms them, as with the keyboard's done key. */
    static void type(Activity activity, String digits) {
        PasswordInputLayout layout = activity.findViewById(R.id.password_input_layout);
        EditText input = (EditText) layout.getChildAt(0);
        input.setText(digits);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Restarts the app from the splash screen (agreeing on the first run); the passcode screen it shows, or null. */
    private PasswordVerifyActivity restart() throws Exception {
        Activity splash = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppHost.run(500);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            AppHost.clickInDialog(R.id.tv_confirm_agree);
        }
        assertTrue(AppHost.until(splash::isFinishing));
        List<String> started = new ArrayList<>();
        PasswordVerifyActivity verify = null;
        for (Activity next = AppHost.follow(splash); next != null; next = AppHost.follow(splash)) {
            started.add(next.getClass().getSimpleName());
            verify = next instanceof PasswordVerifyActivity ? (PasswordVerifyActivity) next : verify;
        }
        assertTrue(started.contains("MainActivity"));
        return verify;
    }

    @Test
    public void setPasscodeGatesTheStartAndTurningItOffEndsTheGate() throws Exception {
        MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_mine).performClick();
        AppHost.run(500);
        main.findViewById(R.id.item_privacy).performClick();
        PasswordManagerActivity manager = (PasswordManagerActivity) AppHost.follow(main);

        manager.findViewById(R.id.switch_password).performClick();
        Activity setting = AppHost.follow(manager);
        assertEquals(PasswordSettingActivity.class, setting.getClass());
        type(setting, "1234");
        type(setting, "1243");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(SystemUtils.hasPassword());
        type(setting, "1234");
        type(setting, "1234");
        assertTrue(setting.isFinishing());
        assertTrue(SystemUtils.hasPassword());

        PasswordVerifyActivity verify = restart();
        type(verify, "9999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        type(verify, "1234");
        assertTrue(verify.isFinishing());

        manager.findViewById(R.id.switch_password).performClick();
        Activity off = AppHost.follow(manager);
        type(off, "1234");
        assertTrue(off.isFinishing());
        assertFalse(SystemUtils.hasPassword());

        assertNull(restart());
    }

    @Test
    public void forgotLogsOutAndRemovesThePasscode() throws Exception {
        Preferences.putString("PREF_APP_PASSWORD", "1234");
        String token = UserManager.getInstance().getToken();
        PasswordVerifyActivity verify = (PasswordVerifyActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PasswordVerifyActivity.class));
        verify.findViewById(R.id.tv_forget_password).performClick();
        AppHost.run(100);
        AppHost.clickInDialog(R.id.tv_save);
        assertTrue(AppHost.until(verify::isFinishing));
        assertFalse(SystemUtils.hasPassword());
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(server.store.tokens.containsKey(token));
        List<String> started = new ArrayList<>();
        for (Intent next = shadowOf(verify).getNextStartedActivity(); next != null; next = shadowOf(verify).getNextStartedActivity()) {
            started.add(next.getComponent().getShortClassName());
        }
        assertTrue(started.toString(), started.contains(".activity.LoginActivity"));
    }

    @Test
    public void changeAndFingerprintOffAskForTheCurrentPasscode() throws Exception {
        Preferences.putString("PREF_APP_PASSWORD", "1234");
        Activity change = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PasswordSettingActivity.class).putExtra("EXTRA_ACTION_PASSWORD", 2));
        type(change, "0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertTrue(SystemUtils.checkPassword("5678"));

        SystemUtils.setFingerprintUnlockEnabled(true);
        Activity fingerprintOff = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PasswordSettingActivity.class).putExtra("EXTRA_ACTION_PASSWORD", 4));
        type(fingerprintOff, "1234");
        assertTrue(SystemUtils.isFingerprintUnlockEnabled());
        type(fingerprintOff, "5678");
        assertFalse(SystemUtils.isFingerprintUnlockEnabled());
        assertTrue(SystemUtils.hasPassword());
    }

    @Test
    public void forgotOnAPrivateBooksLockPageAndTheSecureAnswerOpensIt() throws Exception {
        server.stop();
        server = Session.start("{'users':[{'userId':1,'userName':'Ann'}],'notebooks':["
                + "{'welraRexId':102,'userId':1,'welraRexTitle':'秘密','welraRexType':1},"
                + "{'welraRexId':103,'userId':1,'welraRexTitle':'我的收藏','welraRexType':2,'isSystem':1}]}");
        JsonObject lock = new JsonObject(); // the text lock and secure question Ann saved (what LockDiyActivity uploads)
        lock.addProperty("status", 1);
        lock.addProperty("type", 1);
        lock.addProperty("email", "ann@example.com");
        lock.addProperty("wordPwdData", "{\"mPassword\":\"1234\"}");
        lock.addProperty("pwdQuestionData", "{\"question\":\"你的出生地是哪里？\",\"answer\":\"杭州\"}");
        server.store.locks.put(1L, lock);
        AppHost.loginAs(server, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppHost.until(() -> Preferences.getBoolean2("PREF_KEY_IS_LOCK", false)));
        Session.openMineTab(main);
        AppHost.tap(main.findViewById(R.id.item_my_collect));
        WelraRexActivity books = (WelraRexActivity) AppHost.follow(main);
        AppHost.tap(books.findViewById(R.id.tv_title));
        AppHost.run(300);
        RecyclerView list = books.bookSelectPopup.mRvWelraRex;
        View secret = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_diary_book_name);
            secret = "秘密".equals(name.getText().toString()) ? list.getChildAt(i) : secret;
        }
        AppHost.tap(secret);
        AppHost.run(300);

        AppLockManager locks = AppLockManager.getInstance();
        assertTrue("the lock page shows", locks.isLockScreenShowing());
        PagedElement page = null;
        for (BaseElementView element : locks.stage.getElements()) {
            page = element instanceof PagedElement ? (PagedElement) element : page;
        }
        assertFalse(page.secureTypeButton.isShown());
        TextPasswordLockView keypad = findKeypad(locks.lockDialog.getWindow().getDecorView());
        for (int key : new int[]{9, 8, 7, 6}) {
            AppHost.tap(keypad.getChildAt(key));
        }
        AppHost.run(300);
        assertEquals("忘记密码", page.secureTypeButton.getText().toString());
        AppHost.tap(page.secureTypeButton);
        Activity select = AppHost.follow(books);
        assertTrue(select instanceof SelectSecureTypeActivity);
        AppHost.tap(select.findViewById(R.id.question_item));
        SecureQuetionActivity question = (SecureQuetionActivity) AppHost.follow(books);
        ((EditText) question.findViewById(R.id.et_answer)).setText("上海");
        AppHost.tap(question.findViewById(R.id.btn_confirm));
        assertEquals("密保答案错误", ShadowToast.getTextOfLatestToast());
        assertTrue(locks.isLockScreenShowing());
        ((EditText) question.findViewById(R.id.et_answer)).setText("杭州");
        AppHost.tap(question.findViewById(R.id.btn_confirm));
        AppHost.run(300);
        assertFalse("the right answer unlocks", locks.isLockScreenShowing());
        assertTrue(select.isFinishing());
        assertEquals("秘密", ((TextView) books.findViewById(R.id.tv_title)).getText().toString());
    }

    private static TextPasswordLockView findKeypad(View view) {
        if (view instanceof TextPasswordLockView) {
            return (TextPasswordLockView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextPasswordLockView found = findKeypad(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
