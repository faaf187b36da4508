package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.CommunityData;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Post to a topic from its page (an empty post isn't sent), then a post's page lists its comments and takes one. */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {

    @Test
    public void postToATopicAndCommentOnAPost() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicPublishActivity.class);
            intent.putExtra("EXTRA_TOPIC_ID", 51L); // as the topic page's "发布" (WebJsBridge.onDiscussPrintDiary) opens it
            intent.putExtra("EXTRA_DETAIL_TITLE", "旅行");
            DynamicPublishActivity publish = (DynamicPublishActivity) AppHost.start(intent);
            assertEquals("旅行", ((TextView) publish.findViewById(R.id.tv_title)).getText().toString());
            assertNotEquals("Can't find TextView(R.id.tv_title) in your activity", ShadowToast.getTextOfLatestToast());

            CommunityData.tap(publish.findViewById(R.id.tv_send));
            ((EditText) publish.findViewById(R.id.et_content)).setText("海边的日落");
            CommunityData.tap(publish.findViewById(R.id.tv_send));
            assertTrue(AppHost.until(publish::isFinishing));
            synchronized (server.store) {
                assertEquals(2, server.store.userShares.size()); // the empty try sent nothing
                JsonObject post = server.store.userShares.get(1).getAsJsonObject();
                assertEquals("海边的日落", post.get("sentence").getAsString());
                assertEquals(51L, post.get("topicId").getAsLong());
                assertEquals(1L, post.get("userId").getAsLong());
            }

            // Cat's post, opened to comment (WebJsBridge.onTopicDiscuss): its comment listed, the input open
            intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
            intent.putExtra("EXTRA_DYNAMIC_ID", 300L);
            intent.putExtra("EXTRA_ACTION_COMMENT", true);
            DynamicDetailActivity detail = (DynamicDetailActivity) AppHost.start(intent);
            assertTrue(AppHost.until(() -> comments(detail.presenter.getItems()).contains("好美")));
            assertEquals("今天去了海边", detail.presenter.getDynamic().sentence);
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_comment_input)).setText("好看!");
            CommunityData.tap(input.findViewById(R.id.tv_send));
            assertTrue(AppHost.until(() -> comments(detail.presenter.getItems()).contains("好看!")));
            synchronized (server.store) {
                boolean stored = false;
                for (JsonElement e : server.store.comments) {
                    JsonObject c = e.getAsJsonObject();
                    stored |= "好看!".equals(c.get("discussContent").getAsString()) && c.has("userShareId") && c.get("userShareId").getAsLong() == 300L;
                }
                assertTrue(stored);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void contributeScreenShowsItsTitleAndWantsADiary() throws Exception {
        BackendServer server = CommunityData.start();
        try {
            CommunityData.login(server, 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class);
            intent.putExtra("EXTRA_TOPIC_ID", 51L);
            PublishActivity publish = (PublishActivity) AppHost.start(intent);
            assertEquals("投稿", ((TextView) publish.findViewById(R.id.tv_title)).getText().toString());
            CommunityData.tap(publish.findViewById(R.id.tv_confirm));
            assertTrue(AppHost.until(() -> "您没有选择手帐".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.stop();
        }
    }

    private static List<String> comments(List<IModel> items) {
        List<String> texts = new ArrayList<>();
        for (IModel m : items) {
            if (m instanceof CommentModel) {
                texts.add(((CommentModel) m).getDiscussContent());
            }
        }
        return texts;
    }
}
