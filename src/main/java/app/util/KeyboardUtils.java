/*
 * Infers soft-keyboard and navigation-bar changes from the size of an activity window's visible
 * frame. observeKeyboard adds a global layout listener to the decor view. On each layout pass the
 * listener measures how much of the root view is hidden and reports height changes, navigation-bar
 * toggles and keyboard show or hide transitions to the KeyboardListener.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elrebex.m_common.BaseApplication;

public class KeyboardUtils
{
    /*
     * 观察键盘动作
     */
    public static void observeKeyboard(Activity activity, final KeyboardListener keyboardListener) {
        if (keyboardListener == null) {
            return;
        }
        // The threshold is 148 dp from API 21 on and 100 dp before. It is converted to pixels on
        // each pass, so at a density of 2.0 a hidden area of 296 px or more counts as a keyboard.
        final int MIN_KEYBOARD_DP = (Build.VERSION.SDK_INT >= 21 ? 48 : 0) + 100;
        final View decorView = activity.getWindow().getDecorView();

        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visiableRect = new Rect();
            private int lastVisiableHeight;
            private boolean isKeyboardVisible;

            @Override
            public void onGlobalLayout() {
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_KEYBOARD_DP, decorView.getResources().getDisplayMetrics());
                View view = decorView;
                // the visible area of the window
                view.getWindowVisibleDisplayFrame(visiableRect);
                int rootViewHeight = decorView.getRootView().getHeight();
                //不可见的高度(键盘+底部菜单)
                final int hiddenAreaHeight = rootViewHeight - (visiableRect.bottom - visiableRect.top);
                // Example: a 2000 px root view with a visible frame 1300 px tall gives 700 px
                // hidden, which is above the threshold.
                final boolean isKeyboardVisible = hiddenAreaHeight >= threshold;
                int barHeight = ScreenUtils.getNavigationBarHeight(BaseApplication.getInstance());
                if (lastVisiableHeight != hiddenAreaHeight) {
                    // A change exactly equal to the navigation bar height is read as the bar
                    // hiding or showing; onHeightChanged still fires for every change.
                    if (lastVisiableHeight - hiddenAreaHeight == barHeight) {
                        // navigation bar is hidden
                        keyboardListener.onNavigationBarToggled(false);
                    } else if (hiddenAreaHeight - lastVisiableHeight == barHeight) {
                        // navigation bar is shown
                        keyboardListener.onNavigationBarToggled(true);
                    }
                    keyboardListener.onHeightChanged(hiddenAreaHeight);
                }
                lastVisiableHeight = hiddenAreaHeight;

                // onKeyboardStateChanged fires only on a transition; the state starts as hidden,
                // so a first layout with no keyboard reports nothing.
                if (this.isKeyboardVisible == isKeyboardVisible) {
                    return;
                }
                this.isKeyboardVisible = isKeyboardVisible;
                keyboardListener.onKeyboardStateChanged(isKeyboardVisible, hiddenAreaHeight);
            }
        });
    }

    public interface KeyboardListener {
        void onHeightChanged(int height);

        void onNavigationBarToggled(boolean isShow);

        void onKeyboardStateChanged(boolean isShow, int keyboardHeight);
    }
}
