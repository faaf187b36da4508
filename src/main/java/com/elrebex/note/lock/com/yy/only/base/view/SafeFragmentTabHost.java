/*
 * A FragmentTabHost that catches any IllegalStateException thrown while attaching to a window or
 * switching tabs, prints its stack trace, and carries on.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

public class SafeFragmentTabHost extends FragmentTabHost {
    public SafeFragmentTabHost(Context context) {
        super(context);
    }

    public SafeFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If super throws, the rest of its attach work is skipped.
     */
    @Override
    public void onAttachedToWindow() {
        // 捕获FragmentTabHost可能抛出的IllegalStateException
        try {
            super.onAttachedToWindow();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * If super throws, the tab switch stops partway.
     */
    @Override
    public void onTabChanged(String tabId) {
        // 捕获FragmentTabHost可能抛出的IllegalStateException
        try {
            super.onTabChanged(tabId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
