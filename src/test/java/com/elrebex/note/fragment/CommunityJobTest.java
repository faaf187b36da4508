package com.elrebex.note.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.activity.TopicDetailActivity;
import com.elrebex.note.activity.WelraRexDetailActivity;
import com.elrebex.note.server.BackendServer;

import app.core.note.ui.pager.BaseModelListPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 社区 tab's pages list the recommended diaries, followed users' diaries, topics and books; a topic and a book open, the book is liked. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    @Test
    public void communityPagesListTheStandInsDataAndATopicOpens() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            CommunityData.tap(main.findViewById(R.id.tv_community));
            CommunityFragment community = main.communityFragment;

            // 推荐: public diaries only (Bob's private one stays out)
            assertTrue(AppHost.until(() -> community.firstPage != null && ids(community.firstPage).size() == 2));
            assertTrue(ids(community.firstPage).containsAll(List.of(100L, 102L)));

            // 关注: the diaries of the users Ann follows (Bob), not Cat's
            show(community, 1);
            assertTrue(AppHost.until(() -> ids(community.followDiaryPage).equals(List.of(100L))));

            // 话题: both topics; 春天 opens with its diary
            show(community, 2);
            assertTrue(AppHost.until(() -> community.thirdPage.getPresenter().items.size() == 2));
            TopicModel spring = (TopicModel) community.thirdPage.getPresenter().items.stream()
                    .filter(t -> "春天".equals(((TopicModel) t).getTopicName())).findFirst().get();
            assertEquals(1, spring.getDiaryCount());
            community.thirdPage.onItemEventNotify("click", community.thirdPage.getContentView(), spring, 0);
            TopicDetailActivity topic = (TopicDetailActivity) AppHost.follow(main);
            assertEquals("#春天", ((android.widget.TextView) topic.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(AppHost.until(() -> ids(topic.pager).equals(List.of(100L))));

            // 日记本: the public books with diaries
            show(community, 3);
            assertTrue(AppHost.until(() -> ids(community.fourthPage).size() == 2));
            assertTrue(ids(community.fourthPage).containsAll(List.of(10L, 12L)));
            synchronized (server.store) {
                server.store.bookLikes.put(2L, new java.util.HashSet<>(List.of(12L))); // Bob liked Cat's book
            }
            IModel book = community.fourthPage.getPresenter().items.get(ids(community.fourthPage).indexOf(12L));
            community.fourthPage.onItemEventNotify("click", community.fourthPage.getContentView(), book, 0);
            WelraRexDetailActivity bookPage = (WelraRexDetailActivity) AppHost.follow(main);
            assertTrue(AppHost.until(() -> bookPage.mIvLike.getBadgeNumber() == 1));
            CommunityData.tap(bookPage.findViewById(R.id.iv_like));
            assertTrue(AppHost.until(() -> bookPage.mIvLike.isSelected() && bookPage.mIvLike.getBadgeNumber() == 2));
            assertTrue(server.store.bookLikes.get(1L).contains(12L));
        } finally {
            server.stop();
        }
    }

    /** The user swipes to the page; when the pager settles, the fragment refreshes it (a settle the host doesn't animate). */
    private static void show(CommunityFragment community, int page) {
        community.mContentViewPager.setCurrentItem(page, false);
        community.refreshPage(page);
    }

    private static List<Long> ids(BaseModelListPager pager) {
        List<Long> ids = new ArrayList<>();
        for (IModel m : pager.getPresenter().items) {
            if (m instanceof DiaryModel) {
                ids.add(((DiaryModel) m).getDiaryId());
            } else if (m instanceof WelraRexModel) {
                ids.add(((WelraRexModel) m).getWelraRexId());
            }
        }
        return ids;
    }
}
