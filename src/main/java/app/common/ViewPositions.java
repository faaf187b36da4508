/*
 * Computes a view's edges in the coordinates of its hierarchy's root by walking up the parent
 * chain and adding each ViewGroup ancestor's offset. The walk stops at the first parent that is
 * not a ViewGroup, such as the window root. The work lives in the nested Companion. The static
 * getAbsoluteLeft and getAbsoluteTop forward to the shared instance, while bottom and right are
 * reached only through Companion.
 */
package app.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import org.jetbrains.annotations.NotNull;

public final class ViewPositions {
    public static final Companion Companion = new Companion();

    public static int getAbsoluteLeft(@NotNull View view) { return Companion.getAbsoluteLeft(view); }
    public static int getAbsoluteTop(@NotNull View view) { return Companion.getAbsoluteTop(view); }

    public static final class Companion {
        public Companion() {
        }

        public final int getAbsoluteBottom(@NotNull View view) {
            int bottom = view.getBottom();
            ViewParent viewParent = view.getParent();
            while (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                bottom += viewGroup.getTop();
                viewParent = viewGroup.getParent();
            }
            return bottom;
        }
        public final int getAbsoluteLeft(@NotNull View view) {
            int left = view.getLeft();
            ViewParent viewParent = view.getParent();
            while (viewParent instanceof ViewGroup) {
                left += ((ViewGroup) viewParent).getLeft();
                viewParent = viewParent.getParent();
            }
            return left;
        }

        /**
         * Right adds the ancestors' left offsets because getRight is measured in the parent's
         * coordinates; as in bottom and left, and unlike getAbsoluteTop, no scroll offset is
         * subtracted.
         */
        public final int getAbsoluteRight(@NotNull View view) {
            int right = view.getRight();
            ViewParent viewParent = view.getParent();
            while (viewParent instanceof ViewGroup) {
                right += ((ViewGroup) viewParent).getLeft();
                viewParent = viewParent.getParent();
            }
            return right;
        }

        public final int getAbsoluteTop(@NotNull View view) {
            int top = view.getTop();
            ViewParent viewParent = view.getParent();
            // Example: a view at top 10 in a layout at top 50 inside a ScrollView at top 0
            // scrolled by 30 gives 10 + 50 + 0 − 30 = 30; scrolling parents other than ScrollView
            // are not subtracted.
            while (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                top += viewGroup.getTop();
                Object viewParent2 = viewParent;
                // 减去 ScrollView 的滚动距离
                if (viewParent2 instanceof ScrollView) {
                    top -= ((ScrollView) viewParent2).getScrollY();
                }
                viewParent = viewGroup.getParent();
            }
            return top;
        }

    }

}
