/*
 * Binds WelfareInviteView: assigns the banner, the coin TextView and the invite button, and
 * attaches a debounced listener to the button that calls onInviteClick. unbind() clears the three
 * fields, detaches that listener and throws if called a second time.
 */
package com.elrebex.note.ui.welfare;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.superluo.textbannerlibrary.TextBannerView;

public class WelfareInviteView_ViewBinding implements Unbinder{
    public View mfInviteView;

    private WelfareInviteView target;

    @UiThread
    public WelfareInviteView_ViewBinding(final WelfareInviteView target, View source) {
        this.target = target;
        target.mTxtViewBanner = Utils.findRequiredViewAsType(source, R.id.txt_view_banner, "field 'mTxtViewBanner'", TextBannerView.class);
        target.mCoinNumTextView = Utils.findRequiredViewAsType(source, R.id.txt_count_down, "field 'mCoinNumTextView'", TextView.class);
        View view;
        // The button both fills mInviteBtn and receives the click listener. It is therefore looked
        // up first and cast afterwards, keeping the untyped view for the listener.
        view = Utils.findRequiredView(source, R.id.btn_invite, "field 'mInviteBtn' and method 'onInviteClick'");
        target.mInviteBtn = Utils.castView(view, R.id.btn_invite, "field 'mInviteBtn'", Button.class);
        mfInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInviteClick();
            }
        });
    }

    @Override
    public void unbind() {
        WelfareInviteView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtViewBanner = null;
        target.mCoinNumTextView = null;
        // The field is cleared before the listener below is removed, which is why the same view is
        // also held in mfInviteView.
        target.mInviteBtn = null;

        mfInviteView.setOnClickListener(null);
        mfInviteView = null;
    }
}
