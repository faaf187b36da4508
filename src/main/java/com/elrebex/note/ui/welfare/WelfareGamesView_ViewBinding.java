/*
 * Binds WelfareGamesView: assigns its description TextView and attaches a debounced click listener
 * to the play button that calls OnPlayClick. unbind() clears the field, removes that listener and
 * throws if called a second time.
 */
package com.elrebex.note.ui.welfare;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelfareGamesView_ViewBinding implements Unbinder{
    public View mfPlayView;

    private WelfareGamesView target;

    @UiThread
    public WelfareGamesView_ViewBinding(final WelfareGamesView target, View source) {
        this.target = target;
        target.mDescTxtView = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'mDescTxtView'", TextView.class);
        // The play button is not stored on the target, only in mfPlayView, which is what lets
        // unbind() detach its listener.
        View view = Utils.findRequiredView(source, R.id.btn_play, "method 'OnPlayClick'");
        mfPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnPlayClick();
            }
        });
    }

    @Override
    public void unbind() {
        WelfareGamesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescTxtView = null;

        mfPlayView.setOnClickListener(null);
        mfPlayView = null;
    }
}
