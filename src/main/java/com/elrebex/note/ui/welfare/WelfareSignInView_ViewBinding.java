/*
 * Binds WelfareSignInView: assigns the RecyclerView, the description TextView and the sign-in
 * button, and attaches a debounced listener to the button that calls onSigninClick. The view's own
 * constructor runs this binding before setupRecycler, which relies on mRecyclerView being set.
 * unbind() clears the fields, detaches the listener and throws on a second call.
 */
package com.elrebex.note.ui.welfare;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelfareSignInView_ViewBinding implements Unbinder{
    public View mfSigninView;

    private WelfareSignInView target;

    @UiThread
    public WelfareSignInView_ViewBinding(final WelfareSignInView target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mDescTxtView = Utils.findRequiredViewAsType(source, R.id.txt_signin_desc, "field 'mDescTxtView'", TextView.class);
        View view;
        // The button both fills mSigninBtn and receives the click listener, so the untyped view is
        // kept in mfSigninView for unbind().
        view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mSigninBtn' and method 'onSigninClick'");
        target.mSigninBtn = Utils.castView(view, R.id.btn_signin, "field 'mSigninBtn'", Button.class);
        mfSigninView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSigninClick();
            }
        });
    }

    @Override
    public void unbind() {
        WelfareSignInView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mDescTxtView = null;
        target.mSigninBtn = null;

        // Removing the listener stops further clicks from reaching onSigninClick once the target's
        // fields are gone.
        mfSigninView.setOnClickListener(null);
        mfSigninView = null;
    }
}
