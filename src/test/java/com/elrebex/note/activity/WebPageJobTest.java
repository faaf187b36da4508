package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.pay.PrintPayMethodActivity;
import com.elrebex.note.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.jsbridge.SignJsBridge;
import app.jsbridge.WebJsBridge;
import com.elrebex.m_model.model.DiaryModel;
import org.robolectric.shadows.ShadowToast;
import app.user.UserManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page in WebViewActivity with its title and the user's token; the page's bk bridge opens screens. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {
    static final String DATA = "{\"users\":[{\"userId\":7,\"userName\":\"Ann\",\"phoneNumber\":\"13800000007\"}],"
            + "\"notebooks\":[{\"welraRexId\":401,\"welraRexTitle\":\"夏天\",\"welraRexType\":0,\"userId\":7},"
            + "{\"welraRexId\":402,\"welraRexTitle\":\"冬天\",\"welraRexType\":0,\"userId\":7}],"
            + "\"diaries\":[{\"diaryId\":301,\"welraRexId\":401,\"userId\":7,\"diaryTitle\":\"海边\",\"createDatetime\":\"2026-07-01 10:00:00\"},"
            + "{\"diaryId\":302,\"welraRexId\":401,\"userId\":7,\"diaryTitle\":\"山里\",\"createDatetime\":\"2026-07-02 10:00:00\"},"
            + "{\"diaryId\":303,\"welraRexId\":402,\"userId\":7,\"diaryTitle\":\"雪\",\"createDatetime\":\"2026-12-01 10:00:00\"}],"
            + "\"materials\":{\"printPrice\":39.9}}";

    /** Starts the stand-in with one user's notebook of two diaries and logs the user in (LoginActivityTest's job). */
    public static BackendServer startWithNotebook() throws Exception {
        BackendServer server = AppHost.startBackend(DATA);
        AppHost.loginAs(server, 7);
        return server;
    }

    @Test
    public void pageShowsTitleAndTokenAndBridgeOpensScreens() throws Exception {
        BackendServer server = startWithNotebook();
        try {
            // a page without its address is closed at once
            WebViewActivity empty = (WebViewActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class));
            assertTrue(empty.isFinishing());

            String page = server.getBaseUrl() + "activity/summer";
            WebViewActivity web = (WebViewActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("KEY_URL", page).putExtra("KEY_TITLE", "夏日活动"));
            assertEquals("夏日活动", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            WebView view = web.findViewById(R.id.webView);
            Uri loaded = Uri.parse(shadowOf(view).getLastLoadedUrl());
            assertEquals(UserManager.getInstance().getToken(), loaded.getQueryParameter("token"));
            assertTrue(loaded.toString().startsWith(page));

            WebJsBridge bk = (WebJsBridge) shadowOf(view).getJavascriptInterface("bk");
            bk.onOpenDiary(301, true);
            Intent diary = shadowOf(web).getNextStartedActivity();
            assertEquals(NewDiaryDetailActivity.class.getName(), diary.getComponent().getClassName());
            assertEquals(301, diary.getLongExtra("EXTRA_DIARY_ID", 0));
            bk.onUser(7);
            assertEquals(7, shadowOf(web).getNextStartedActivity().getLongExtra("EXTRA_USER_ID", 0));
            bk.onPayOrder(55, 39.9f, "手帐书");
            assertEquals(PrintPayMethodActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
            bk.closeCurrentPage();
            assertTrue(web.isFinishing());

            // the sign-in page: its own bridge; sharing from it ends (the share stand-in cancels)
            SignActivity sign = (SignActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
            WebView signView = sign.findViewById(R.id.webview);
            Uri signPage = Uri.parse(shadowOf(signView).getLastLoadedUrl());
            assertEquals("/signIn", signPage.getPath());
            assertEquals(UserManager.getInstance().getToken(), signPage.getQueryParameter("token"));
            ((SignJsBridge) shadowOf(signView).getJavascriptInterface("bk")).onMenuShare("Chat", server.getBaseUrl() + "card.png", "签到", signPage.toString());
            assertTrue(AppHost.until(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast())));

            // a note's detail page, opened with the diary a feed hands it
            DiaryModel note = new Gson().fromJson(server.store.diary(301), DiaryModel.class);
            note.setUser(UserManager.getInstance().getUserInfo());
            NoteDetailActivity detail = (NoteDetailActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                    .putExtra("EXTRA_DIARY_DETAIL_MODEL", note));
            Uri notePage = Uri.parse(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals("/noteDiary", notePage.getPath());
            assertEquals("7", notePage.getQueryParameter("userId"));
        } finally {
            server.stop();
        }
    }
}
