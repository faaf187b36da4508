/*
 * Resolves the like-count DiffColorTextView into UserHomeLikeDialog and makes a tap on the close
 * icon call clickClose, with rapid repeat taps debounced.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.DiffColorTextView;

public class UserHomeLikeDialog_ViewBinding implements Unbinder {

    public View closeView;

    @UiThread
    public UserHomeLikeDialog_ViewBinding(UserHomeLikeDialog target, View source) {
        // Throws at bind time if tv_like_num is missing or is not a DiffColorTextView.
        target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", DiffColorTextView.class);
        View view;
        // The close icon has no field in the dialog; only closeView here keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickClose();
            }
        });
    }

    @UiThread
    @CallSuper
    @Override
    public void unbind() {

    }
}
