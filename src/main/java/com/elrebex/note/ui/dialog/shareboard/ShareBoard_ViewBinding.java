/*
 * Binds ShareBoard's two RecyclerViews into its fields and routes taps on the cancel row to
 * clickCancel through a debounced listener.
 */
package com.elrebex.note.ui.dialog.shareboard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class ShareBoard_ViewBinding implements Unbinder {

    public View cancelView;

    @UiThread
    public ShareBoard_ViewBinding(ShareBoard target, View source) {
        // Both lookups throw at bind time if the id is missing or the view is not a RecyclerView;
        // ShareBoard.initView uses these fields right after binding.
        target.mRvShareItem = Utils.findRequiredViewAsType(source, R.id.rv_share_item, "field 'mRvShareItem'", RecyclerView.class);
        target.mRvFunctionItem = Utils.findRequiredViewAsType(source, R.id.rv_function_item, "field 'mRvFunctionItem'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'clickCancel'");
        cancelView = view;
        // Debouncing keeps a quick double tap on the cancel row from calling clickCancel, and so
        // onCancel, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCancel();
            }
        });
    }

    @UiThread
    @CallSuper
    @Override
    public void unbind() {

    }
}
