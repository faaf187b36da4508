/*
 * Hosts a lock view inside a container, with a tip text beside it, and reports the centre of that
 * content as a CenterProvider. onFinishInflate finds both children by id, so the inflated layout
 * must supply them before measuring or setLockView runs.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.note.R;

import app.ui.widget.CenterProvider;
import app.util.ScreenUtils;

public class LockElementBaseLayout extends LinearLayout implements CenterProvider {
    public TextView tripTextView;
    public ViewGroup lockContainer;

    public int centerX;
    public int centerY;

    public LockElementBaseLayout(Context context) {
        super(context);
    }

    public LockElementBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockElementBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        lockContainer = findViewById(R.id.lock_container);
        tripTextView = findViewById(R.id.lock_container_trip_tv);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is narrowed to the container's. The centre uses the container height plus the
        // tip height, plus a 19 dp gap only while the tip is visible: 1001 + 40 + 57 on a 3x
        // density screen gives centerY 549.
        int width = lockContainer.getMeasuredWidth();
        setMeasuredDimension(width, getMeasuredHeight());

        int height = lockContainer.getMeasuredHeight() + tripTextView.getMeasuredHeight() + (tripTextView.getVisibility() == View.VISIBLE ? ScreenUtils.dpToPx(19.0F) : 0);
        centerY = height / 2;
        centerX = width / 2;
    }

    @Override
    public int getCenterX() {
        return centerX;
    }

    @Override
    public int getCenterY() {
        return centerY;
    }

    public void setPasswordTripViewContent(int content) {
        if (tripTextView != null) {
            tripTextView.setText(content);
        }
    }

    public void setPasswordTripViewVisibility(int visibility) {
        if (tripTextView != null) {
            tripTextView.setVisibility(visibility);
        }
    }

    public void setLockView(View view) {
        lockContainer.addView(view);
    }

    public View getTripView() {
        return tripTextView;
    }

    public View getLockView() {
        return lockContainer;
    }
}
