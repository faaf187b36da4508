package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.server.BackendServer;
import com.google.gson.JsonParser;

import app.diary.ShapeCache;
import app.dialog.VipTipDialog;
import app.editor.element.PhotoStickerView;
import app.user.UserManager;
import app.util.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Two photos from the picker, one cropped with a shape from the stand-in and given a filter from the stand-in (a VIP filter asks for VIP), both join the diary. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {

    static File photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The host's part when an activity ends: its result goes back to the one that started it. */
    static void returnResult(Activity child, Activity parent) throws Exception {
        assertTrue(AppHost.until(child::isFinishing));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.run(300);
    }

    @Test
    public void pickTwoPhotosCropAndFilterOneAndBothJoinTheDiary() throws Exception {
        String circle = "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 100 100\"><path d=\"M50 0A50 50 0 1 1 50 100A50 50 0 1 1 50 0Z\"/></svg>";
        BackendServer server = AppHost.startBackend("{\"materials\":{\"shape\":[{\"shapeId\":1,\"shapeName\":\"圆\","
                + "\"svgDownloadUrl\":\"files/circle.svg\"}],\"files\":{\"circle.svg\":\""
                + java.util.Base64.getEncoder().encodeToString(circle.getBytes("UTF-8")) + "\"}}}");
        try {
            server.store.editor.add("filters", JsonParser.parseString(
                    "[{\"name\":\"黑白\",\"type\":1,\"isVip\":0},{\"name\":\"胶片\",\"type\":2,\"isVip\":1}]"));
            long me = server.store.createUser("13800000001", null).get("userId").getAsLong();
            UserInfo info = new UserInfo();
            info.setId(me);
            info.setAppToken(server.store.issueToken(me));
            UserManager.getInstance().setUserInfo(info);
            File first = photo("a.png", 0xff3366cc);
            File second = photo("b.png", 0xffcc6633);

            DiaryActivity editor = DiaryEditJobTest.openBlankEditor();
            AppHost.tap(editor.findViewById(R.id.btn_paint_photo));
            AppHost.run(300);
            AppHost.tap(editor.findViewById(R.id.tv_choose_from_album));
            Activity picker = AppHost.follow(editor);
            Intent system = shadowOf(picker).getNextStartedActivity();   // the system picker: the user picks two photos
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(first));
            clip.addItem(new ClipData.Item(Uri.fromFile(second)));
            Intent picked = new Intent();
            picked.setClipData(clip);
            shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
            Activity multi = AppHost.follow(picker);
            assertEquals(MultiPhotoEditActivity.class, multi.getClass());
            AppHost.run(500);

            // crop the first one with the stand-in's circle (after the panel's "no shape"), then filter it
            AppHost.tap(multi.findViewById(R.id.tv_shape));
            Activity crop = AppHost.follow(multi);
            ViewGroup panels = crop.findViewById(R.id.fl_selector_container);
            RecyclerView shapes = panels.getChildAt(panels.getChildCount() - 1).findViewById(R.id.rv_materials);   // the shape panel
            assertTrue(AppHost.until(() -> shapes.getChildCount() == 2));
            DiaryEditJobTest.touch(shapes.getChildAt(1), new float[][]{{5, 5}, {5, 5}});
            assertTrue(AppHost.until(() -> ShapeCache.getInstance().isSvgCached(new com.elrebex.m_model.materialModel.ShapeModel() {{
                setSvgDownloadUrl(server.fileUrl("circle.svg")); }})));
            AppHost.run(500);
            AppHost.tap(crop.findViewById(R.id.tv_next));
            AppHost.run(500);
            Bitmap cut = BitmapCache.getInstance().get(shadowOf(crop).peekNextStartedActivity().getStringExtra("EXTRA_CROP_IMAGE_ID"));
            assertEquals(cut.getWidth(), cut.getHeight());   // cut to the circle's square bounds, not the 120x90 frame
            PhotoEditActivity edit = (PhotoEditActivity) AppHost.follow(crop);
            AppHost.tap(edit.findViewById(R.id.tv_frame));   // the filters' tab
            RecyclerView filters = edit.findViewById(R.id.filter_list);
            assertTrue(AppHost.until(() -> filters.getChildCount() == 2));
            DiaryEditJobTest.touch(filters.getChildAt(1), new float[][]{{5, 5}, {5, 5}});
            AppHost.run(300);
            assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
            ShadowDialog.getLatestDialog().dismiss();
            DiaryEditJobTest.touch(filters.getChildAt(0), new float[][]{{5, 5}, {5, 5}});
            AppHost.run(300);
            AppHost.tap(edit.findViewById(R.id.tv_right_btn));
            returnResult(edit, crop);
            returnResult(crop, multi);

            AppHost.tap(multi.findViewById(R.id.tv_confirm));
            returnResult(multi, picker);
            returnResult(picker, editor);
            assertTrue(AppHost.until(() -> DiaryEditJobTest.count(editor.getDataSource(), PhotoStickerView.class) == 2));
            int filtered = 0;
            for (Object e : editor.getDataSource().getElementList()) {
                if (e instanceof PhotoStickerView && ((PhotoStickerView) e).getPhotoModel().getFilterType() == 1) {
                    filtered++;
                    assertEquals("shape", ((PhotoStickerView) e).getPhotoModel().getClipType());
                    assertEquals(1, ((PhotoStickerView) e).getPhotoModel().getSvgShape().getShapeId());
                }
            }
            assertEquals(1, filtered);
        } finally {
            UserManager.getInstance().clearUserInfo();
            server.stop();
        }
    }
}
