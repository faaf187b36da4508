package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the Mine tab: empty or too short text is refused, a real one reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackWithTextReachesTheServerAndEmptyIsRefused() throws Exception {
        BackendServer server = Session.start("{}");
        try {
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Session.openMineTab(main);
            AppHost.tap(main.findViewById(R.id.item_feedback));
            FeedbackActivity feedback = (FeedbackActivity) AppHost.follow(main);

            AppHost.tap(feedback.findViewById(R.id.btn_send));
            assertEquals(feedback.getString(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
            AppHost.run(200);
            feedback.etFeedback.setText("太短了");
            feedback.etContactInfo.setText("ann@example.com");
            AppHost.tap(feedback.findViewById(R.id.btn_send));
            assertEquals(feedback.getString(R.string.text_at_least_ten_characters), ShadowToast.getTextOfLatestToast());
            synchronized (server.store) {
                assertEquals(0, server.store.feedbacks.size());
            }

            AppHost.run(200);
            feedback.etFeedback.setText("回收站里的日记恢复后顺序乱了");
            AppHost.tap(feedback.findViewById(R.id.btn_send));
            assertTrue(AppHost.until(feedback::isFinishing));
            assertEquals(feedback.getString(R.string.submit_successful), ShadowToast.getTextOfLatestToast());
            synchronized (server.store) {
                assertEquals(1, server.store.feedbacks.size());
                JsonObject sent = server.store.feedbacks.get(0).getAsJsonObject();
                assertEquals("回收站里的日记恢复后顺序乱了", sent.get("feedBackContent").getAsString());
                assertEquals("ann@example.com", sent.get("feedBackContact").getAsString());
            }
        } finally {
            server.stop();
        }
    }
}
