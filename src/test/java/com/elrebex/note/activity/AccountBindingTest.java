package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** Bindings of a QQ-login account: unbind WeChat; bind a phone, refused while another account holds it. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    @Test
    public void unbindAPlatformAndBindAFreePhoneOnly() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':1,'userName':'Ann','loginType':'qq',"
                + "'bindings':{'qq':'oq1','wechat':'ow1'}},{'userId':2,'userName':'Bob','phoneNumber':'13800000002'}]}");
        try {
            AppHost.loginAs(server, 1);
            AccountManagerActivity account = (AccountManagerActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AccountManagerActivity.class));
            assertTrue(AppHost.until(() -> "解绑".equals(account.mItemWechat.getDesc())));
            assertEquals(View.GONE, account.mItemQQ.getVisibility()); // the platform of this login
            assertEquals("绑定手机", account.mItemPhone.getDesc());
            assertEquals("Ann", account.mTvCurrentAccount.getText().toString());

            AppHost.tap(account.mItemWechat);
            AppHost.run(200);
            AppHost.clickInDialog(R.id.tv_save);
            assertTrue(AppHost.until(() -> "绑定".equals(account.mItemWechat.getDesc())));
            assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
            synchronized (server.store) {
                assertFalse(server.store.users.get(1L).getAsJsonObject("bindings").has("wechat"));
            }

            AppHost.tap(account.mItemPhone);
            RegisterOrBindActivity bind = (RegisterOrBindActivity) AppHost.follow(account);
            EditText code = bind.findViewById(R.id.et_validate_code);
            bind.mEtPhone.setText("13800000002");
            code.setText("123456");
            AppHost.tap(bind.findViewById(R.id.btn_confirm));
            assertTrue(AppHost.until(() -> "该手机号已绑定其他帐号".equals(ShadowToast.getTextOfLatestToast())));
            bind.mEtPhone.setText("13800000003");
            AppHost.tap(bind.mTvGetValidateCode);
            assertTrue(AppHost.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(AppHost.until(() -> Accounts.sentCode(server, "13800000003") != null));
            code.setText(Accounts.sentCode(server, "13800000003"));
            AppHost.tap(bind.findViewById(R.id.btn_confirm));
            assertTrue(AppHost.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(bind.isFinishing());
            synchronized (server.store) {
                assertEquals("13800000003", server.store.users.get(1L).get("phoneNumber").getAsString());
                assertEquals("13800000002", server.store.users.get(2L).get("phoneNumber").getAsString());
            }
        } finally {
            server.stop();
        }
    }
}
