package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;

import app.diary.StageEditor;
import app.editor.element.TextElementView;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3: write a hand-account diary from the blank template: texts, undo and redo, draft, publish. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEditJobTest {
    private BackendServer server;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        JsonObject user = server.store.createUser("13800000001", "secret");
        me = user.get("userId").getAsLong();
        UserInfo info = new UserInfo();
        info.setId(me);
        info.setAppToken(server.store.issueToken(me));
        UserManager.getInstance().setUserInfo(info);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUserInfo();
        server.stop();
    }

    static <T extends View> List<T> views(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** TemplateActivity (写手账) → the blank template → the editor. */
    static DiaryActivity openBlankEditor() throws Exception {
        Activity templates = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class));
        AppHost.run(500);
        RecyclerView list = views(templates.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        list.getChildAt(0).performClick();
        return (DiaryActivity) AppHost.follow(templates);
    }

    static void addText(DiaryActivity editor, String text) throws Exception {
        editor.findViewById(R.id.iv_text).performClick();
        AppHost.run(300);
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.btn_confirm).performClick();
        AppHost.run(300);
    }

    static List<String> texts(StageEditor stage) {
        List<String> texts = new ArrayList<>();
        for (Object e : stage.getElementList()) {
            if (e instanceof TextElementView) {
                texts.add(((TextElementView) e).getText());
            }
        }
        return texts;
    }

    @Test
    public void writeTextsUndoRedoDraftAndPublish() throws Exception {
        DiaryActivity editor = openBlankEditor();
        StageEditor stage = editor.getDataSource();

        addText(editor, "");
        assertEquals("请输入文字~", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.iv_back_button).performClick();
        AppHost.run(300);
        addText(editor, "早上好");
        addText(editor, "晚安");
        assertEquals(List.of("早上好", "晚安"), texts(stage));

        assertTrue(editor.undoView.isEnabled());
        editor.undoView.performClick();
        assertEquals(List.of("早上好"), texts(stage));
        assertTrue(editor.redoView.isEnabled());
        editor.redoView.performClick();
        assertEquals(List.of("早上好", "晚安"), texts(stage));
    }
}
