package com.elrebex.note.activity;

import static com.elrebex.note.activity.NoteJobTest.RED;
import static com.elrebex.note.activity.NoteJobTest.editor;
import static com.elrebex.note.activity.NoteJobTest.isBold;
import static com.elrebex.note.activity.NoteJobTest.isColoured;
import static com.elrebex.note.activity.NoteJobTest.items;
import static com.elrebex.note.activity.NoteJobTest.openNewNote;
import static com.elrebex.note.activity.NoteJobTest.pickPictures;
import static com.elrebex.note.activity.NoteJobTest.select;
import static com.elrebex.note.activity.NoteJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.model.NoteEditTextModel;
import com.elrebex.note.model.NoteImageModel;
import com.elrebex.note.server.BackendServer;
import com.elrebex.note.ui.dialog.DiaryTypefaceLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.iwf.photopicker.PhotoPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.VipTipDialog;
import app.note.template.NoteTemplateDialog;
import app.user.UserManager;

/**
 * The rules the note editor rests on: styling a selection that crosses spans, the empty note, the picture limit,
 * where an edited picture and a cropped cover end up, and note templates (the VIP one refused).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEditRulesTest {
    BackendServer server;
    File dir;
    NoteEditActivity note;

    @Before
    public void openNewNoteAsLoggedInUser() throws Exception {
        dir = Files.createTempDirectory("note").toFile();
        server = NoteJobTest.startLoggedIn();
        note = openNewNote((MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void boldAndColourOverASelectionCrossingSpansSplitAndMergeThem() throws Exception {
        type(editor(note, 1), "一二三四五六");
        select(editor(note, 1), 0, 2);
        AppHost.tap(note.findViewById(R.id.tv_bold));
        AppHost.run(300);
        // bold "一二" + plain "三四五六": a selection over both is made bold and the spans merge
        select(editor(note, 1), 1, 4);
        AppHost.tap(note.findViewById(R.id.tv_bold));
        AppHost.run(300);
        NoteEditTextModel text = items(note, NoteEditTextModel.class).get(0);
        assertEquals("<strong><font color='#333333'>一二三四</font></strong><span><font color='#333333'>五六</font></span>", text.getHtmlText());
        select(editor(note, 1), 0, 6);
        AppHost.tap(note.findViewById(R.id.tv_bold));
        AppHost.run(300);
        assertEquals("<strong><font color='#333333'>一二三四五六</font></strong>", text.getHtmlText());
        // a selection all bold is made plain
        select(editor(note, 1), 0, 6);
        AppHost.tap(note.findViewById(R.id.tv_bold));
        AppHost.run(300);
        assertEquals("<span><font color='#333333'>一二三四五六</font></span>", text.getHtmlText());

        // a colour over the middle splits the one span in three; what is drawn follows
        select(editor(note, 1), 2, 4);
        AppHost.tap(note.findViewById(R.id.tv_color));
        AppHost.run(300);
        AppHost.tap(((RecyclerView) note.findViewById(R.id.rv_color)).getChildAt(com.app.note.Const.NOTE_COLOR_LIST.indexOf(RED)));
        AppHost.run(300);
        assertEquals("<span><font color='#333333'>一二</font></span><span><font color='" + RED + "'>三四</font></span>"
                + "<span><font color='#333333'>五六</font></span>", text.getHtmlText());
        Spanned drawn = editor(note, 1).getText();
        assertTrue(isColoured(drawn, 2, 4, RED));
        assertFalse(isColoured(drawn, 4, 6, RED) || isBold(drawn, 0, 6));

        // with no selection, bold is the style of what is typed next
        editor(note, 1).setSelection(6);
        AppHost.run(300);
        AppHost.tap(note.findViewById(R.id.tv_bold));
        assertTrue(note.findViewById(R.id.tv_bold).isSelected());
        type(editor(note, 1), "七");
        assertTrue(text.getHtmlText(), text.getHtmlText().endsWith("<strong><font color='#333333'>七</font></strong>"));
    }

    @Test
    public void textTypedOverASelectionIsKeptAndBackspaceJoinsACentredLineToTheOneAbove() throws Exception {
        type(editor(note, 1), "一二三");
        select(editor(note, 1), 1, 2);
        editor(note, 1).getText().replace(1, 2, "X"); // the keyboard types over the selection
        AppHost.run(300);
        assertEquals("一X三", items(note, NoteEditTextModel.class).get(0).getNormalText());

        // a centred second line is a paragraph of its own; backspace at its start joins it to the line above
        editor(note, 1).setSelection(3);
        type(editor(note, 1), "\n四五");
        AppHost.tap(note.findViewById(R.id.tv_center));
        AppHost.run(300);
        assertEquals(2, items(note, NoteEditTextModel.class).size());
        select(editor(note, 2), 0, 0);
        editor(note, 2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        AppHost.run(300);
        assertEquals(1, items(note, NoteEditTextModel.class).size());
        assertEquals("一X三四五", items(note, NoteEditTextModel.class).get(0).getNormalText());
    }

    @Test
    public void anEmptyNoteIsNotRefusedButGoesOutUnderTheHintTitle() throws Exception {
        // the save popup's only emptiness check is on the title, and a note's title field always has a hint
        AppHost.tap(note.findViewById(R.id.iv_ok));
        AppHost.run(700);
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(save.getContentView().findViewById(R.id.tv_save));
        assertTrue(AppHost.until(() -> server.store.diaries.size() == 1));
        JsonObject stored = server.store.diaries.get(0).getAsJsonObject();
        String title = stored.get("diaryTitle").getAsString();
        assertTrue(title, title.matches("便签 \\d{4}\\.\\d{2}\\.\\d{2}-\\d{2}:\\d{2}"));
        assertEquals("", stored.get("description").getAsString());
    }

    @Test
    public void aTenthPictureNeedsVipAndVipRaisesTheLimit() throws Exception {
        File[] nine = new File[9];
        for (int i = 0; i < nine.length; i++) {
            nine[i] = NoteJobTest.picture(dir, i + ".jpg", Bitmap.CompressFormat.JPEG);
        }
        type(editor(note, 1), "图");
        pickPictures(note, nine);
        assertTrue(AppHost.until(() -> items(note, NoteImageModel.class).size() == 9));

        // a tenth: not VIP, so the VIP notice and no picker
        while (shadowOf(note).getNextStartedActivityForResult() != null) {
            // pass over the activities started so far
        }
        AppHost.tap(note.findViewById(R.id.tv_picture));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
        assertNull(shadowOf(note).getNextStartedActivityForResult());

        // the test makes the user VIP: the picker opens for up to 30 in all
        UserInfo vip = new Gson().fromJson("{\"id\":1,\"isSVip\":true}", UserInfo.class);
        vip.setAppToken(UserManager.getInstance().getToken());
        UserManager.getInstance().setUserInfo(vip);
        AppHost.tap(note.findViewById(R.id.tv_picture));
        Intent picker = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(NotePhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(21, picker.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
    }

    @Test
    public void anEditedPictureAndACroppedCoverGoIntoThePublishedPackage() throws Exception {
        type(editor(note, 1), "图");
        pickPictures(note, NoteJobTest.picture(dir, "a.png", Bitmap.CompressFormat.PNG));
        assertTrue(AppHost.until(() -> items(note, NoteImageModel.class).size() == 1));
        String original = items(note, NoteImageModel.class).get(0).getImagePath();

        // the picture's edit button: NoteImageEditActivity crops it 1:1 and the note takes the new file
        RecyclerView rv = note.findViewById(R.id.rv_note_edit);
        AppHost.tap(rv.findViewHolderForAdapterPosition(2).itemView); // a tap on the picture shows its buttons
        assertTrue(AppHost.until(() -> rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_edit).isShown()));
        AppHost.tap(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_edit));
        assertTrue(AppHost.until(() -> shadowOf(note).peekNextStartedActivityForResult() != null
                && shadowOf(note).peekNextStartedActivityForResult().requestCode == 1001));
        Intent edit = shadowOf(note).getNextStartedActivityForResult().intent;
        // the user turns the phone first: the cropper is made anew and still has the picture
        Activity cropper = Robolectric.buildActivity(NoteImageEditActivity.class, edit).setup().visible().recreate().get();
        AppHost.tap(cropper.findViewById(R.id.tv_ratio_11));
        AppHost.tap(cropper.findViewById(R.id.tv_confirm));
        shadowOf(note).receiveResult(edit, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(AppHost.until(() -> !items(note, NoteImageModel.class).get(0).getImagePath().equals(original)));
        Bitmap edited = BitmapFactory.decodeFile(items(note, NoteImageModel.class).get(0).getImagePath());
        assertEquals(edited.getWidth(), edited.getHeight());
        assertFalse(new File(original).exists());

        // the save popup's cover button: NoteCoverEditActivity crops the cover from the note's pictures
        AppHost.tap(note.findViewById(R.id.iv_ok));
        AppHost.run(700);
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(save.getContentView().findViewById(R.id.iv_edit_cover));
        Intent coverIntent = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(1, coverIntent.getStringArrayListExtra("EXTRA_PATH_LIST").size());
        Activity cover = AppHost.start(coverIntent);
        AppHost.run(500);
        AppHost.tap(cover.findViewById(R.id.tv_confirm));
        shadowOf(note).receiveResult(coverIntent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        AppHost.tap(save.getContentView().findViewById(R.id.tv_save));
        assertTrue(AppHost.until(() -> server.store.diaries.size() == 1));

        List<String> entries = new ArrayList<>();
        byte[] pack = server.store.files.get("diary/" + server.store.diaries.get(0).getAsJsonObject().get("diaryId").getAsLong() + ".zip");
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pack))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("cover.png") || entries.contains("cover.jpg"));
        assertTrue(entries.toString(), entries.contains("image/" + new File(items(note, NoteImageModel.class).get(0).getImagePath()).getName()));
    }

    @Test
    public void aNoteTemplateFromTheCatalogueRecoloursTheNoteAndAVipOneNeedsVip() throws Exception {
        type(editor(note, 1), "模板");
        AppHost.tap(note.findViewById(R.id.iv_template));
        NoteTemplateDialog dialog = (NoteTemplateDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_note_template);
        assertTrue(AppHost.until(() -> list.getAdapter().getItemCount() == 2));

        // 会员 for a user who is not VIP: the VIP notice, nothing applied
        list.scrollToPosition(1);
        AppHost.run(300);
        AppHost.tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // 粉色: its content is loaded from its jsonUrl and recolours the text in the default colour
        list.scrollToPosition(0);
        AppHost.run(300);
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView);
        NoteEditTextModel text = items(note, NoteEditTextModel.class).get(0);
        assertTrue(AppHost.until(() -> text.getHtmlText().contains("#E91E63")));
        AppHost.tap(dialog.findViewById(R.id.tv_confirm));
        AppHost.run(300);
        assertEquals("<span><font color='#E91E63'>模板</font></span>", text.getHtmlText());
        assertEquals("#E91E63", note.getPresenter().getNoteContent().getFont().getTextColor());
        assertEquals(2, note.getPresenter().getNoteContent().getBlankType());
        assertTrue(isColoured(editor(note, 1).getText(), 0, 2, "#E91E63"));
        // the template's font, not yet on the phone, is offered as the user's own (no purchase asked)
        DiaryTypefaceLayout fonts = note.findViewById(R.id.typeface_layout);
        assertTrue(AppHost.until(() -> fonts.getVisibility() == View.VISIBLE));
        assertEquals(1, fonts.mModelList.size());
        assertEquals("圆体", ((TypefaceMaterialModel) fonts.mModelList.get(0)).getTypefaceName());
        assertTrue(((TypefaceMaterialModel) fonts.mModelList.get(0)).isMine());
    }
}
