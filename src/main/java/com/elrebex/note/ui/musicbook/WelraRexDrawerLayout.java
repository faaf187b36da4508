/*
 * A DrawerLayout that handles touches only while its start drawer is open. While the drawer is
 * closed, both interception and its own touch handling return false, so the touch is neither taken
 * from the content nor consumed here.
 */
package com.elrebex.note.ui.musicbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class WelraRexDrawerLayout extends DrawerLayout {
    public WelraRexDrawerLayout(Context context) {
        super(context);
    }

    public WelraRexDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isDrawerOpen is checked first, so the base handler is not called at all while the start
        // drawer is closed.
        return isDrawerOpen(Gravity.START) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isDrawerOpen(Gravity.START) && super.onTouchEvent(ev);
    }
}
