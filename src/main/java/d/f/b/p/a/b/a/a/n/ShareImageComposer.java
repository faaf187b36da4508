/*
 * Composes a share picture: the image at caseFlagPath stretched to 576x1024 on top, then a centred
 * headline and footer line, then the launcher icon and a QR code image side by side on a light
 * background. When debug logging is enabled, the composed image is also written to test.png on
 * external storage. saveShareImage writes a bitmap as share.png in the image cache directory and
 * returns that file's path.
 */
package d.f.b.p.a.b.a.a.n;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import com.elrebex.note.R;

import app.bitmap.cache.DebugLog;
import app.bitmap.cache.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

public class ShareImageComposer {
    public static Bitmap composeShareImage(String caseFlagPath, Resources resources) {

        Bitmap topBitmap = BitmapFactory.decodeFile(caseFlagPath);
        // An unreadable or missing file decodes to null, and the method returns null without
        // composing anything.
        if (topBitmap == null) {
            return null;
        }
        // The image is stretched to exactly 576x1024 whatever its aspect ratio, without filtering.
        // All later layout numbers assume this width and height.
        Bitmap decodedTopBitmap = Bitmap.createScaledBitmap(topBitmap, 576, 1024, false);

        // 缩放左右小图片图片
        Bitmap leftImage = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
        Bitmap rightImage = BitmapFactory.decodeResource(resources, R.drawable.share_qrcode);

        // Each bottom image is a square of 576 / 2 - 45 = 243 pixels, leaving a margin inside its
        // half of the width.
        int rightLeftImageSize = (decodedTopBitmap.getWidth() / 2 - 45);
        Bitmap scaleLeftBitmap = Bitmap.createScaledBitmap(leftImage, rightLeftImageSize, rightLeftImageSize, false);
        Bitmap scaleRightBitmap = Bitmap.createScaledBitmap(rightImage, rightLeftImageSize, rightLeftImageSize, false);

        // 合成图片
        int composedBitmapHeight = (int) Math.ceil(decodedTopBitmap.getHeight() + scaleLeftBitmap.getHeight() + 200);
        Bitmap composedBitmap = Bitmap.createBitmap(decodedTopBitmap.getWidth(), composedBitmapHeight, decodedTopBitmap.getConfig());
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawColor(Color.parseColor("#f9f9f6"));
        canvas.drawBitmap(composedBitmap, new Matrix(), null);

        canvas.drawBitmap(decodedTopBitmap, 0, 0, null);

        // 文字
        int textY = 0 + decodedTopBitmap.getHeight();
        String appName = resources.getString(R.string.app_name);
        String shareText = appName + resources.getString(R.string.theme_sliding_lock);
        String footText = resources.getString(R.string.scan_with_wechat) + appName;

        // 画出上面的文字
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#52b7ff"));
        paint.setTextSize(32);
        int shareTextWidth = (int) paint.measureText(shareText);
        // ascent() is negative, so subtracting it moves the baseline down by the text's ascent.
        // This puts the top of the headline at y = 1024 instead of drawing it over the image.
        textY -= (int) Math.floor(paint.ascent());
        // x = (576 - text width) / 2 centres the line. Text wider than 576 gets a negative x and
        // is clipped on both sides.
        canvas.drawText(shareText, (decodedTopBitmap.getWidth() - shareTextWidth) / 2, textY, paint);

        // 底部的文字
        paint.setColor(Color.parseColor("#5f6569"));
        paint.setTextSize(25);
        // The footer baseline sits 50 pixels below the headline baseline.
        textY += 50;
        int footTextWidth = (int) paint.measureText(footText);
        canvas.drawText(footText, (decodedTopBitmap.getWidth() - footTextWidth) / 2, textY, paint);

        // 底部的图片
        float leftImageX = (decodedTopBitmap.getWidth() / 2 - rightLeftImageSize) / 2;
        // The images start 25 pixels below the footer baseline.
        textY += 25;
        canvas.drawBitmap(scaleLeftBitmap, leftImageX, textY, null);
        canvas.drawBitmap(scaleRightBitmap, (decodedTopBitmap.getWidth() / 2) + leftImageX, textY, null);

        // debug图片
        saveTestImage(composedBitmap);
        return composedBitmap;
    }

    public static void saveTestImage(Bitmap bitmap) {
        if (!DebugLog.isEnabled()) {
            return;
        }
        // The same test.png at the external storage root is overwritten on every composition.
        String path = Environment.getExternalStorageDirectory().getPath() + "/test.png";
        File file = new File(path);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites share.png each time. The absolute path is returned whether or not the write
     * succeeded, since failures are only printed.
     */
    public static String saveShareImage(Bitmap shareImage) {
        File file = new File(StoragePaths.getImageCacheDir(), "share.png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            shareImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.logVerbose("share image path->" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
