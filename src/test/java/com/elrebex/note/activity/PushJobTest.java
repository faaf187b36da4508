package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrebex.note.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification routes its body: a diary's opens the diary's detail, an unreadable one opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private static PushNotifyActivity tap(String body) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushNotifyActivity.class).putExtra("body", body);
        PushNotifyActivity push = (PushNotifyActivity) AppHost.start(intent);
        AppHost.run(200);
        return push;
    }

    @Test
    public void diaryPushOpensItsDetail() throws Exception {
        PushNotifyActivity bad = tap("not a push body");
        assertNull(shadowOf(bad).getNextStartedActivity());

        PushNotifyActivity push = tap("{\"display_type\":\"notification\",\"body\":{\"after_open\":\"go_custom\","
                + "\"custom\":{\"info\":{\"type\":1,\"diaryId\":4242}}}}");
        Intent opened = shadowOf(push).getNextStartedActivity();
        assertEquals(NewDiaryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4242L, opened.getLongExtra("EXTRA_DIARY_ID", 0));
        assertTrue(push.isFinishing());
    }
}
