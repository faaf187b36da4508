package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.server.Welfare;
import com.elrebex.note.ui.dialog.SignInDialog;
import com.google.gson.Gson;

import app.user.UserManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A logged-in, non-VIP user signs in from the daily popup, sees the coins and tasks, is refused a second sign-in, binds a friend's invite code. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobTest {

    /** Logged in as the app keeps a session: the saved user with the token the stand-in issued. */
    static BackendServer startLoggedIn(String data, long userId) throws Exception {
        BackendServer server = AppHost.startBackend(data);
        AppHost.loginAs(server, userId);
        return server;
    }

    /** From the start (agreeing to the first-run terms) to MainActivity. */
    static MainActivity startMain() throws Exception {
        Activity splash = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppHost.run(500);
        AppHost.clickInDialog(R.id.tv_confirm_agree);
        AppHost.run(3000);
        return (MainActivity) AppHost.follow(splash);
    }

    /** Starts the next activity of that class the given one started. */
    static Activity next(Activity from, Class<?> cls) throws Exception {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return AppHost.start(intent);
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static int coins(BackendServer server, long userId) {
        synchronized (server.store) {
            return server.store.coins.getOrDefault(userId, 0);
        }
    }

    @Test
    public void signInCoinsTasksAndInviteCode() throws Exception {
        BackendServer server = startLoggedIn("{\"config\":{\"adswitch\":\"true\"},\"users\":[{\"userId\":1,\"userName\":\"Ann\",\"phoneNumber\":\"13800000001\"},"
                + "{\"userId\":2,\"userName\":\"Bob\",\"phoneNumber\":\"13800000002\"}]}", 1);
        try {
            MainActivity main = startMain();
            assertTrue("the daily sign-in popup", AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog
                    && "签到".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_signin)).getText().toString())));
            AppHost.clickInDialog(R.id.btn_signin);
            next(main, SignActivity.class);
            assertTrue(AppHost.until(() -> coins(server, 1) == 10));

            AppHost.tap(main.findViewById(R.id.tv_community));
            AppHost.run(500);
            AppHost.tap(main.findViewById(R.id.welfare_imgview));
            WelfareActivity welfare = (WelfareActivity) next(main, WelfareActivity.class);
            assertTrue("coins shown", AppHost.until(() -> "10".equals(welfare.mGoldCoinTxtView.getText().toString())));
            assertTrue("sign-in days listed", AppHost.until(() -> welfare.mSigninCtrlView.mRecyclerView.getAdapter().getItemCount() == 7));
            assertEquals(View.VISIBLE, welfare.mWatchVideoCtrlView.getVisibility());
            assertTrue(AppHost.until(() -> "已签到".equals(welfare.mSigninCtrlView.mSigninBtn.getText().toString())));

            AppHost.tap(welfare.mSigninCtrlView.mSigninBtn);
            next(welfare, SignActivity.class);
            assertTrue(AppHost.until(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(10, coins(server, 1));

            AppHost.tap(main.findViewById(R.id.tv_mine));
            AppHost.run(500);
            AppHost.tap(main.findViewById(R.id.item_invite));
            Activity invite = next(main, InviteCodeActivity.class);
            assertTrue("my code shown", AppHost.until(() -> server.store.inviteCodes.containsKey(1L)
                    && server.store.inviteCodes.get(1L).equals(((TextView) invite.findViewById(R.id.tvInviteCode)).getText().toString())));
            EditText friendCode = invite.findViewById(R.id.etFriendInviteCode);
            friendCode.setText("ab");
            AppHost.tap(invite.findViewById(R.id.tvBind));
            assertEquals("请输入邀请码。", ShadowToast.getTextOfLatestToast());
            String bobsCode;
            synchronized (server.store) {
                bobsCode = Welfare.codeOf(server.store, 2);
            }
            friendCode.setText(bobsCode);
            AppHost.tap(invite.findViewById(R.id.tvBind));
            assertTrue("the stand-in took the friend's code", AppHost.until(() -> coins(server, 2) == 100));
            assertEquals(1, server.store.invites.size());
        } finally {
            server.stop();
        }
    }
}
