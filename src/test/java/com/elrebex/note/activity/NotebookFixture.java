package com.elrebex.note.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.customview.WelraRexView;
import com.elrebex.note.ui.welrarex.WelraRexViewPager;

import app.diary.WelraRexManager;
import app.user.UserManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The notebook tests' data file (Ann's books, two diaries, covers, music, a banner), Ann's login, the shelf and a tap. */
final class NotebookFixture {
    private NotebookFixture() {}

    static final String DATA = "{"
            + "\"users\":[{\"userId\":1,\"userName\":\"Ann\"},{\"userId\":2,\"userName\":\"Bob\"}],"
            + "\"banners\":[{\"bannerId\":1,\"bannerTitle\":\"春日手帐\",\"bannerType\":\"url\"}],"
            + "\"covers\":[{\"fileId\":11,\"renderType\":1,\"welraRexCoverType\":3,\"needVip\":1},{\"fileId\":12,\"renderType\":1,\"welraRexCoverType\":3},"
            + "{\"fileId\":13,\"renderType\":0,\"welraRexCoverType\":3}],"
            + "\"music\":[{\"musicId\":21,\"musicName\":\"雨声\",\"musicUrl\":\"rain.mp3\"},{\"musicId\":22,\"musicName\":\"海浪\",\"musicUrl\":\"sea.mp3\"}],"
            + "\"notebooks\":["
            + "{\"welraRexId\":101,\"userId\":1,\"welraRexTitle\":\"日常\",\"welraRexType\":0,\"welraRexCoverFileId\":11},"
            + "{\"welraRexId\":102,\"userId\":1,\"welraRexTitle\":\"秘密\",\"welraRexType\":1,\"welraRexCoverFileId\":12},"
            + "{\"welraRexId\":103,\"userId\":1,\"welraRexTitle\":\"我的收藏\",\"welraRexType\":2,\"isSystem\":1,\"welraRexCoverFileId\":11},"
            + "{\"welraRexId\":201,\"userId\":2,\"welraRexTitle\":\"Bob的本子\",\"welraRexType\":0,\"welraRexCoverFileId\":11}],"
            + "\"diaries\":["
            + "{\"diaryId\":501,\"userId\":1,\"welraRexId\":101,\"diaryTitle\":\"早晨\",\"type\":1,"
            + "\"createDatetime\":\"2024-05-01 08:00:00\",\"publishDatetime\":\"2024-05-01 08:00:00\"},"
            + "{\"diaryId\":502,\"userId\":1,\"welraRexId\":101,\"diaryTitle\":\"海边\",\"type\":1,"
            + "\"createDatetime\":\"2024-05-03 20:00:00\",\"publishDatetime\":\"2024-05-03 20:00:00\"},"
            + "{\"diaryId\":601,\"userId\":2,\"welraRexId\":201,\"diaryTitle\":\"Bob的一天\",\"type\":1,"
            + "\"createDatetime\":\"2024-04-02 09:00:00\",\"publishDatetime\":\"2024-04-02 09:00:00\"}]}";

    /** Starts the stand-in with DATA (as -Dbackend.data does) and logs Ann in with a token it issued. */
    static BackendServer start() throws Exception {
        BackendServer server = AppHost.startBackend(DATA);
        AppHost.loginAs(server, 1);
        return server;
    }

    static void stop(BackendServer server) {
        server.stop();
        UserManager.getInstance().clearUserInfo();
        WelraRexManager.getInstance().clear();
        WelraRexManager.getInstance().clearListeners();
    }

    /**
     * MainActivity on its first tab, once the shelf shows the books the stand-in answered: the start loads them, and
     * loads them again when the refreshed user info arrives.
     */
    static MainActivity shelf() throws Exception {
        UserInfo loggedIn = UserManager.getInstance().getUserInfo();
        MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        if (!AppHost.until(() -> UserManager.getInstance().getUserInfo() != loggedIn
                && WelraRexManager.getInstance().loadSubscription.isUnsubscribed() && !titles(pager(main)).isEmpty())) {
            throw new AssertionError("the shelf stayed empty");
        }
        return main;
    }

    static WelraRexViewPager pager(MainActivity main) {
        return main.noteFragment.mWelraRexContainer.mPager;
    }

    static List<String> titles(WelraRexViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (WelraRexModel book : pager.diaryBooks) {
            titles.add(book.getWelraRexTitle());
        }
        return titles;
    }

    /** Taps the cover of the shelf's page at this position (the add page is the last one). */
    static void tapBook(WelraRexViewPager pager, int position) throws InterruptedException {
        WelraRexView page = shown(pager, position);
        tap(page, page.bookRect.centerX(), page.bookRect.centerY());
    }

    /** The shelf's page at this position, drawn as the screen shows it (a cover places its book and icons when drawn). */
    static WelraRexView shown(WelraRexViewPager pager, int position) {
        WelraRexView page = pager.findViewWithTag(position);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        return page;
    }

    static void tap(View view, float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        AppHost.run(300);
    }
}
