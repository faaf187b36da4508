package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With ads switched on, the splash finds no ad and the app goes on; the watch-a-video task finds no ad and grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Test
    public void noAdLetsTheAppGoOnAndGrantsNoReward() throws Exception {
        BackendServer server = WelfareJobTest.startLoggedIn("{\"config\":{\"adswitch\":\"true\"},"
                + "\"users\":[{\"userId\":1,\"userName\":\"Ann\",\"phoneNumber\":\"13800000001\"}]}", 1);
        try {
            MainActivity main = WelfareJobTest.startMain();
            AppHost.tap(main.findViewById(R.id.tv_community));
            AppHost.run(500);
            AppHost.tap(main.findViewById(R.id.welfare_imgview));
            WelfareActivity welfare = (WelfareActivity) WelfareJobTest.next(main, WelfareActivity.class);
            assertEquals("the watch-a-video task shows", View.VISIBLE, welfare.mWatchVideoCtrlView.getVisibility());
            View watch = welfare.mWatchVideoCtrlView.mWatchBtn;
            assertTrue(AppHost.until(watch::isEnabled));

            AppHost.tap(watch);
            assertTrue("no ad: the reward video reports its error", AppHost.until(() -> welfare.rewardVideoAd != null && welfare.rewardVideoAd.adState == -1));
            AppHost.run(500);
            assertFalse(welfare.isFinishing());
            synchronized (server.store) {
                assertEquals(0, (int) server.store.coins.getOrDefault(1L, 0));
                assertFalse(server.store.welfareDone.containsKey("1:2"));
            }
        } finally {
            server.stop();
        }
    }
}
