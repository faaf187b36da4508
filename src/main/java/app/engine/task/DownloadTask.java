package app.engine.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;

import app.core.note.lock.modules.net.http.base.NetworkResponse;

/**
 * 图片请求: 把应答解码成位图, 缩到不超过 maxWidth x maxHeight (0 表示不限)
 */
public class DownloadTask extends Request<Bitmap> {
    public final int maxWidth;
    public final int maxHeight;

    public DownloadTask(String url, int maxWidth, int maxHeight) {
        super(GET, url, null);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap parse(NetworkResponse response) throws Exception {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                    || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IllegalStateException("Cannot decode image: " + url);
        }
        return bitmap;
    }
}
