/*
 * Finds the history text view and the delete icon in the row's root view and assigns them to the
 * holder. No listeners are added here, and unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class SearchHistoryViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public SearchHistoryViewHolder_ViewBinding(final SearchHistoryViewHolder target, View source) {
        target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
