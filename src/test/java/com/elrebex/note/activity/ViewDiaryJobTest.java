package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J8: another user's diary opens with its title, author and pictures; like, unlike and collect reach the stand-in. */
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

            activity.findViewById(R.id.iv_like).performClick();
            assertTrue(AppHost.until(() -> activity.mIvLike.getBadgeNumber() == 1));
            assertTrue(server.store.likes.get(1L).contains(100L));
            activity.findViewById(R.id.iv_like).performClick();
            assertTrue(AppHost.until(() -> activity.mIvLike.getBadgeNumber() == 0));
            assertFalse(server.store.likes.get(1L).contains(100L));

            activity.findViewById(R.id.iv_collect).performClick();
            assertTrue(AppHost.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(server.store.collections.get(1L).contains(100L));
            assertEquals(1, activity.mIvCollect.getBadgeNumber());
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
