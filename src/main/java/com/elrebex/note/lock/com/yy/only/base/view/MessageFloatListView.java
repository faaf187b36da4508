package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of notification messages that WindowManagerContainerView slides over the lock screen. */
public class MessageFloatListView extends ListView {
    public MessageFloatListView(Context context) {
        super(context);
    }

    public MessageFloatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageFloatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
