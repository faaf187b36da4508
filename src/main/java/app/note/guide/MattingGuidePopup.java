/*
 * Shows a full-screen guide overlay as a popup. The constructor builds a MattingGuideView as the
 * content, showAtPosition picks the step it shows and centres the popup on the anchor's window,
 * and the view's finish callback dismisses the popup.
 */
package app.note.guide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.note.ui.noviceguide.MattingGuideView;

import app.dialog.base.BasePopupWindow;
import app.util.ScreenUtils;

public class MattingGuidePopup extends BasePopupWindow implements MattingGuideView.OnGuideFinishListener {
    public MattingGuideView guideView;
    public Context context;

    public MattingGuidePopup(Context context) {
        super(context);
        this.context = context;
        setupPopup();
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    /**
     * Runs from the constructor after the context field is stored, because the guide view is built
     * from that field.
     */
    public final void setupPopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        guideView = new MattingGuideView(context);
        guideView.setOnGuideFinishListener(this);
        setContentView(guideView);

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setClippingEnabled(false);
    }

    public void showAtPosition(View anchor, int type) {
        guideView.setIndex(type);
        // The y offset moves the centred popup up by the status bar height; a 72 px bar gives y =
        // -72.
        super.showAtLocation(anchor, Gravity.CENTER, 0, -ScreenUtils.getStatusBarHeight(anchor.getContext()));
    }
}
