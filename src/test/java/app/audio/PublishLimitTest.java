package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.DiaryEditJobTest;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;

import app.diary.WelraRexManager;
import app.dialog.VipTipDialog;
import app.user.UserManager;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Publishing: a non-VIP user's sixth diary of a day is refused and the VIP tip shows; a VIP user's goes through. */
@RunWith(RobolectricTestRunner.class)
public class PublishLimitTest {

    static void publish(DiaryActivity editor) throws Exception {
        AppHost.tap(editor.findViewById(R.id.tv_save));
        AppHost.run(500);
        ((EditText) editor.savePopup.getContentView().findViewById(R.id.et_diary_title)).setText("第六篇");
        AppHost.tap(editor.savePopup.getContentView().findViewById(R.id.tv_save));
    }

    @Test
    public void sixthDiaryOfADayAsksForVip() throws Exception {
        BackendServer server = AppHost.startBackend();
        try {
            JsonObject user = server.store.createUser("13800000001", null);
            long me = user.get("userId").getAsLong();
            AppHost.loginAs(server, me);
            JsonObject book = new JsonObject();
            book.addProperty("welraRexId", 10);
            book.addProperty("welraRexTitle", "周记");
            book.addProperty("welraRexType", 0);
            book.addProperty("userId", me);
            server.store.notebooks.add(book);
            for (int i = 0; i < 5; i++) {
                JsonObject diary = new JsonObject();
                diary.addProperty("diaryId", 100 + i);
                diary.addProperty("userId", me);
                diary.addProperty("welraRexId", 10);
                diary.addProperty("uploadDate", LocalDate.now().toString());
                server.store.diaries.add(diary);
            }
            WelraRexManager.getInstance().refreshBooks();

            DiaryActivity editor = DiaryEditJobTest.openBlankEditor();
            DiaryEditJobTest.addText(editor, "今天");
            publish(editor);
            assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof VipTipDialog));
            assertEquals(5, server.store.diaries.size());

            ShadowDialog.getLatestDialog().dismiss();
            synchronized (server.store) {
                user.addProperty("isSVip", true); // the test's own call makes the user VIP
            }
            AppHost.run(300);
            publish(editor);
            assertTrue(AppHost.until(() -> {
                synchronized (server.store) {
                    return server.store.diaries.size() == 6;
                }
            }));
        } finally {
            UserManager.getInstance().clearUserInfo();
            server.stop();
        }
    }
}
