// Stand-in for the eschao android-PageFlip page-curl renderer: a page and its two textures (current page, page below).
package app.diary.pageflip.widget;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class PageFlipAnimator {
    public final int width;
    public final int height;
    // [0] 当前页，[1] 下面露出的页；0 为尚未生成
    public final int[] textures = new int[2];
    public boolean firstSet;
    public boolean secondSet;

    public PageFlipAnimator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public boolean isFirstBitmapSet() { return firstSet; }
    public boolean isSecondBitmapSet() { return secondSet; }

    // 须在 GL 线程调用
    public void setFirstBitmap(Bitmap bitmap) { firstSet |= upload(0, bitmap); }
    public void setSecondBitmap(Bitmap bitmap) { secondSet |= upload(1, bitmap); }

    // 向前翻完：下面的页成为当前页
    public void shiftForward() { swap(secondSet, false); }

    // 开始向后翻：当前页移到下面，上一页待设置
    public void shiftBackward() { swap(false, firstSet); }

    public final void swap(boolean first, boolean second) {
        firstSet = first;
        secondSet = second;
        int t = textures[0];
        textures[0] = textures[1];
        textures[1] = t;
    }

    public final boolean upload(int i, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (textures[i] == 0) {
            GLES20.glGenTextures(1, textures, i);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return true;
    }
}
