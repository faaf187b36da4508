/*
 * Links the complete button in the paint edit menu's layout to PaintEditMenu.clickHide, and
 * removes that link on unbind.
 */
package com.elrebex.note.eidtor.elementmenu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PaintEditMenu_ViewBinding implements Unbinder {
    public View completeView;

    @UiThread
    public PaintEditMenu_ViewBinding(final PaintEditMenu target, View source) {
        View view;
        // Required lookup, so the layout must contain iv_complete; the string names the bound
        // method for the lookup's error message.
        view = Utils.findRequiredView(source, R.id.iv_complete, "method 'clickHide'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHide();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Detaches the listener so the button no longer calls into the menu after unbinding.
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
