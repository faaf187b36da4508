package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import app.diary.WelraRexManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A book opens as the music book; its background music is chosen from the stand-in's list and kept there. */
@RunWith(RobolectricTestRunner.class)
public class MusicBookJobTest {
    private BackendServer server;

    @After
    public void stop() {
        NotebookFixture.stop(server);
    }

    @Test
    public void musicBookOpensAndItsMusicIsChosenFromTheStandInsList() throws Exception {
        server = NotebookFixture.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = NotebookFixture.shelf();
        NotebookFixture.tapBook(NotebookFixture.pager(main), 0);
        NotebookFixture.tapBook(NotebookFixture.pager(main), 0);
        WelraRexActivity book = (WelraRexActivity) AppHost.follow(main);

        AppHost.tap(book.findViewById(R.id.iv_play));
        Intent open = shadowOf(book).getNextStartedActivity();
        String host = server.getBaseUrl().replaceFirst("/$", "");
        assertEquals(host + "/welraRex/101?appOpt=true", open.getStringExtra("KEY_URL"));
        MusicWelraRexWebActivity music = (MusicWelraRexWebActivity) AppHost.start(open);

        // the book has no music yet: play asks for one first
        AppHost.tap(music.findViewById(R.id.iv_play));
        assertEquals("请先选择一首音乐", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(music).getNextStartedActivityForResult().intent;
        BgmSelectedActivity choose = (BgmSelectedActivity) AppHost.start(chooser);
        RecyclerView list = choose.bgmPager.mBgmNonePage.getRecyclerView();
        assertTrue(AppHost.until(() -> list.getAdapter().getItemCount() == 3));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_music_name)).getText().toString());
        }
        assertEquals(Arrays.asList("静音", "雨声", "海浪"), names);

        AppHost.tap(list.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(choose.isFinishing());
        shadowOf(music).receiveResult(chooser, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(AppHost.until(() -> "背景音乐设置成功".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server.store) {
            assertEquals(22, server.store.notebook(101).getAsJsonObject("music").get("musicId").getAsLong());
        }
        assertTrue(AppHost.until(() -> WelraRexManager.getInstance().getAllBooks().get(0).getMusic() != null
                && "海浪".equals(WelraRexManager.getInstance().getAllBooks().get(0).getMusic().getMusicName())));
    }
}
