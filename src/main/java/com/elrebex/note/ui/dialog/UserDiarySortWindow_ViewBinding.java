/*
 * Wires UserDiarySortWindow to its layout. Each of the two option views is looked up once, stored
 * into the matching TextView field and given a click handler that calls clickNew or clickHot.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UserDiarySortWindow_ViewBinding implements Unbinder {

    public View tvNewView;

    public View tvHotView;

    @UiThread
    public UserDiarySortWindow_ViewBinding(UserDiarySortWindow target, View source) {
        View view;
        // One lookup serves both the field and the click method: findRequiredView throws if tv_new
        // is missing, and castView throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_new, "field 'mTvNew' and method 'clickNew'");
        target.mTvNew = Utils.castView(view, R.id.tv_new, "field 'mTvNew'", TextView.class);
        tvNewView = view;
        // Debounced, so a rapid second tap is dropped until the main thread re-enables clicks,
        // which avoids two sort notifications for one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickNew();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'clickHot'");
        target.mTvHot = Utils.castView(view, R.id.tv_hot, "field 'mTvHot'", TextView.class);
        tvHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickHot();
            }
        });
    }

    @UiThread
    @CallSuper
    @Override
    public void unbind() {

    }
}
