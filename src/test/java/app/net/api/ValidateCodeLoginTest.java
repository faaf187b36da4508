package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.server.Accounts;
import com.elrebex.note.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.prefs.Preferences;

/** Login by SMS code: only the code the server issued for that phone logs in; a wrong one gets the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ValidateCodeLoginTest {
    private static final String PHONE = "13800000000";
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(null);
        Preferences.putString("PREF_BASE_URL", server.getBaseUrl());
        Preferences.putString("PREF_UPDATE_APP_URL", server.getBaseUrl());
        ApiClient.getInstance().resetInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void issuedCodeLogsInAndWrongCodeIsRefused() {
        ApiService api = ApiClient.getInstance().getCommonService();
        assertTrue(api.getValidateCode(PHONE, "", "login").toBlocking().first().isSucceed());
        String code = Accounts.sentCode(server, PHONE);

        String wrong = code.equals("000000") ? "111111" : "000000";
        BaseResponse<UserInfo> refused = api.loginByValidateCode(Long.parseLong(PHONE), wrong, "android").toBlocking().first();
        assertFalse(refused.isSucceed());
        assertEquals("验证码错误", refused.getMessage());

        BaseResponse<UserInfo> login = api.loginByValidateCode(Long.parseLong(PHONE), code, "android").toBlocking().first();
        assertTrue(login.isSucceed());
        assertTrue(login.getData().getId() > 0);
        assertFalse(login.getData().getAppToken().isEmpty());
    }
}
