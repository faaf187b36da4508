/*
 * Holds an image password lock view with its input indicator and sizes itself to the lock view's
 * width while keeping its own measured height. It reports a center point to callers through
 * CenterProvider. Child references are looked up once inflation finishes, so measuring requires
 * both children to be in the inflated layout.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elrebex.note.R;

import app.ui.widget.CenterProvider;

public class ImagePasswordLockLayout extends LinearLayout implements CenterProvider {
    public PasswordInputIndicator inputIndicator;
    public ImagePasswordLockView passwordLockView;
    public int centerX;
    public int centerY;

    @Override
    public int getCenterX() {
        return centerX;
    }

    @Override
    public int getCenterY() {
        return centerY;
    }

    public PasswordInputIndicator getInputIndicator() {
        return inputIndicator;
    }

    public ImagePasswordLockView getPasswordLockView() {
        return passwordLockView;
    }

    public ImagePasswordLockLayout(Context context) {
        super(context);
    }

    public ImagePasswordLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagePasswordLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inputIndicator = findViewById(R.id.password_indicator);
        passwordLockView = findViewById(R.id.password_lock_view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, so the child already has its measured width.
        int width = passwordLockView.getMeasuredWidth();
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);

        // centerY is half the two children's summed heights: a 600 lock view and a 40 indicator
        // give 320, whatever this layout's own height is.
        centerY = (passwordLockView.getMeasuredHeight() + inputIndicator.getMeasuredHeight()) / 2;
        centerX = width / 2;
    }
}
