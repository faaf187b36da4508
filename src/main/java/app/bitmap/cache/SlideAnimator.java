/*
 * Runs 500 ms vertical translation animations that either push a view down by its own height or
 * bring it back from that offset to rest. The caller's listener gets the animator events; a null
 * view is ignored and no listener is called.
 */
package app.bitmap.cache;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideAnimator {
    public static void slideOut(View view, Animator.AnimatorListener animatorListener) {
        if (view != null) {
            // Height is read when the call is made, so a view not yet laid out has height 0 and
            // does not move.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{0.0f, (float) view.getHeight()});
            ofFloat.setDuration(500);
            ofFloat.addListener(animatorListener);
            ofFloat.start();
        }
    }

    public static void slideIn(View view, Animator.AnimatorListener animatorListener) {
        if (view != null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{(float) view.getHeight(), 0.0f});
            ofFloat.setDuration(500);
            ofFloat.addListener(animatorListener);
            ofFloat.start();
        }
    }
}
