package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.fragment.CommunityFragment;
import com.elrebex.note.fragment.MarketFragment;
import com.elrebex.note.fragment.MineFragment;
import com.elrebex.note.fragment.NoteFragment;
import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.note.server.BackendServer;

import app.diary.AppConfigManager;
import app.fragment.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start as a user makes it: the first-run agreement, then MainActivity and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private Activity splash() throws Exception {
        Activity splash = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppHost.run(500);
        return splash;
    }

    @Test
    public void agreeingReachesMainActivityWhoseTabsEachOpen() throws Exception {
        Activity splash = splash();
        AppHost.clickInDialog(R.id.tv_confirm_agree);
        AppHost.run(3000);
        MainActivity main = (MainActivity) AppHost.follow(splash);
        assertTrue(splash.isFinishing());
        assertTrue("the stand-in's app config arrived", AppHost.until(() -> AppConfigManager.getInstance().config != null));
        int[] tabs = {R.id.tv_community, R.id.tv_market, R.id.tv_mine, R.id.tv_note};
        Class<?>[] pages = {CommunityFragment.class, MarketFragment.class, MineFragment.class, NoteFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.tap(main.findViewById(tabs[i]));
            AppHost.run(500);
            boolean shown = false;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                shown |= pages[i].isInstance(f) && f.isVisible();
            }
            assertTrue(pages[i].getSimpleName(), shown);
        }
    }

    /** 立即更新 on the start-up update dialog asks for storage first, then reports the download to the stand-in. */
    @Test
    public void updateNowOnTheStartUpDialogIsReported() throws Exception {
        server.stop();
        server = AppHost.startBackend("{\"upgrade\":{\"versionCode\":999,\"versionName\":\"9.9.9\",\"apkUrl\":\"files/new.apk\"}}");
        Activity splash = splash();
        AppHost.clickInDialog(R.id.tv_confirm_agree);
        AppHost.run(3000);
        MainActivity main = (MainActivity) AppHost.follow(splash);
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        AppHost.clickInDialog(R.id.progress_bar); // 立即更新, without storage permission
        assertEquals(PermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.clickInDialog(R.id.progress_bar);
        assertTrue(AppHost.until(() -> server.store.upgradeDownloads == 1));
    }

    @Test
    public void refusingTheAgreementEndsTheApp() throws Exception {
        Activity splash = splash();
        AppHost.clickInDialog(R.id.tv_disagree);
        AppHost.run(500);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backingOutOfTheAgreementIsNoAgreement() throws Exception {
        Activity splash = splash();
        ShadowDialog.getLatestDialog().onBackPressed();
        AppHost.run(1500);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensItsPageAndBackTwiceExits() throws Exception {
        MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qingning://type=web&url=https://example.com/page")));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/page", next.getStringExtra("KEY_URL"));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
