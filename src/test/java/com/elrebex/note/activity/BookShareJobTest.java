package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.WelraRexDiaryViewHolder;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.diary.WelraRexManager;
import app.editor.element.PhotoStickerView;
import app.note.adapter.ModelListAdapter;
import app.page.BookListPage;
import app.util.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Share my books' links, contribute a book and withdraw it, copy a diary, open another user's books,
 * save a note as a picture (VIP), reopen a published diary with its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShareJobTest {
    private BackendServer server;

    @After
    public void stop() {
        NotebookFixture.stop(server);
    }

    @Test
    public void copyLinksOfTwoBooks() throws Exception {
        server = NotebookFixture.start();
        WelraRexActivity book = openBook(0);
        AppHost.tap(book.mIvShare);
        tapBoardItem(R.id.rv_share_item, 0); // WeChat is not installed here: the app says so
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_fail_wechat), ShadowToast.getTextOfLatestToast());
        AppHost.tap(book.mIvShare);
        tapBoardItem(R.id.rv_function_item, 7);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppHost.until(() -> clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("=101")));

        switchTo(book, 1);
        AppHost.tap(book.mIvShare);
        tapBoardItem(R.id.rv_function_item, 7);
        assertTrue(AppHost.until(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .equals(server.getBaseUrl() + "share/welraRex.html?welraRexId=102")));
    }

    @Test
    public void contributeABookAndWithdrawIt() throws Exception {
        server = NotebookFixture.start();
        server.store.notebook(101).addProperty("recommendStatus", 3);
        WelraRexActivity book = openBook(0);
        AppHost.tap(book.mIvShare);
        tapBoardItem(R.id.rv_function_item, 9);
        assertTrue(AppHost.until(() -> status(101) == 2));
        AppHost.tap(book.mIvShare);
        tapBoardItem(R.id.rv_function_item, 13);
        assertTrue(AppHost.until(() -> status(101) == 3));

        switchTo(book, 1); // a private book can't be contributed: its board offers neither
        AppHost.tap(book.mIvShare);
        AppHost.run(300);
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_function_item);
        for (Object item : ((ModelListAdapter) items.getAdapter()).getItems()) {
            assertTrue(((ShareBoardItemModel) item).type != 9 && ((ShareBoardItemModel) item).type != 13);
        }
    }

    @Test
    public void copyADiaryIntoItsBook() throws Exception {
        server = NotebookFixture.start();
        WelraRexActivity book = openBook(0);
        tapNewestDiary(book);
        NewDiaryDetailActivity detail = (NewDiaryDetailActivity) AppHost.start(shadowOf(book).getNextStartedActivity());
        assertTrue(AppHost.until(() -> detail.diary != null && detail.diary.getUser() != null));
        AppHost.tap(detail.findViewById(R.id.iv_more));
        tapBoardItem(R.id.rv_function_item, 15);
        assertTrue(AppHost.until(detail::isFinishing));
        assertEquals("已复制手账~", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(101));
    }

    @Test
    public void openTwoBooksOfAnotherUser() throws Exception {
        server = NotebookFixture.start();
        server.store.notebooks.add(JsonParser.parseString("{\"welraRexId\":202,\"userId\":2,\"welraRexTitle\":\"Bob的旅行\",\"welraRexType\":0}"));
        server.store.notebooks.add(JsonParser.parseString("{\"welraRexId\":203,\"userId\":2,\"welraRexTitle\":\"Bob的秘密\",\"welraRexType\":1}"));
        server.store.diaries.add(JsonParser.parseString("{\"diaryId\":602,\"userId\":2,\"welraRexId\":202,\"type\":1,\"createDatetime\":\"2024-04-03 09:00:00\"}"));
        server.store.diaries.add(JsonParser.parseString("{\"diaryId\":603,\"userId\":2,\"welraRexId\":202,\"type\":1,\"createDatetime\":\"2024-04-04 09:00:00\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("EXTRA_USER_ID", 2L);
        UserHomeActivity home = (UserHomeActivity) AppHost.start(intent);
        assertTrue(AppHost.until(() -> "Bob".equals(home.mTvUserName.getText().toString())));
        AppHost.tap(clickable(find(home.getWindow().getDecorView(), "本子")));
        DiaryEditJobTest.settle(home.mVpUserHome);
        RecyclerView books = ((BookListPage) ReflectionHelpers.getField(home, "mBookListPage")).recyclerView;
        for (int i = 0; i < 2; i++) {
            assertTrue(AppHost.until(() -> books.getChildCount() == 2)); // the private one is not listed
            AppHost.tap(books.getChildAt(i));
            WelraRexDetailActivity detail = (WelraRexDetailActivity) AppHost.start(shadowOf(home).getNextStartedActivity());
            AppHost.tap(detail.findViewById(R.id.iv_open)); // 打开日记本
            OthersWelraRexActivity others = (OthersWelraRexActivity) AppHost.start(shadowOf(detail).getNextStartedActivity());
            int diaries = i == 0 ? 1 : 2;
            assertTrue(AppHost.until(() -> others.welraRexView.getItems().stream().filter(m -> m instanceof DiaryModel).count() == diaries));
        }
    }

    @Test
    public void aVipSavesANoteAsAPicture() throws Exception {
        server = NotebookFixture.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (server.store) { // a note as its upload left it: its cover held by the stand-in
            server.store.files.put("diary/503/cover.png", png.toByteArray());
            server.store.diaries.add(JsonParser.parseString("{\"diaryId\":503,\"userId\":1,\"welraRexId\":101,\"diaryTitle\":\"便签\",\"type\":3,"
                    + "\"createDatetime\":\"2024-05-05 08:00:00\",\"thumbUrl\":\"" + server.fileUrl("diary/503/cover.png") + "\"}"));
        }
        WelraRexActivity book = openBook(0);
        tapNewestDiary(book);
        NoteDetailActivity note = (NoteDetailActivity) AppHost.start(shadowOf(book).getNextStartedActivity());
        AppHost.tap(note.findViewById(R.id.iv_more));
        tapBoardItem(R.id.rv_function_item, 6); // not a VIP yet: the VIP page
        assertEquals(VipPrivilegeDetailActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());

        synchronized (server.store) {
            server.store.users.get(1L).addProperty("isSVip", true); // the test's own edit: Ann is VIP now
        }
        AppHost.loginAs(server, 1);
        AppHost.tap(note.findViewById(R.id.iv_more));
        tapBoardItem(R.id.rv_function_item, 6);
        assertTrue(AppHost.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(StoragePaths.getPublicPicturesDir()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(30, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void aPublishedDiaryReopensWithItsTwoPhotos() throws Exception {
        server = NotebookFixture.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        WelraRexManager.getInstance().refreshBooks();
        DiaryActivity editor = DiaryEditJobTest.openBlankEditor();
        AppHost.tap(editor.findViewById(R.id.btn_paint_photo));
        AppHost.run(300);
        AppHost.tap(editor.findViewById(R.id.tv_choose_from_album));
        Activity picker = AppHost.follow(editor);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(PhotoJobTest.photo("a.png", 0xff3366cc)));
        clip.addItem(new ClipData.Item(Uri.fromFile(PhotoJobTest.photo("b.png", 0xffcc6633))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, picked); // the system picker: two photos
        Activity multi = AppHost.follow(picker);
        AppHost.run(500);
        AppHost.tap(multi.findViewById(R.id.tv_confirm));
        PhotoJobTest.returnResult(multi, picker);
        PhotoJobTest.returnResult(picker, editor);
        assertTrue(AppHost.until(() -> DiaryEditJobTest.count(editor.getDataSource(), PhotoStickerView.class) == 2));
        AppHost.tap(editor.findViewById(R.id.tv_save));
        AppHost.run(500);
        ((EditText) editor.savePopup.getContentView().findViewById(R.id.et_diary_title)).setText("两张照片");
        AppHost.tap(editor.savePopup.getContentView().findViewById(R.id.tv_save));
        assertTrue(AppHost.until(() -> count(101) == 3 && shadowOf(editor).peekNextStartedActivity() != null));
        WelraRexActivity book = (WelraRexActivity) AppHost.start(shadowOf(editor).getNextStartedActivity());
        tapNewestDiary(book);
        NewDiaryDetailActivity detail = (NewDiaryDetailActivity) AppHost.start(shadowOf(book).getNextStartedActivity());
        assertTrue(AppHost.until(() -> detail.diary != null && detail.diary.getUser() != null));
        AppHost.tap(detail.findViewById(R.id.tv_use)); // 修改
        assertTrue(AppHost.until(() -> shadowOf(detail).peekNextStartedActivity() != null));
        DiaryActivity reopened = (DiaryActivity) AppHost.start(shadowOf(detail).getNextStartedActivity());
        assertTrue(AppHost.until(() -> {
            int drawn = 0;
            for (Object e : reopened.getDataSource().getElementList()) {
                drawn += e instanceof PhotoStickerView && ((PhotoStickerView) e).getBitmap() != null ? 1 : 0;
            }
            return drawn == 2;
        }));
    }

    /** The shelf's book at this position opened with a tap on its cover. */
    private static WelraRexActivity openBook(int position) throws Exception {
        MainActivity main = NotebookFixture.shelf();
        if (NotebookFixture.pager(main).getCurrentItem() != position) { // the first tap brings it to the front
            NotebookFixture.tapBook(NotebookFixture.pager(main), position);
        }
        NotebookFixture.tapBook(NotebookFixture.pager(main), position);
        WelraRexActivity book = (WelraRexActivity) AppHost.follow(main);
        AppHost.run(500);
        return book;
    }

    /** Another of my books, from the title's book list. */
    private static void switchTo(WelraRexActivity book, int position) throws InterruptedException {
        AppHost.tap(book.mTvTitle);
        AppHost.run(300);
        AppHost.tap(book.bookSelectPopup.mRvWelraRex.getChildAt(position));
        AppHost.run(300);
    }

    /** Taps the newest diary in the book's list (its picture, else its text). */
    private static void tapNewestDiary(WelraRexActivity book) throws InterruptedException {
        RecyclerView list = book.welraRexView.getRecyclerView();
        assertTrue(AppHost.until(() -> list.getChildCount() > 1));
        WelraRexDiaryViewHolder holder = (WelraRexDiaryViewHolder) list.getChildViewHolder(list.getChildAt(1));
        AppHost.tap(holder.mIvDiary.getVisibility() == View.VISIBLE ? holder.mIvDiary : holder.mTvDiaryContent);
    }

    /** Taps the item of this type in a list of the share board on top. */
    static void tapBoardItem(int listId, int type) throws InterruptedException {
        AppHost.run(300);
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (((ShareBoardItemModel) ((ModelListAdapter) items.getAdapter()).getItems().get(items.getChildAdapterPosition(row))).type == type) {
                AppHost.tap(row);
                AppHost.run(300);
                return;
            }
        }
        throw new AssertionError("the board shows no item " + type);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View clickable(View view) {
        return view.isClickable() ? view : clickable((View) view.getParent());
    }

    private int status(long bookId) {
        synchronized (server.store) {
            JsonElement status = server.store.notebook(bookId).get("recommendStatus");
            return status == null ? 0 : status.getAsInt();
        }
    }

    private int count(long bookId) {
        int n = 0;
        synchronized (server.store) {
            for (JsonElement e : server.store.diaries) {
                n += e.getAsJsonObject().get("welraRexId").getAsLong() == bookId ? 1 : 0;
            }
        }
        return n;
    }
}
