package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.fragment.MineFragment;
import com.elrebex.note.server.Accounts;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.user.UserManager;

/** Log in from the Mine tab, the header shows the user at once; the account manager; unregister. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static final String PHONE = "13800000001";

    @Test
    public void loginShowsTheUserThenUnregisterEndsTheAccount() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':1,'userName':'Ann','phoneNumber':'" + PHONE + "'}]}");
        UserManager.getInstance().clearUserInfo();
        try {
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            MineFragment mine = Session.openMineTab(main);
            assertEquals(main.getString(R.string.login_first), mine.mUserInfoCtrl.mNameTxtView.getText().toString());

            AppHost.tap(mine.mUserInfoCtrl.mAvatarImgView);
            Activity login = AppHost.follow(AppHost.follow(main));
            ((EditText) login.findViewById(R.id.et_phone_number)).setText(PHONE.substring(0, 7));
            AppHost.tap(login.findViewById(R.id.tv_get_validate_code));
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            ((EditText) login.findViewById(R.id.et_phone_number)).setText(PHONE);
            AppHost.tap(login.findViewById(R.id.tv_get_validate_code));
            assertTrue(AppHost.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(AppHost.until(() -> Accounts.sentCode(server, PHONE) != null));
            String code = Accounts.sentCode(server, PHONE);
            EditText codeInput = login.findViewById(R.id.et_validate_code);
            codeInput.setText(code.equals("000000") ? "111111" : "000000");
            AppHost.tap(login.findViewById(R.id.tv_login));
            assertTrue(AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
            codeInput.setText(code);
            AppHost.tap(login.findViewById(R.id.tv_login));
            assertTrue(AppHost.until(() -> UserManager.getInstance().isLogin()));
            assertTrue("the header shows the user at once", AppHost.until(() -> "Ann".equals(mine.mUserInfoCtrl.mNameTxtView.getText().toString())));

            AppHost.tap(main.findViewById(R.id.item_account));
            AccountManagerActivity account = (AccountManagerActivity) AppHost.follow(main);
            assertTrue(AppHost.until(() -> PHONE.equals(account.mTvCurrentAccount.getText().toString())));
            assertEquals("更换绑定", String.valueOf(account.mItemPhone.getDesc()));
            assertEquals("绑定", String.valueOf(account.mItemQQ.getDesc()));

            AppHost.tap(account.mTvUnregister);
            EditText confirmText = ShadowDialog.getLatestDialog().findViewById(R.id.et_input_text);
            confirmText.setText("确认");
            AppHost.clickInDialog(R.id.tv_confirm);
            assertEquals("请输入:确认注销", ShadowToast.getTextOfLatestToast());
            AppHost.run(300); // the next frame (ButterKnife takes one click a frame)
            AppHost.tap(account.mTvUnregister);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_text)).setText("确认注销");
            AppHost.clickInDialog(R.id.tv_confirm);
            assertTrue(AppHost.until(() -> !UserManager.getInstance().isLogin()));
            synchronized (server.store) {
                assertFalse(server.store.users.containsKey(1L));
                assertTrue(server.store.tokens.isEmpty());
            }
            assertTrue(account.isFinishing());
        } finally {
            server.stop();
        }
    }
}
