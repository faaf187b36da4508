package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.home.SettingItemView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.user.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Mine tab's rows say what they open; its notification settings, logged out (the login page) and logged in (load and save). */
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

    @Test
    public void mineRowsShowTheirTitles() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':1,'userName':'Ann'}]}");
        try {
            AppHost.loginAs(server, 1);
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ViewGroup rows = (ViewGroup) Session.openMineTab(main).getView().findViewById(R.id.item_account).getParent();
            List<String> titles = new ArrayList<>();
            SettingItemView collect = null;
            SettingItemView privacy = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (row instanceof SettingItemView && row.isShown()) {
                    String title = ((SettingItemView) row).nameView.getText().toString();
                    titles.add(title);
                    collect = title.equals("我的收藏") ? (SettingItemView) row : collect;
                    privacy = title.equals("隐私密码") ? (SettingItemView) row : privacy;
                }
            }
            assertEquals(Arrays.asList("帐号管理", "隐私密码", "回收站", "消息通知", "我的收藏", "清理缓存", "邀请好友", "给青柠点赞",
                    "签到", "常见问题", "意见反馈", "关于青柠", "素材投稿", "多语言"), titles);

            AppHost.tap(collect); // Ann has no collect book yet: nothing opens
            AppHost.run(200);
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            AppHost.tap(privacy);
            assertTrue(AppHost.follow(main) instanceof PasswordManagerActivity);
        } finally {
            server.stop();
        }
    }
}
