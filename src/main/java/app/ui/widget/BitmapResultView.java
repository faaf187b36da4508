/*
 * Forwards each bitmap result to an optional ElementCallback with the updateCache flag unchanged,
 * and leaves view creation entirely to the base class.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.diy.element.ElementCallback;

public class BitmapResultView extends BaseResultView {
    public ElementCallback callback;

    @Override
    public void onBitmapResult(Bitmap bitmap, boolean updateCache) {
        // Results that arrive before setCallback is called are dropped.
        if (callback != null) {
            callback.onBitmapChanged(bitmap, updateCache);
        }
    }

    @Override
    public View createView(Context context) {
        return super.createView(context);
    }

    public void setCallback(ElementCallback callback) {
        this.callback = callback;
    }
}
