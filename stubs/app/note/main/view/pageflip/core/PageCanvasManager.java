// Stand-in for the eschao android-PageFlip page-curl renderer: no curl, the current page drawn full-screen; a flip completes at once.
package app.note.main.view.pageflip.core;

import android.content.Context;
import android.opengl.GLES20;

import com.elrebex.note.ui.widget.pageflip.PageFlipException;
import com.elrebex.note.ui.widget.pageflip.PageFlipState;

import app.diary.pageflip.widget.PageFlipAnimator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PageCanvasManager {
    public final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
            .put(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public PageFlipAnimator firstPage;
    public TouchHandler renderer;
    public volatile PageFlipState flipState = PageFlipState.END_FLIP;
    // 手指抬起后翻页进行中，画完一帧翻页帧即结束
    public volatile boolean animating;
    public volatile boolean frameDrawn;
    public float downX;
    public int program;

    public PageCanvasManager(Context context) { }

    public void setRenderer(TouchHandler renderer) { this.renderer = renderer; }
    public void setFoldRatio(float ratio) { }
    public void setPrimaryShadow(float min, float max, float ratio) { }
    public void setSecondaryShadow(float min, float max, float ratio) { }
    public void setAutoFlip(boolean autoFlip) { }
    public int getPixelsOfMesh() { return 10; }
    public PageFlipAnimator getFirstPage() { return firstPage; }
    public PageFlipAnimator getSecondPage() { return null; }
    public PageFlipAnimator getAnimator() { return firstPage; }
    public PageFlipState getFlipState() { return flipState; }

    public void onSurfaceCreated() throws PageFlipException {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, "attribute vec2 p; varying vec2 t;"
                + " void main() { t = vec2(p.x + 1.0, 1.0 - p.y) * 0.5; gl_Position = vec4(p, 0.0, 1.0); }"));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;"
                + " uniform sampler2D s; varying vec2 t; void main() { gl_FragColor = texture2D(s, t); }"));
        GLES20.glBindAttribLocation(program, 0, "p");
        GLES20.glLinkProgram(program);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
    }

    public void onSurfaceChanged(int width, int height) throws PageFlipException {
        GLES20.glViewport(0, 0, width, height);
        firstPage = new PageFlipAnimator(width, height);
        flipState = PageFlipState.END_FLIP;
        animating = false;
    }

    public void beginFrame() { GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); }

    public void onFingerDown(float x, float y) {
        downX = x;
        flipState = PageFlipState.BEGIN_FLIP;
    }

    // 右半边按下向前翻，左半边向后翻；返回是否在翻页
    public boolean onFingerMove(float x, float y) {
        if (flipState == PageFlipState.BEGIN_FLIP && firstPage != null && renderer != null) {
            if (downX >= firstPage.width / 2f) {
                flipState = renderer.hasNextPage() ? PageFlipState.FORWARD_FLIP : flipState;
            } else if (renderer.tryRewind()) {
                flipState = PageFlipState.BACKWARD_FLIP;
            }
        }
        return flipState == PageFlipState.FORWARD_FLIP || flipState == PageFlipState.BACKWARD_FLIP;
    }

    // 手指抬起：翻页立即开始，画完一帧即完成
    public boolean onFingerUp(float x, float y, int duration) {
        frameDrawn = false;
        animating = onFingerMove(x, y);
        flipState = animating ? flipState : PageFlipState.END_FLIP;
        return animating;
    }

    // 翻页帧画过后结束，状态置为对应的结束状态
    public boolean isAnimating() {
        if (!animating || !frameDrawn) {
            return animating;
        }
        animating = false;
        flipState = flipState == PageFlipState.FORWARD_FLIP ? PageFlipState.END_WITH_FORWARD : PageFlipState.END_WITH_BACKWARD;
        return false;
    }

    public boolean canTouch() { return isAnimating(); }
    public boolean isTouchDisabled() { return animating; }

    // 向前翻页时手指移出了页面
    public boolean hitWhileAnimating(float x, float y) {
        return flipState == PageFlipState.FORWARD_FLIP && (x < 0 || y < 0 || x > firstPage.width || y > firstPage.height);
    }

    public void drawPageFrame() {
        if (firstPage != null && firstPage.firstSet) {
            GLES20.glUseProgram(program);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstPage.textures[0]);
            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, quad.position(0));
            GLES20.glEnableVertexAttribArray(0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    public void drawFlipFrame() {
        drawPageFrame();
        frameDrawn = true;
    }

    public static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
