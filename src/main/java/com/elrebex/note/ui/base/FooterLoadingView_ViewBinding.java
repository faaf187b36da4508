/*
 * ButterKnife binding that looks up the image view and the text view by id in source and stores
 * them in the target's fields. It fails if either view is missing or has another type. unbind
 * clears those fields and drops the target.
 */
package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FooterLoadingView_ViewBinding implements Unbinder {
    private FooterLoadingView target;

    @UiThread
    public FooterLoadingView_ViewBinding(FooterLoadingView target, View source) {
        this.target = target;
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mTvLoadDone = Utils.findRequiredViewAsType(source, R.id.tv_load_done, "field 'mTvLoadDone'", TextView.class);
    }

    @Override
    public void unbind() {
        FooterLoadingView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoading = null;
        target.mTvLoadDone = null;
    }
}
