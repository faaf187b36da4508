package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.page.BookListPage;
import app.page.DiaryListPage;

/** Another user's home lists their public books and diaries; follow them; my following list counts them. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobTest {
    private static final String DATA = "{'users':[{'userId':1,'userName':'Ann'},{'userId':2,'userName':'Bob'}],"
            + "'notebooks':[{'welraRexId':10,'welraRexTitle':'open','welraRexType':0,'userId':2},"
            + "{'welraRexId':11,'welraRexTitle':'secret','welraRexType':1,'userId':2}],"
            + "'diaries':[{'diaryId':20,'welraRexId':10,'userId':2,'createDatetime':'2026-01-01'},"
            + "{'diaryId':21,'welraRexId':11,'userId':2},{'diaryId':22,'welraRexId':10,'userId':2,'deleted':true}]}";

    @Test
    public void othersHomeListsTheirBooksAndDiariesAndFollowingThemCountsThem() throws Exception {
        BackendServer server = Session.start(DATA);
        try {
            AppHost.loginAs(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("EXTRA_USER_ID", 2L);
            UserHomeActivity home = (UserHomeActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> "Bob".equals(home.mTvUserName.getText().toString())));
            DiaryListPage diaries = ReflectionHelpers.getField(home, "mDiaryListPage");
            BookListPage books = ReflectionHelpers.getField(home, "mBookListPage");
            assertTrue(AppHost.until(() -> !diaries.pager.getModels().isEmpty() && !books.getBookList().isEmpty()));
            List<IModel> listed = diaries.pager.getModels();
            assertEquals(1, listed.size());
            assertEquals(20, ((DiaryModel) listed.get(0)).getDiaryId());
            assertEquals(1, books.getBookList().size());
            assertEquals(10, books.getBookList().get(0).getWelraRexId());

            home.mTvFollow.performClick();
            assertTrue(AppHost.until(() -> "已关注".equals(home.mTvFollow.getText().toString())));
            home.mTvFollow.performClick(); // a second tap unfollows: tap once more to follow again
            assertTrue(AppHost.until(() -> "关注".equals(home.mTvFollow.getText().toString())));
            home.mTvFollow.performClick();
            assertTrue(AppHost.until(() -> "已关注".equals(home.mTvFollow.getText().toString())));
            synchronized (server.store) {
                assertEquals(List.of(2L), server.store.followingOf(1));
            }

            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Session.openMineTab(main).mUserInfoCtrl.mUserFollowCtrl.performClick();
            UserListActivity following = (UserListActivity) AppHost.follow(main);
            assertTrue(AppHost.until(() -> "1个关注".equals(following.mTvTitle.getText().toString())));
            List<IModel> users = ReflectionHelpers.getField(following, "userList");
            assertEquals("Bob", ((UserInfo) users.get(0)).getName());
        } finally {
            server.stop();
        }
    }
}
