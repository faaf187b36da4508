package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's diary opens with its title, author and pictures; like, unlike and collect reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewDiaryJobTest {

    @Test
    public void diaryOfAnotherUserOpensAndIsLikedAndCollected() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", 100L);
            NewDiaryDetailActivity activity = (NewDiaryDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> activity.diary != null));
            activity.mRvDiaryPic.scrollToPosition(activity.picDataManager.getUserItemIndex()); // the user scrolls past the pictures
            assertTrue(AppHost.until(() -> CommunityData.texts(activity.mRvDiaryPic).contains("Bob")));
            assertEquals("春日手帐", activity.mTvTitle.getText().toString());
            assertEquals(2, activity.picDataManager.getItems().stream().filter(m -> m instanceof DiaryPicModel).count());
            assertFalse(activity.isFinishing());
            assertTrue(AppHost.until(() -> server.store.diary(100).has("clickNum"))); // a view of another's diary is counted

            AppHost.tap(activity.findViewById(R.id.iv_like));
            assertTrue(AppHost.until(() -> activity.mIvLike.getBadgeNumber() == 1));
            assertTrue(server.store.likes.get(1L).contains(100L));
            AppHost.tap(activity.findViewById(R.id.iv_like));
            assertTrue(AppHost.until(() -> activity.mIvLike.getBadgeNumber() == 0));
            assertFalse(server.store.likes.get(1L).contains(100L));

            AppHost.tap(activity.findViewById(R.id.iv_collect));
            assertTrue(AppHost.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(server.store.collections.get(1L).contains(100L));
            assertEquals(1, activity.mIvCollect.getBadgeNumber());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDiaryWithoutPicturesStillShowsItsAuthor() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            synchronized (server.store) {
                server.store.diary(102).remove("imgUrlList");
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", 102L);
            NewDiaryDetailActivity activity = (NewDiaryDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> activity.diary != null));
            assertTrue(AppHost.until(() -> CommunityData.texts(activity.mRvDiaryPic).contains("Cat")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportFromTheBoardNeedsAReason() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", 102L);
            NewDiaryDetailActivity activity = (NewDiaryDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> activity.diary != null));
            CommunityData.tap(activity.findViewById(R.id.iv_more));
            CommunityData.tapBoardItem(5);
            Dialog report = ShadowDialog.getLatestDialog();
            CommunityData.tap(report.findViewById(R.id.btn_confirm)); // no reason picked yet: nothing is sent
            CommunityData.tap(report.findViewById(R.id.crb_ad));
            ((EditText) report.findViewById(R.id.et_report)).setText("广告");
            CommunityData.tap(report.findViewById(R.id.btn_confirm));
            assertTrue(AppHost.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
            synchronized (server.store) {
                assertEquals(1, server.store.reports.size());
                assertEquals(102L, server.store.reports.get(0).get("diaryId").getAsLong());
                assertEquals("广告", server.store.reports.get(0).get("reportContent").getAsString());
                assertEquals(1L, server.store.reports.get(0).get("userId").getAsLong());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void privateOrMissingDiaryClosesTheScreen() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", 101L); // in Bob's private book
            NewDiaryDetailActivity activity = (NewDiaryDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(activity::isFinishing));
        } finally {
            server.stop();
        }
    }
}
