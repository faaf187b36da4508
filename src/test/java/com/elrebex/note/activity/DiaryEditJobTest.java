package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.DiarySavePopupWindow;
import com.elrebex.note.ui.paint.PaintType;
import com.google.gson.Gson;

import app.AppConfig;
import app.diary.WelraRexManager;
import app.dialog.VipTipDialog;
import app.editor.element.PaintElement;
import app.editor.element.StickerView;
import app.fragment.PaintFragment;
import app.fragment.StickyGroupFragment;
import app.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: a diary from the blank template (texts, a move undone and redone, a sticker, a stroke, a colour paper, the page limit), a draft reopened, then published. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEditJobTest {
    private BackendServer server;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        JsonObject user = server.store.createUser("13800000001", "secret");
        me = user.get("userId").getAsLong();
        AppHost.loginAs(server, me);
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

    /** Taps the view showing the text, as a user's finger would. */
    static void tapText(Activity activity, String text) {
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f;
                float y = at[1] + view.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Lets a pager's page change run to its end (the frames a device would draw). */
    static void settle(ViewPager pager) throws InterruptedException {
        AppHost.until(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        AppHost.run(200);
    }

    /** TemplateActivity (写手账) → the blank template → the editor. */
    public static DiaryActivity openBlankEditor() throws Exception {
        Activity templates = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class));
        AppHost.run(500);
        RecyclerView list = views(templates.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        list.getChildAt(0).performClick();
        return (DiaryActivity) AppHost.follow(templates);
    }

    public static void addText(DiaryActivity editor, String text) throws Exception {
        editor.findViewById(R.id.iv_text).performClick();
        AppHost.run(300);
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.btn_confirm).performClick();
        AppHost.run(300);
    }

    public static List<String> texts(StageEditor stage) {
        List<String> texts = new ArrayList<>();
        for (Object e : stage.getElementList()) {
            if (e instanceof TextElementView) {
                texts.add(((TextElementView) e).getText());
            }
        }
        return texts;
    }

    static void touch(View target, float[][] points) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        View root = target.getRootView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30L * i, action, at[0] + points[i][0], at[1] + points[i][1], 0));
        }
    }

    static int count(StageEditor stage, Class<?> type) {
        int n = 0;
        for (Object e : stage.getElementList()) {
            n += type.isInstance(e) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void writeADiarySaveADraftReopenAndPublish() throws Exception {
        JsonObject book = new JsonObject();
        book.addProperty("welraRexId", 10);
        book.addProperty("welraRexTitle", "周记");
        book.addProperty("welraRexType", 0);
        book.addProperty("userId", me);
        server.store.notebooks.add(book);
        WelraRexManager.getInstance().refreshBooks();
        DiaryActivity editor = openBlankEditor();
        StageEditor stage = editor.getDataSource();

        // two texts; an empty one is refused
        addText(editor, "");
        assertEquals("请输入文字~", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.iv_back_button).performClick();
        AppHost.run(300);
        addText(editor, "早上好");
        addText(editor, "晚安");
        assertEquals(List.of("早上好", "晚安"), texts(stage));

        // move the second text (selected once added), then undo and redo the move
        View view = null;
        for (Object e : stage.getElementList()) {
            if (e instanceof TextElementView && "晚安".equals(((TextElementView) e).getText())) {
                view = ((TextElementView) e).getView();
            }
        }
        float left = view.getX();
        touch(view, new float[][]{{10, 10}, {40, 11}, {80, 12}, {120, 12}, {120, 12}});
        AppHost.run(300);
        assertNotEquals(left, view.getX(), 1f);
        float movedTo = view.getX();
        editor.undoView.performClick();
        assertEquals(left, view.getX(), 1f);
        editor.redoView.performClick();
        assertEquals(movedTo, view.getX(), 1f);
        editor.onBackPressed();
        AppHost.run(300);

        // a sticker of a free group the shop downloaded (its picture where the shop's download lands)
        File png = new File(StoragePaths.getStickyDir() + "7/71.png");
        png.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickyMaterialModel sticker = new Gson().fromJson("{\"stickyGroupId\":7,\"stickyId\":71,\"thumbUrl\":\"" + png.getPath() + "\"}", StickyMaterialModel.class);
        editor.findViewById(R.id.iv_sticky).performClick();
        AppHost.run(300);
        ((StickyGroupFragment) editor.sheetFragment).onFirstPagerItemEvent("click", null, sticker, 0);
        assertTrue(AppHost.until(() -> count(stage, StickerView.class) == 1));
        editor.onBackPressed();
        AppHost.run(300);

        // a brush stroke with a colour pen
        PaintMaterialModel pen = new Gson().fromJson("{\"paintId\":3,\"paintType\":\"" + PaintType.COLOR.value + "\",\"color\":\"#FF3366\"}", PaintMaterialModel.class);
        editor.findViewById(R.id.iv_paint).performClick();
        AppHost.run(300);
        ((PaintFragment) editor.sheetFragment).onFirstPagerItemEvent("click", null, pen, 0);
        AppHost.run(300);
        touch(editor.paintPanel, new float[][]{{40, 300}, {80, 320}, {120, 340}, {160, 360}});
        AppHost.run(300);
        assertEquals(1, count(stage, PaintElement.class));
        editor.onBackPressed();
        AppHost.run(300);

        // a colour paper
        editor.findViewById(R.id.iv_wallpaper).performClick();
        AppHost.run(300);
        editor.findViewById(R.id.view_color_container).performClick();
        AppHost.run(300);
        RecyclerView colors = editor.findViewById(R.id.rv_color);
        colors.getChildAt(2).findViewById(R.id.colorView).performClick();
        AppHost.run(300);
        assertEquals(WallpaperModel.MODE_COLOR, editor.getWallpaperModel().getMode());
        editor.onBackPressed();
        AppHost.run(300);

        // a sixth page asks for VIP
        for (int i = 0; i < 6 && !(ShadowDialog.getLatestDialog() instanceof VipTipDialog); i++) {
            editor.findViewById(R.id.btn_paper_plus).performClick();
            AppHost.run(100);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
        assertEquals(5 * AppConfig.getPageUnit(), stage.getCanvasHeight(), AppConfig.getPageUnit() / 2f);
        ShadowDialog.getLatestDialog().dismiss();

        // save a draft on leaving, and reopen it from the write button's draft tip
        editor.onBackPressed();
        AppHost.clickInDialog(R.id.tv_save);
        assertTrue(AppHost.until(editor::isFinishing));
        Activity templates = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class));
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof BaseTipDialog && ShadowDialog.getLatestDialog().isShowing()));
        AppHost.clickInDialog(R.id.tv_save);
        DiaryActivity reopened = (DiaryActivity) AppHost.follow(templates);
        StageEditor again = reopened.getDataSource();
        assertTrue(AppHost.until(() -> again.getElementList().size() == 4));
        assertEquals(List.of("早上好", "晚安"), texts(again));
        assertEquals(1, count(again, StickerView.class));
        assertEquals(1, count(again, PaintElement.class));
        assertEquals(WallpaperModel.MODE_COLOR, reopened.getWallpaperModel().getMode());

        // publish it with a title, the notebook and a tag
        reopened.findViewById(R.id.tv_save).performClick();
        AppHost.run(500);
        DiarySavePopupWindow popup = reopened.savePopup;
        ((EditText) popup.getContentView().findViewById(R.id.et_diary_title)).setText("周一");
        Intent tags = new Intent().putExtra("EXTRA_TAG_LIST", new String[]{"日常"});
        popup.getContentView().findViewById(R.id.tv_tag_content).performClick();
        Intent asked = shadowOf(reopened).getNextStartedActivity();
        assertEquals(TagSelectActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(reopened).receiveResult(asked, Activity.RESULT_OK, tags);
        AppHost.run(300);
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.until(() -> {
            synchronized (server.store) { // the stand-in answers once the upload is stored
                return server.store.diaries.size() == 1 && server.store.diaries.get(0).getAsJsonObject().has("originalZipUrl");
            }
        }));
        JsonObject diary = server.store.diaries.get(0).getAsJsonObject();
        assertEquals("周一", diary.get("diaryTitle").getAsString());
        assertEquals(10, diary.get("welraRexId").getAsLong());
        assertTrue(diary.get("tagListStr").getAsString().contains("日常"));
        assertTrue(server.store.files.containsKey("diary/" + diary.get("diaryId").getAsLong() + ".zip"));
    }
}
