package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.WelraRexDiaryViewHolder;
import com.elrebex.note.model.NoteEditTextModel;
import com.elrebex.note.model.NoteImageModel;
import com.elrebex.note.model.NoteTitleModel;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.Navigator;
import app.diary.DiaryFiles;
import app.user.UserManager;

/**
 * A rich-text note as a logged-in user writes it: 写便签 from the write button, a title and two paragraphs (one
 * bold, one coloured), two pictures, a draft saved and reopened, published into a notebook, viewed from the notebook's
 * list, and edited (修改) and published again.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobTest {
    static final String RED = "#F44336";
    BackendServer server;
    File dir;

    @Before
    public void startAsLoggedInUser() throws Exception {
        dir = Files.createTempDirectory("note").toFile();
        server = startLoggedIn();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The stand-in with user 1, their public notebook 小本子 (10), two note templates (粉色 with the priced font
     * 圆体, and 会员 for VIP);
     * user 1 logged in, storage allowed.
     */
    static BackendServer startLoggedIn() throws Exception {
        BackendServer server = AppHost.startBackend("{\"users\":[{\"userId\":1,\"userName\":\"Ann\",\"phoneNumber\":\"13800000001\"}],"
                + "\"notebooks\":[{\"welraRexId\":10,\"welraRexTitle\":\"小本子\",\"welraRexType\":0,\"userId\":1}],"
                + "\"templateCategories\":[{\"templateCategoryId\":2,\"templateCategoryName\":\"便签\",\"essayType\":3}],"
                + "\"templates\":[{\"diaryId\":601,\"templateCategoryId\":2,\"diaryTitle\":\"粉色\",\"isVipTemplate\":0,"
                + "\"content\":{\"font\":{\"textColor\":\"#E91E63\",\"textSize\":16,\"textFontResId\":77},\"blankType\":2}},"
                + "{\"diaryId\":602,\"templateCategoryId\":2,\"diaryTitle\":\"会员\",\"isVipTemplate\":1,"
                + "\"content\":{\"font\":{\"textColor\":\"#3F51B5\"}}}],"
                + "\"materials\":{\"typeface\":[{\"typefaceId\":77,\"typefaceName\":\"圆体\",\"price\":6.0}]}}");
        AppHost.loginAs(server, 1);
        // the user allows storage when the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return server;
    }

    /** MainActivity's write button, then 写便签 in its popup. */
    static NoteEditActivity openNewNote(MainActivity main) throws Exception {
        AppHost.tap(main.findViewById(R.id.layout_writing));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(popup.getContentView().findViewById(R.id.iv_write_note));
        NoteEditActivity note = (NoteEditActivity) AppHost.follow(main);
        AppHost.run(500);
        return note;
    }

    static EditText editor(Activity note, int position) {
        RecyclerView rv = note.findViewById(R.id.rv_note_edit);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_text);
    }

    /** Types as the keyboard does: at the cursor. */
    static void type(EditText et, String text) throws Exception {
        et.requestFocus();
        AppHost.run(200);
        et.getText().insert(et.getSelectionStart(), text);
        AppHost.run(200);
    }

    static void select(EditText et, int start, int end) throws Exception {
        et.requestFocus();
        et.setSelection(start, end);
        AppHost.run(300);
    }

    static boolean isBold(Spanned text, int start, int end) {
        for (StyleSpan s : text.getSpans(start, end, StyleSpan.class)) {
            if (s.getStyle() == Typeface.BOLD && text.getSpanStart(s) <= start && text.getSpanEnd(s) >= end) {
                return true;
            }
        }
        return false;
    }

    static boolean isColoured(Spanned text, int start, int end, String color) {
        for (ForegroundColorSpan s : text.getSpans(start, end, ForegroundColorSpan.class)) {
            if (s.getForegroundColor() == android.graphics.Color.parseColor(color) && text.getSpanStart(s) <= start && text.getSpanEnd(s) >= end) {
                return true;
            }
        }
        return false;
    }

    static File picture(File dir, String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** 图片: NotePhotoPickerActivity over the system picker; the picked files (none if the user backs out) come back. */
    static void pickPictures(Activity note, File... files) throws Exception {
        AppHost.tap(note.findViewById(R.id.tv_picture));
        Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(NotePhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = AppHost.start(pick);
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent picked = null;
        if (files.length > 0) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            picked = new Intent();
            picked.setClipData(clip);
        }
        shadowOf(picker).receiveResult(system, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        assertTrue(picker.isFinishing());
        shadowOf(note).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static <T> List<T> items(NoteEditActivity note, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (IModel m : note.getItemList()) {
            if (type.isInstance(m)) {
                list.add(type.cast(m));
            }
        }
        return list;
    }

    @Test
    public void writeANoteSaveItAsDraftReopenItPublishItAndViewIt() throws Exception {
        MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        NoteEditActivity note = openNewNote(main);

        type(editor(note, 0), "周末");
        EditText body = editor(note, 1);
        type(body, "加粗的一段");
        type(body, "\n");
        type(body, "彩色的一段");
        select(editor(note, 1), 0, 5);
        assertEquals(View.VISIBLE, note.findViewById(R.id.bottom_bar).getVisibility());
        AppHost.tap(note.findViewById(R.id.tv_bold));
        AppHost.run(300);
        select(editor(note, 1), 6, 11);
        AppHost.tap(note.findViewById(R.id.tv_color));
        AppHost.run(300);
        RecyclerView colors = note.findViewById(R.id.rv_color);
        assertEquals(View.VISIBLE, colors.getVisibility());
        AppHost.tap(colors.getChildAt(com.app.note.Const.NOTE_COLOR_LIST.indexOf(RED)));
        AppHost.run(300);
        Spanned drawn = editor(note, 1).getText();
        assertEquals("加粗的一段\n彩色的一段", drawn.toString());
        assertTrue(isBold(drawn, 0, 5));
        assertFalse(isBold(drawn, 6, 11));
        assertTrue(isColoured(drawn, 6, 11, RED));

        // the user backs out of the picker once: nothing is inserted; then picks two pictures
        editor(note, 1).setSelection(11);
        pickPictures(note);
        AppHost.run(300);
        assertEquals(0, items(note, NoteImageModel.class).size());
        pickPictures(note, picture(dir, "a.png", Bitmap.CompressFormat.PNG), picture(dir, "b.jpg", Bitmap.CompressFormat.JPEG));
        assertTrue(AppHost.until(() -> items(note, NoteImageModel.class).size() == 2));

        // back: 存草稿, then the draft book opens it again
        note.onBackPressed();
        AppHost.clickInDialog(R.id.tv_save);
        assertTrue(AppHost.until(note::isFinishing));
        List<WelraRexDiaryModel> drafts = DiaryFiles.loadDiaryBooks().toBlocking().first();
        assertEquals(1, drafts.size());
        Navigator.startDiaryEdit(main, drafts.get(0));
        NoteEditActivity draft = (NoteEditActivity) AppHost.follow(main);
        AppHost.run(500);
        assertEquals("周末", items(draft, NoteTitleModel.class).get(0).getText());
        assertEquals("<strong><font color='#333333'>加粗的一段</font></strong><span><font color='#333333'><br></font></span>"
                + "<span><font color='" + RED + "'>彩色的一段</font></span>", items(draft, NoteEditTextModel.class).get(0).getHtmlText());
        drawn = editor(draft, 1).getText();
        assertTrue(isBold(drawn, 0, 5) && isColoured(drawn, 6, 11, RED));
        List<NoteImageModel> pictures = items(draft, NoteImageModel.class);
        assertEquals(2, pictures.size());
        assertTrue(new File(pictures.get(0).getImagePath()).isFile() && new File(pictures.get(1).getImagePath()).isFile());

        // publish into 小本子
        AppHost.tap(draft.findViewById(R.id.iv_ok));
        AppHost.run(700);
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(save.getContentView().findViewById(R.id.tv_save));
        assertTrue(AppHost.until(() -> server.store.diaries.size() == 1));
        assertTrue(AppHost.until(draft::isFinishing));
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.store.diaries.get(0).getAsJsonObject();
        assertEquals("周末", stored.get("diaryTitle").getAsString());
        assertEquals(3, stored.get("type").getAsInt());
        assertEquals(10, stored.get("welraRexId").getAsLong());

        // the notebook opens; a tap on the note in it (its cover, else its text) opens NoteDetailActivity, whose page
        // shows the spans and pictures
        Activity book = AppHost.start(shadowOf(draft).getNextStartedActivity());
        RecyclerView list = book.findViewById(R.id.rv_materials);
        assertTrue(AppHost.until(() -> list.getChildCount() > 1));
        WelraRexDiaryViewHolder holder = (WelraRexDiaryViewHolder) list.getChildViewHolder(list.getChildAt(1));
        AppHost.tap((holder.mIvDiary.getVisibility() == View.VISIBLE ? holder.mIvDiary : holder.mTvDiaryContent));
        Activity detail = AppHost.start(shadowOf(book).getNextStartedActivity());
        assertTrue(detail instanceof NoteDetailActivity);
        String url = shadowOf(((NoteDetailActivity) detail).webView).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<h1>周末</h1><p><strong><font color='#333333'>加粗的一段</font></strong>"));
        assertTrue(page, page.contains("<font color='" + RED + "'>彩色的一段</font>"));
        assertEquals(2, page.split("<img ").length - 1);

        // 修改: the editor opens with the published note (its JSON from the stand-in); published again, it keeps it
        TextView use = detail.findViewById(R.id.tv_use);
        assertEquals("修改", use.getText().toString());
        AppHost.tap(use);
        NoteEditActivity edit = (NoteEditActivity) AppHost.start(shadowOf(detail).getNextStartedActivityForResult().intent);
        assertTrue(AppHost.until(() -> items(edit, NoteImageModel.class).size() == 2));
        assertEquals("周末", items(edit, NoteTitleModel.class).get(0).getText());
        assertTrue(isBold(editor(edit, 1).getText(), 0, 5) && isColoured(editor(edit, 1).getText(), 6, 11, RED));
        editor(edit, 0).getText().append("续");
        AppHost.tap(edit.findViewById(R.id.iv_ok));
        AppHost.run(700);
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_save));
        assertTrue(AppHost.until(edit::isFinishing));
        assertEquals(1, server.store.diaries.size());
        assertEquals("周末续", stored.get("diaryTitle").getAsString());
        String json = new String(server.store.files.get("diary/" + stored.get("diaryId").getAsLong() + "/data.json"), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("彩色的一段") && json.split("\"photo\"").length == 3);
    }
}
