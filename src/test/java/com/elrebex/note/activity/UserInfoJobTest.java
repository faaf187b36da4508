package com.elrebex.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.AppHost;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.note.server.BackendServer;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.user.UserManager;

/** Edit my info: a new avatar picked from the album, cropped, uploaded to the stand-in and kept in my info. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobTest {

    @Test
    public void pickCropAndUploadANewAvatar() throws Exception {
        BackendServer server = Session.start("{'users':[{'userId':1,'userName':'Ann'}]}");
        try {
            AppHost.loginAs(server, 1);
            MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppHost.tap(Session.openMineTab(main).mUserInfoCtrl.mAvatarImgView);
            UserActivity user = (UserActivity) AppHost.follow(main);
            // a photo on the device: written into the media store, where the app's album reads it
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = user.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF4CAF50);
            try (OutputStream out = user.getContentResolver().openOutputStream(uri)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }

            // no storage permission yet: the app asks for it and opens no album
            AppHost.tap(user.findViewById(R.id.iv_user_avatar));
            assertEquals(PermissionActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            AppHost.tap(user.findViewById(R.id.iv_user_avatar));
            assertTrue(AppHost.until(() -> user.findViewById(R.id.recycler_view) != null
                    && ((RecyclerView) user.findViewById(R.id.recycler_view)).getChildCount() == 1));
            AppHost.tap(((RecyclerView) user.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.ivImage));

            Intent cropIntent = shadowOf(user).getNextStartedActivityForResult().intent;
            Activity crop = AppHost.start(cropIntent);
            assertTrue(crop instanceof PhotoCropActivity);
            AppHost.run(500);
            AppHost.tap(crop.findViewById(R.id.tv_next));
            assertTrue(AppHost.until(crop::isFinishing));
            String url = shadowOf(crop).getResultIntent().getStringExtra("EXTRA_USER_IMG");
            synchronized (server.store) {
                assertEquals(url, server.store.users.get(1L).get("userImg").getAsString());
                assertNotNull(server.store.files.get(url.substring(url.indexOf("avatar/"))));
            }

            shadowOf(user).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            assertEquals(url, UserManager.getInstance().getUserInfo().getUserImg());
            AppHost.tap(user.findViewById(R.id.iv_save));
            assertTrue(AppHost.until(user::isFinishing));
            assertTrue(AppHost.until(() -> url.equals(UserManager.getInstance().getUserInfo().getUserImg())
                    && url.equals(UserManager.getInstance().getUserInfo().getUserMiddleImg()))); // the Mine tab's header reads this one
        } finally {
            UserManager.getInstance().clearUserInfo();
            server.stop();
        }
    }
}
