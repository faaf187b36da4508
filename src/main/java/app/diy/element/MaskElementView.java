/*
 * A fixed overlay of type 64 that covers its parent with black at alpha 125 of 255, darkening
 * whatever lies below. Moving, rotating, scaling, deleting and selecting are all switched off.
 */
package app.diy.element;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class MaskElementView extends BaseElementView {

    public MaskElementView(Context context) {
        super(context, 64);
        View content = new View(context);
        content.setBackgroundColor(Color.argb(125, 0, 0, 0));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(layoutParams);
        addContent(content);

        setHorizontalTranslatable(false);
        setVerticalTranslatable(false);
        setRotatable2(false);
        setScalable(false);
        setDeleteButtonShown(false);
        setSelectable(false);
    }
}
