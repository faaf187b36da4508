/*
 * Activity with no UI that shares a composed image to a fixed external app and then finishes.
 * onCreate dispatches on KEY_SHARE_TYPE: 0 shares the theme snapshot for KEY_THEME_ID, 2 shares
 * the file from StoragePaths.getTypefacePath for KEY_WALLPAPER_ID, and 1 does nothing.
 * shareImageToWeChat composes and saves the image, uses KEY_SCENE to choose one of two target
 * components, sends the file with ACTION_SEND and flushes ShareHistory.
 */
package com.elrebex.note.lock.com.yy.only.base.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import diy.theme.apply.ToastHelper;
import d.f.b.p.a.b.a.a.n.ShareImageComposer;
import d.f.b.p.a.b.a.a.n.ShareSettings;
import app.bitmap.cache.FileProviderHelper;
import app.bitmap.cache.ShareHistory;
import app.bitmap.cache.StoragePaths;

import java.io.File;
import java.util.List;

public class WeChatShareActivity extends Activity {
    /**
     * Type 1 lands here and does nothing, so onCreate simply finishes.
     */
    public final void shareNone() {
    }

    public final void shareThemeImage() {
        long t1 = System.currentTimeMillis();
        Intent intent = getIntent();
        String themeId = intent.getStringExtra("KEY_THEME_ID");
        String snapshotPath = StoragePaths.getSnapshotPath(themeId);

        shareImageToWeChat(snapshotPath);
        String s2 = "shareThemeImage cost: " + (System.currentTimeMillis() - t1);
    }

    public final void shareWallpaper() {
        long t1 = System.currentTimeMillis();
        Intent intent = getIntent();
        String wpId = intent.getStringExtra("KEY_WALLPAPER_ID");
        String filePath = StoragePaths.getTypefacePath(wpId);
        shareImageToWeChat(filePath);
        String s2 = "shareWallpaper cost: " + (System.currentTimeMillis() - t1);
    }

    public final void shareImageToWeChat(String imagePath) {
        Bitmap bitmap = ShareImageComposer.composeShareImage(imagePath, getResources());
        Intent intent = getIntent();
        // When KEY_SCENE is absent the default is ShareSettings.shareId, which selects the first
        // component below.
        int scene = intent.getIntExtra("KEY_SCENE", ShareSettings.shareId);
        if (bitmap == null) {
            return;
        }

        String path = ShareImageComposer.saveShareImage(bitmap);

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        Intent wxIntent = new Intent();

        // Only a scene equal to ShareSettings.shareId picks ShareImgUI; every other value picks
        // ShareToTimeLineUI.
        String name = (scene == ShareSettings.shareId) ?
                "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI";

        wxIntent.setComponent(new ComponentName("com.tencent.mm", name));
        wxIntent.setType("image/*");

        // An empty resolve list means the chosen component is not installed, so a toast is shown
        // and nothing is started.
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(wxIntent, 0);
        if (activities.isEmpty()) {
            ToastHelper.getInstance().showMessage(this, "未安装微信", Toast.LENGTH_SHORT);
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            wxIntent.setAction(Intent.ACTION_SEND);
            wxIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(this,
                    FileProviderHelper.getFileProviderAuthority(this), file);
            wxIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            wxIntent.setAction(Intent.ACTION_SEND);
            wxIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }

        startActivity(wxIntent);
        // Flushed only after startActivity has returned; every early return above skips it.
        ShareHistory.getInstance().flushPending();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("KEY_SHARE_TYPE", -1);
            switch (type) {
                case 0:
                    shareThemeImage();
                    break;
                case 1:
                    shareNone();
                    break;
                case 2:
                    shareWallpaper();
                    break;
            }
        }

        // Called whatever the share type or outcome, so the activity never stays visible.
        finish();
    }
}
