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


import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.DiarySavePopupWindow;

import app.AppConfig;
import app.diary.WelraRexManager;
import app.dialog.VipTipDialog;
import app.editor.element.PaintElement;
import app.editor.element.StickerView;
import app.fragment.PaintFragment;
import app.fragment.StickyGroupFragment;
import com.elrebex.note.fragment.MarketFragment;
import app.material.pager.StickyGroupMaterialPager;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A diary from the blank template (texts, a move undone and redone, a sticker, a stroke, a colour paper, the page limit), a draft reopened, then published. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEditJobTest {
    private BackendServer server;
    private long me;

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
    /** a user, two free sticker groups on the shop's recommend page and a free colour pen */
    static final String DATA = "{'users':[{'userId':7,'userName':'Ann','phoneNumber':'13800000007'}],'materials':{'files':{'s.png':'" + PNG + "'},"
            + "'stickyGroup':[{'stickyGroupId':101,'stickyGroupName':'小花','price':0,'recommend':true,'smallThumbUrl':'files/s.png',"
            + "'stickyList':[{'stickyId':1011,'stickyGroupId':101,'downloadUrl':'files/s.png','thumbUrl':'files/s.png'}]},"
            + "{'stickyGroupId':103,'stickyGroupName':'小草','price':0,'recommend':true,'smallThumbUrl':'files/s.png',"
            + "'stickyList':[{'stickyId':1031,'stickyGroupId':103,'downloadUrl':'files/s.png','thumbUrl':'files/s.png'}]}],"
            + "'paintType':[{'paintTypeId':1,'paintTypeKey':'color','paintTypeName':'彩色'}],"
            + "'paint':[{'paintId':31,'paintType':'color','color':'#FF3366','price':0,'thumbUrl':'files/s.png'}]}}";

    @Before
    public void setUp() throws Exception {
        server = Session.start(DATA);
        me = 7;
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
        AppHost.tap(list.getChildAt(0));
        return (DiaryActivity) AppHost.follow(templates);
    }

    public static void addText(DiaryActivity editor, String text) throws Exception {
        backToToolbar(editor); // the text added before is selected, its menu open
        AppHost.tap(editor.findViewById(R.id.iv_text));
        AppHost.run(300);
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        AppHost.tap(editor.findViewById(R.id.btn_confirm));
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

    /** the view of a list's item, once the list shows it */
    static View item(RecyclerView list, int position) throws InterruptedException {
        assertTrue(AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The system's back, until the editor's toolbar shows (a panel closes, then a new element's menu). */
    static void backToToolbar(DiaryActivity editor) throws InterruptedException {
        for (int i = 0; i < 3 && !editor.bottomBar.isShown(); i++) {
            editor.onBackPressed();
            AppHost.run(300);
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
        MainActivity main = WelfareJobTest.startMain();

        // the shop: both free sticker groups taken from the recommend page's detail, the pen from the 画笔 tab
        AppHost.tap(main.findViewById(R.id.tv_market));
        AppHost.run(500);
        View sticker = item(main.findViewById(R.id.recyclerViewNewSticky), 0);
        touch(sticker, new float[][]{{20, 20}, {20, 20}}); // the list takes taps through its touch listener
        NewMaterialDetailActivity groups = (NewMaterialDetailActivity) AppHost.follow(main);
        AppHost.run(500);
        AppHost.tap(groups.mDetailViews.get(0).mBtnBuyOrUse);
        assertTrue(AppHost.until(() -> mine("stickyGroup").size() == 1));
        AppHost.tap(groups.findViewById(R.id.mIvNextPage));
        AppHost.run(500);
        AppHost.tap(groups.mDetailViews.get(1).mBtnBuyOrUse);
        assertTrue(AppHost.until(() -> mine("stickyGroup").size() == 2));
        AppHost.tap(groups.findViewById(R.id.btn_back));
        MarketFragment market = (MarketFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MarketFragment).findFirst().get();
        AppHost.tap(market.mMaterialTabCtrl.getTabList().get(5).getContainer()); // 画笔
        assertTrue(AppHost.until(() -> market.mPagerCache.get("paint") != null && ((MultipleCategoryMaterialPager) market.mPagerCache.get("paint")).pagers.get(1L) != null));
        MultipleCategoryMaterialPager penShop = (MultipleCategoryMaterialPager) market.mPagerCache.get("paint");
        settle(market.mMaterialViewPager);
        AppHost.tap(item(penShop.pagers.get(1L).recyclerView, 0));
        NewMaterialDetailActivity pen = (NewMaterialDetailActivity) AppHost.follow(main);
        AppHost.run(500);
        AppHost.tap(pen.findViewById(R.id.btn_buy_or_use));
        assertTrue(AppHost.until(() -> mine("paint").size() == 1));
        AppHost.tap(pen.findViewById(R.id.btn_back));

        // 写手账 › the blank template
        WelraRexManager.getInstance().refreshBooks();
        AppHost.run(300);
        AppHost.tap(main.findViewById(R.id.layout_writing)); // ＋ › 写手账 › the blank template
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_write_diary));
        Activity templates = AppHost.follow(main);
        AppHost.run(500);
        AppHost.tap(views(templates.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0).getChildAt(0));
        DiaryActivity editor = (DiaryActivity) AppHost.follow(templates);
        StageEditor stage = editor.getDataSource();
        AppHost.run(500);

        // two texts; an empty one is refused
        addText(editor, "");
        assertEquals("请输入文字~", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3 && !editor.bottomBar.isShown(); i++) { // back closes the open drawer first, then the panel
            AppHost.tap(editor.findViewById(R.id.iv_back_button));
            AppHost.run(300);
        }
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
        AppHost.tap(editor.undoView);
        assertEquals(left, view.getX(), 1f);
        AppHost.tap(editor.redoView);
        assertEquals(movedTo, view.getX(), 1f);
        backToToolbar(editor);

        // the 贴纸 panel: a tab for each group taken; a tap on a sticker adds it
        AppHost.tap(editor.findViewById(R.id.iv_sticky));
        StickyGroupFragment stickers = (StickyGroupFragment) editor.sheetFragment;
        assertTrue(AppHost.until(() -> stickers.firstMaterialPager != null));
        StickyGroupMaterialPager groupTabs = (StickyGroupMaterialPager) stickers.firstMaterialPager;
        assertTrue(AppHost.until(() -> groupTabs.mMyTabLayout.getTabCount() == 2 && groupTabs.pagers.get(101L) != null));
        AppHost.tap(item(groupTabs.pagers.get(101L).recyclerView, 0));
        assertTrue(AppHost.until(() -> count(stage, StickerView.class) == 1));
        backToToolbar(editor);

        // the 画笔 panel's 我的 page: the pen taken, under its type 彩色; it draws a stroke
        AppHost.tap(editor.findViewById(R.id.iv_paint));
        PaintFragment pens = (PaintFragment) editor.sheetFragment;
        assertTrue(AppHost.until(() -> pens.firstMaterialPager != null));
        MultipleCategoryMaterialPager penTabs = (MultipleCategoryMaterialPager) pens.firstMaterialPager;
        assertTrue(AppHost.until(() -> penTabs.pagers.get(1L) != null && penTabs.pagers.get(1L).getItems().size() == 1));
        AppHost.tap(item(penTabs.pagers.get(1L).recyclerView, 0));
        AppHost.run(300);
        touch(editor.paintPanel, new float[][]{{40, 300}, {80, 320}, {120, 340}, {160, 360}});
        AppHost.run(300);
        assertEquals(1, count(stage, PaintElement.class));
        backToToolbar(editor);

        // a colour paper
        AppHost.tap(editor.findViewById(R.id.iv_wallpaper));
        AppHost.run(300);
        AppHost.tap(editor.findViewById(R.id.view_color_container));
        AppHost.run(300);
        RecyclerView colors = editor.findViewById(R.id.rv_color);
        AppHost.tap(colors.getChildAt(2).findViewById(R.id.colorView));
        AppHost.run(300);
        assertEquals(WallpaperModel.MODE_COLOR, editor.getWallpaperModel().getMode());
        backToToolbar(editor);

        // a sixth page asks for VIP
        for (int i = 0; i < 6 && !(ShadowDialog.getLatestDialog() instanceof VipTipDialog); i++) {
            AppHost.tap(editor.findViewById(R.id.btn_paper_plus));
            AppHost.run(100);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
        assertEquals(5 * AppConfig.getPageUnit(), stage.getCanvasHeight(), AppConfig.getPageUnit() / 2f);
        ShadowDialog.getLatestDialog().dismiss();

        // save a draft on leaving, and reopen it from the write button's draft tip
        editor.onBackPressed();
        AppHost.clickInDialog(R.id.tv_save);
        assertTrue(AppHost.until(editor::isFinishing));
        templates = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class));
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
        AppHost.tap(reopened.findViewById(R.id.tv_save));
        AppHost.run(500);
        DiarySavePopupWindow popup = reopened.savePopup;
        ((EditText) popup.getContentView().findViewById(R.id.et_diary_title)).setText("周一");
        Intent tags = new Intent().putExtra("EXTRA_TAG_LIST", new String[]{"日常"});
        AppHost.tap(popup.getContentView().findViewById(R.id.tv_tag_content));
        Intent asked = shadowOf(reopened).getNextStartedActivity();
        assertEquals(TagSelectActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(reopened).receiveResult(asked, Activity.RESULT_OK, tags);
        AppHost.run(300);
        AppHost.tap(popup.getContentView().findViewById(R.id.tv_save));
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

    @Test
    public void theTextPanelsColourTabShowsTheColoursAndItsTypefaceTabNot() throws Exception {
        DiaryActivity editor = openBlankEditor();
        AppHost.tap(editor.findViewById(R.id.iv_text));
        AppHost.run(300);
        AppHost.tap(editor.findViewById(R.id.btn_tab_color));
        AppHost.run(300);
        assertTrue(editor.findViewById(R.id.recycler_color).isShown());
        AppHost.tap(editor.findViewById(R.id.btn_tab_typeface));
        AppHost.run(300);
        assertFalse(editor.findViewById(R.id.recycler_color).isShown());
    }

    private List<Long> mine(String type) {
        synchronized (server.store) {
            return new ArrayList<>(server.store.myMaterials.getOrDefault(me, new java.util.HashMap<>()).getOrDefault(type, new ArrayList<>()));
        }
    }
}
