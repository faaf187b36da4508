package app.bitmap.cache;

import android.graphics.Bitmap;

import java.io.File;

import app.util.BitmapUtils;

/**
 * 把锁屏元素登记的图片存进元素目录(baseDir + 登记名), 带透明的图片(persistent)存 png, 其它存 jpg.
 */
public class ElementDir implements BitmapRegistry.RegistryCallback {
    public String baseDir;

    public ElementDir(String baseDir) {
        this.baseDir = baseDir;
    }

    @Override
    public boolean onEntry(String resName, Bitmap image, boolean persistent, boolean shared) {
        File file = new File(baseDir + resName);
        file.getParentFile().mkdirs();
        return BitmapUtils.saveBitmap(image, file.getAbsolutePath(), persistent);
    }
}
