/*
 * Spins an image view by driving its rotation property from a ValueAnimator kept in a public
 * field. startRotation builds and starts a new animator from the current angle. stopRotation or
 * releaseAnimator cancel it and drop the reference, so the next start builds a fresh one.
 */
package com.elrebex.note.ui.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView
{
    public ValueAnimator animator;

    public RotateImageView(Context context)
    {
        super(context);
        init();
    }

    public RotateImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public final void init()
    {
    }

    public void releaseAnimator()
    {
        if (animator != null)
        {
            animator.cancel();
        }
        animator = null;
    }

    public void startRotation()
    {
        float currentRotation = getRotation();
        // A running animator is kept as is, so repeated calls neither restart the spin nor stack a
        // second one.
        if (animator != null && animator.isRunning())
        {
            return;
        }
        // Sweeps one full turn starting at the current angle, so a restart after a stop continues
        // from where the view was left instead of snapping back to zero.
        animator = ValueAnimator.ofFloat(currentRotation, currentRotation + 360);
        // 10000 repeats of 3000 ms each run for 30000 seconds, about 8.3 hours.
        animator.setRepeatCount(10000);
        animator.setStartDelay(0L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(3000);
        animator.start();
    }

    public void stopRotation()
    {
        if (animator != null && animator.isRunning())
        {
            animator.cancel();
        }
        animator = null;
    }
}
