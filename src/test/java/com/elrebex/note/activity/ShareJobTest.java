package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share board of another user's diary: copy-link puts the stand-in's share URL on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void copyLinkGetsTheStandInsShareUrl() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", 102L);
            NewDiaryDetailActivity detail = (NewDiaryDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> detail.diary != null));

            CommunityData.tap(detail.findViewById(R.id.iv_more));
            CommunityData.tapBoardItem(7);
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(AppHost.until(clipboard::hasPrimaryClip));
            assertEquals(server.getBaseUrl() + "share/diary.html?diaryId=102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功，可以粘贴发给朋友们了", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
