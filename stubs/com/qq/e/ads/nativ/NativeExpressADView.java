// Stand-in for Tencent GDT ads SDK (com.qq.e): a rendered express (banner) ad view (never handed out here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Lays the ad out in this view; a stand-in view holds no ad, so there is nothing to draw. */
    public void render() {
        requestLayout();
    }

    public void destroy() {
        removeAllViews();
    }
}
