package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.WelraRexDiaryDateModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.WelraRexDiaryViewHolder;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.welrarex.WelraRexViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's shelf shows the logged-in user's books and banners from the stand-in; a book opens with its diaries by date, and a
 * tap on one opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeShelfJobTest {
    private BackendServer server;

    @After
    public void stop() {
        NotebookFixture.stop(server);
    }

    @Test
    public void shelfShowsMyBooksAndOpensOneWithItsDiariesByDate() throws Exception {
        server = NotebookFixture.start();
        MainActivity main = NotebookFixture.shelf();
        WelraRexViewPager pager = NotebookFixture.pager(main);
        // the collect book stays off the shelf, Bob's book is not Ann's
        assertEquals(Arrays.asList("日常", "秘密"), NotebookFixture.titles(pager));
        assertTrue(AppHost.until(() -> !main.noteFragment.mHeaderView.bannerModels.isEmpty()));
        List<BannerModel> banners = main.noteFragment.mHeaderView.bannerModels;
        assertEquals("春日手帐", banners.get(0).getBannerTitle());

        // tapping a book at the side only brings it to the front
        assertEquals(1, pager.getCurrentItem());
        NotebookFixture.tapBook(pager, 0);
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());

        NotebookFixture.tapBook(pager, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(101L, open.getLongExtra("EXTRA_DIARY_BOOK_ID", 0));
        WelraRexActivity book = (WelraRexActivity) AppHost.start(open);
        assertEquals("日常", book.mTvTitle.getText().toString());
        List<IModel> items = book.welraRexView.getItems();
        assertTrue(AppHost.until(() -> items.size() >= 4));
        List<String> shown = new ArrayList<>();
        for (IModel item : items) {
            if (item instanceof WelraRexDiaryDateModel) {
                shown.add(((WelraRexDiaryDateModel) item).getDate());
            } else if (item instanceof WelraRexDiaryModel) {
                shown.add(((WelraRexDiaryModel) item).getDiaryTitle());
            }
        }
        assertEquals(Arrays.asList("2024-5-3", "海边", "2024-5-1", "早晨"), shown);

        // a tap on a diary's picture opens its detail screen
        RecyclerView list = book.findViewById(R.id.rv_materials);
        assertTrue(AppHost.until(() -> list.findViewHolderForAdapterPosition(1) != null));
        WelraRexDiaryViewHolder shore = (WelraRexDiaryViewHolder) list.findViewHolderForAdapterPosition(1);
        AppHost.tap(shore.mIvDiary);
        Intent detail = shadowOf(book).getNextStartedActivity();
        assertEquals(NewDiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, ((DiaryModel) detail.getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL")).getDiaryId());
    }
}
