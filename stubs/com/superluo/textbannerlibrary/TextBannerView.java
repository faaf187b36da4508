// Stand-in for TextBannerView (com.superluo.textbannerlibrary): shows its texts one at a time, cycling them while started.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends RelativeLayout {
    private static final int INTERVAL = 3000;
    private final ViewFlipper flipper;
    private boolean started;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(INTERVAL);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDatas(List<String> datas) {
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (datas == null) {
            return;
        }
        for (String text : datas) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine(true);
            view.setGravity(Gravity.CENTER_VERTICAL);
            flipper.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (started) {
            startViewAnimator();
        }
    }

    public void startViewAnimator() {
        started = true;
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }

    public void stopViewAnimator() {
        started = false;
        flipper.stopFlipping();
    }
}
