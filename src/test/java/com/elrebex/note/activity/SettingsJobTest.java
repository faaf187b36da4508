package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.user.UserManager;

/** J21: the Mine tab's notification settings, logged out (the login page) and logged in (load and save). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void notificationSettingsLoadAndSave() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':1,'userName':'Ann','pushConfig':"
                + "{'pushWhenDiscuss':true,'pushWhenLike':false,'pushWhenCollect':true,'pushWhenFollow':true}}]}");
        try {
            UserManager.getInstance().clearUserInfo();
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Session.openMineTab(main);
            main.findViewById(R.id.item_notification).performClick();
            assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            AppHost.loginAs(server, 1);
            AppHost.run(200);
            main.findViewById(R.id.item_notification).performClick();
            Activity settings = AppHost.follow(main);
            assertTrue(settings instanceof NotificationSettingActivity);
            Switch like = settings.findViewById(R.id.switch_push_like);
            Switch follow = settings.findViewById(R.id.switch_push_follow);
            assertTrue(AppHost.until(follow::isChecked));
            assertFalse(like.isChecked());
            assertTrue(((Switch) settings.findViewById(R.id.switch_push_comment)).isChecked());

            follow.performClick();
            AppHost.run(200);
            like.performClick();
            assertTrue(AppHost.until(() -> {
                synchronized (server.store) {
                    JsonObject config = server.store.users.get(1L).getAsJsonObject("pushConfig");
                    return !config.get("pushWhenFollow").getAsBoolean() && config.get("pushWhenLike").getAsBoolean();
                }
            }));
        } finally {
            server.stop();
        }
    }
}
