package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.VipTipDialog;
import app.user.UserManager;

/** The recycle bin is VIP-only; a VIP (made so by this test) restores a deleted diary. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinJobTest {

    @Test
    public void nonVipIsToldItIsVipOnlyAndVipRestoresADeletedDiary() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':1,'userName':'Ann'},{'userId':2,'userName':'Bob'}],"
                + "'notebooks':[{'welraRexId':10,'welraRexType':0,'userId':1}],"
                + "'diaries':[{'diaryId':20,'welraRexId':10,'userId':1,'deleted':true},"
                + "{'diaryId':21,'welraRexId':10,'userId':1},{'diaryId':22,'welraRexId':10,'userId':2,'deleted':true}]}");
        try {
            AppHost.loginAs(server, 1);
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Session.openMineTab(main);
            AppHost.tap(main.findViewById(R.id.item_recycle_bin));
            assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
            assertNull(shadowOf(main).getNextStartedActivity());

            synchronized (server.store) {
                server.store.users.get(1L).addProperty("isSVip", true); // this test's own call makes Ann VIP
            }
            UserManager.getInstance().refresh();
            assertTrue(AppHost.until(() -> UserManager.getInstance().isVip()));
            AppHost.tap(main.findViewById(R.id.item_recycle_bin));
            RecycleBinActivity bin = (RecycleBinActivity) AppHost.follow(main);
            assertTrue(AppHost.until(() -> !bin.pager.getPresenter().items.isEmpty()));
            assertEquals(1, bin.pager.getPresenter().items.size());
            DiaryModel deleted = (DiaryModel) bin.pager.getPresenter().items.get(0);
            assertEquals(20, deleted.getDiaryId());

            bin.pager.recyclerView.measure(0, 0);
            bin.pager.recyclerView.layout(0, 0, 1080, 1920);
            AppHost.tap(bin.pager.recyclerView.findViewHolderForAdapterPosition(0).itemView);
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            AppHost.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(AppHost.until(() -> bin.pager.getPresenter().items.isEmpty()));
            assertEquals(bin.getString(R.string.recover_diary_done), ShadowToast.getTextOfLatestToast());
            synchronized (server.store) {
                assertFalse(server.store.diary(20).has("deleted"));
                assertTrue(server.store.diary(22).get("deleted").getAsBoolean());
            }
        } finally {
            server.stop();
        }
    }
}
