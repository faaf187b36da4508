/*
 * Dims the host Activity's window while a popup is shown by animating the window alpha between 1
 * and dimAlpha over 250 ms. showAtBottom and showAtCenter show the popup and then fade in. dismiss
 * closes it and then fades back to full opacity. Dimming only happens when the given context is an
 * Activity.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.dialog.base.BasePopupWindow;

public abstract class FadePopup extends BasePopupWindow {

    /**
     * Target alpha for both animations. It defaults to 0.6, and setDimAlpha changes it for later
     * animations.
     */
    public float dimAlpha = 0.6f;
    public Context context;

    public FadePopup(Context context) {
        super(context);
        this.context = context;
    }

    public void animateDimIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, dimAlpha);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            applyAlpha(value);
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        // The popup closes first; the fade back to 1 then starts from dimAlpha.
        super.dismiss();
        animateDimOut();
    }

    public void animateDimOut() {
        ValueAnimator animator = ValueAnimator.ofFloat(dimAlpha, 1f);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            applyAlpha(value);
        });
        animator.start();
    }

    public void setDimAlpha(float alpha) {
        this.dimAlpha = alpha;
    }

    /**
     * Called on every animation frame. It changes the alpha of the whole Activity window, not a
     * separate dim layer.
     */
    public void applyAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public void showAtBottom(View anchor) {
        // Zero offsets pin the popup to the bottom edge of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        animateDimIn();
    }

    public void showAtCenter(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        animateDimIn();
    }
}
