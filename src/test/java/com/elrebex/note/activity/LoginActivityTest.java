package com.elrebex.note.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.Accounts;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.api.ApiClient;
import app.user.UserManager;

/** Login by SMS code on the login screen: a wrong code shows the server's message, the issued code logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";

    @Test
    public void issuedCodeLogsInAndWrongCodeShowsServerMessage() throws Exception {
        BackendServer server = AppHost.startBackend();
        ApiClient.getInstance().resetInstance();
        UserManager.getInstance().clearUserInfo();
        try {
            LoginActivity activity = (LoginActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            ((EditText) activity.findViewById(R.id.et_phone_number)).setText(PHONE);
            AppHost.tap(activity.findViewById(R.id.tv_get_validate_code));
            assertTrue(AppHost.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(AppHost.until(() -> Accounts.sentCode(server, PHONE) != null));
            String code = Accounts.sentCode(server, PHONE);

            EditText codeInput = activity.findViewById(R.id.et_validate_code);
            codeInput.setText(code.equals("000000") ? "111111" : "000000");
            AppHost.tap(activity.findViewById(R.id.tv_login));
            assertTrue(AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(UserManager.getInstance().isLogin());

            codeInput.setText(code);
            AppHost.tap(activity.findViewById(R.id.tv_login));
            assertTrue(AppHost.until(() -> UserManager.getInstance().isLogin()));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
