/*
 * Fills BookJacketViewHolder's jacket image, name and check-mark fields from the row view when
 * constructed, and clears them on unbind(). It sets no click listeners.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BookJacketViewHolder_ViewBinding implements Unbinder {
    private BookJacketViewHolder target;

    @UiThread
    public BookJacketViewHolder_ViewBinding(BookJacketViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or the view has the wrong type, so layout
        // mismatches surface here.
        target.mIvJacket = Utils.findRequiredViewAsType(source, R.id.iv_jacket, "field 'mIvJacket'", ImageView.class);
        target.mTvJacketName = Utils.findRequiredViewAsType(source, R.id.tv_jacket_name, "field 'mTvJacketName'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        BookJacketViewHolder target = this.target;
        // Calling unbind() a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvJacket = null;
        target.mTvJacketName = null;
        target.mIvCheck = null;
    }
}
