package app.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.activity.DiaryActivity;
import com.elrebex.note.activity.DiaryEditJobTest;
import com.elrebex.note.server.BackendServer;

import app.user.UserManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's undo history: undo and redo in order, a new edit drops what could be redone, paper changes go back and forth. */
@RunWith(RobolectricTestRunner.class)
public class UndoRedoTest {

    @Test
    public void undoRedoOrderNewEditDropsRedoAndPaperChangesRevert() throws Exception {
        BackendServer server = AppHost.startBackend();
        try {
            long me = server.store.createUser("13800000001", null).get("userId").getAsLong();
            UserInfo info = new UserInfo();
            info.setId(me);
            info.setAppToken(server.store.issueToken(me));
            UserManager.getInstance().setUserInfo(info);
            DiaryActivity editor = DiaryEditJobTest.openBlankEditor();
            StageEditor stage = editor.getDataSource();
            assertFalse(stage.canUndo());

            for (String text : new String[]{"一", "二", "三"}) {
                DiaryEditJobTest.addText(editor, text);
            }
            stage.undo();
            stage.undo();
            assertEquals(List.of("一"), DiaryEditJobTest.texts(stage));
            stage.redo();
            assertEquals(List.of("一", "二"), DiaryEditJobTest.texts(stage));
            assertTrue(stage.canRedo());
            DiaryEditJobTest.addText(editor, "四");
            assertFalse("a new edit drops the undone one", stage.canRedo());
            assertEquals(List.of("一", "二", "四"), DiaryEditJobTest.texts(stage));

            editor.setStageColor(0xFFFFEEEE);
            editor.setStageColor(0xFF336699);
            stage.undo();
            assertEquals("#FFFFEEEE", editor.getWallpaperModel().getColor());
            stage.redo();
            assertEquals("#FF336699", editor.getWallpaperModel().getColor());
        } finally {
            UserManager.getInstance().clearUserInfo();
            server.stop();
        }
    }
}
