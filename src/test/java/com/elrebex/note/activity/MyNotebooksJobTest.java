package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.customview.WelraRexView;
import com.elrebex.note.ui.welrarex.WelraRexViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My notebooks from the shelf: create one with a cover, rename, sort and delete, each kept by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyNotebooksJobTest {
    private BackendServer server;

    @After
    public void stop() {
        NotebookFixture.stop(server);
    }

    @Test
    public void createRenameSortAndDeleteBooks() throws Exception {
        server = NotebookFixture.start();
        MainActivity main = NotebookFixture.shelf();

        // the add page is the last one: the first tap brings it to the front, the second opens it
        WelraRexViewPager pager = NotebookFixture.pager(main);
        NotebookFixture.tapBook(pager, 2);
        NotebookFixture.tapBook(pager, 2);
        WelraRexSettingActivity create = (WelraRexSettingActivity) AppHost.follow(main);
        // the own-cover choice and the two covers drawn at a known size (renderType 0 is not offered)
        assertTrue(AppHost.until(() -> create.coverAdapter.getItemCount() == 3));
        create.mTvConfirm.performClick();
        assertEquals("请输入日记本名称", ShadowToast.getTextOfLatestToast());
        create.mEtBookName.setText("旅行");
        int selected = create.coverAdapter.getSelectedPosition();
        create.mRvCover.findViewHolderForAdapterPosition(1).itemView.performClick(); // a VIP cover: not for Ann
        assertEquals(selected, create.coverAdapter.getSelectedPosition());
        create.mRvCover.findViewHolderForAdapterPosition(2).itemView.performClick();
        create.mTvConfirm.performClick();
        assertTrue(AppHost.until(create::isFinishing));
        JsonObject trip = book("旅行");
        assertEquals(1, trip.get("userId").getAsLong());
        assertEquals(12, trip.get("welraRexCoverFileId").getAsLong());
        assertEquals(0, trip.get("welraRexType").getAsInt());
        assertTrue(AppHost.until(() -> NotebookFixture.titles(NotebookFixture.pager(main)).equals(Arrays.asList("日常", "秘密", "旅行"))));

        // rename "秘密" through its settings icon
        WelraRexSettingActivity rename = settings(main, 1);
        assertTrue(AppHost.until(() -> rename.coverAdapter.getSelectedPosition() == 2)); // its cover, 12
        rename.mEtBookName.setText("心事");
        rename.mTvConfirm.performClick();
        assertTrue(AppHost.until(rename::isFinishing));
        assertEquals(102, book("心事").get("welraRexId").getAsLong());
        assertEquals(1, book("心事").get("welraRexType").getAsInt());

        // sort: drag the first book onto the second, then confirm
        WelraRexSettingActivity sortFrom = settings(main, 0);
        sortFrom.mTvSort.performClick();
        WelraRexEditActivity sort = (WelraRexEditActivity) AppHost.follow(sortFrom);
        RecyclerView list = sort.listPager.getRecyclerView();
        assertTrue(AppHost.until(() -> list.getChildCount() == 4));
        // the first time, a guide shows how to drag; a tap anywhere dismisses it
        assertTrue(AppHost.until(() -> sort.mFakeView.getVisibility() == View.VISIBLE));
        sort.mFakeView.performClick();
        drag(list, list.getChildAt(0), list.getChildAt(1));
        sort.mTitleBar.mTvRight.performClick();
        assertTrue(AppHost.until(sort::isFinishing));
        assertEquals(Arrays.asList("心事", "日常", "我的收藏", "旅行"), annsBooks());
        assertTrue(AppHost.until(() -> NotebookFixture.titles(NotebookFixture.pager(main)).equals(Arrays.asList("心事", "日常", "旅行"))));

        // delete "旅行" from its settings, after the confirmation
        WelraRexSettingActivity delete = settings(main, 2);
        delete.mTvDeleteWelraRex.performClick();
        AppHost.clickInDialog(R.id.tv_save);
        assertTrue(AppHost.until(delete::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(bookOrNull("旅行"));
        assertTrue(AppHost.until(() -> NotebookFixture.titles(NotebookFixture.pager(main)).equals(Arrays.asList("心事", "日常"))));
    }

    @Test
    public void deletedDiariesGoToTheRecycleBinAndCollectedOnesAreUncollected() throws Exception {
        server = NotebookFixture.start();
        synchronized (server.store) {
            server.store.collections.computeIfAbsent(1L, k -> new LinkedHashSet<>()).add(601L); // Ann collected Bob's diary
        }
        MainActivity main = NotebookFixture.shelf();

        DeleteDiaryActivity delete = deleteFrom(main, 101);
        delete.mTitleBar.mTvRight.performClick();
        assertEquals("请选择要删除的手帐", ShadowToast.getTextOfLatestToast());
        check(delete, 1); // 海边, the newer one
        delete.mTitleBar.mTvRight.performClick();
        assertTrue(AppHost.until(delete::isFinishing));
        synchronized (server.store) {
            assertTrue(server.store.diary(502).get("deleted").getAsBoolean());
            assertFalse(server.store.diary(501).has("deleted"));
        }

        DeleteDiaryActivity uncollect = deleteFrom(main, 103);
        check(uncollect, 1);
        uncollect.mTitleBar.mTvRight.performClick();
        assertTrue(AppHost.until(uncollect::isFinishing));
        synchronized (server.store) {
            assertTrue(server.store.collections.get(1L).isEmpty());
            assertFalse(server.store.diary(601).has("deleted")); // still Bob's
        }
    }

    /** The delete screen of a book, opened from the book's bottom bar once it shows its diaries. */
    private static DeleteDiaryActivity deleteFrom(MainActivity main, long bookId) throws Exception {
        WelraRexActivity book = (WelraRexActivity) AppHost.start(new Intent(main, WelraRexActivity.class).putExtra("EXTRA_DIARY_BOOK_ID", bookId));
        assertTrue(AppHost.until(() -> !book.welraRexView.getItems().isEmpty()));
        book.mIvDelete.performClick();
        DeleteDiaryActivity delete = (DeleteDiaryActivity) AppHost.follow(book);
        assertTrue(AppHost.until(() -> delete.diaryPager.getRecyclerView().getChildCount() > 1));
        return delete;
    }

    private static void check(DeleteDiaryActivity delete, int position) {
        delete.diaryPager.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_check).performClick();
    }

    /** The settings of the shelf's book at this position, through the settings icon on its cover. */
    private static WelraRexSettingActivity settings(MainActivity main, int position) throws Exception {
        WelraRexViewPager pager = NotebookFixture.pager(main);
        if (pager.getCurrentItem() != position) {
            NotebookFixture.tapBook(pager, position);
        }
        WelraRexView page = NotebookFixture.shown(pager, position);
        NotebookFixture.tap(page, page.bookRenderer.getSettingRect().centerX(), page.bookRenderer.getSettingRect().centerY());
        return (WelraRexSettingActivity) AppHost.follow(main);
    }

    /** A long press on one item, then a drag past the middle of another, as ItemTouchHelper reads it. */
    private static void drag(RecyclerView list, View from, View to) throws InterruptedException {
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        float toX = to.getX() + to.getWidth() * 0.9f, toY = to.getY() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppHost.run(ViewConfiguration.getLongPressTimeout() + 200);
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
            AppHost.run(100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        AppHost.run(300);
    }

    private JsonObject bookOrNull(String title) {
        synchronized (server.store) {
            for (JsonElement e : server.store.notebooks) {
                if (title.equals(e.getAsJsonObject().get("welraRexTitle").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject book(String title) {
        JsonObject book = bookOrNull(title);
        assertTrue("the stand-in holds " + title, book != null);
        return book;
    }

    private List<String> annsBooks() {
        List<String> titles = new ArrayList<>();
        synchronized (server.store) {
            for (JsonElement e : server.store.notebooks) {
                if (e.getAsJsonObject().get("userId").getAsLong() == 1) {
                    titles.add(e.getAsJsonObject().get("welraRexTitle").getAsString());
                }
            }
        }
        return titles;
    }
}
