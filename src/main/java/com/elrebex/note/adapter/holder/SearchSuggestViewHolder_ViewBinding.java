/*
 * Finds the suggestion row's FlowLayout in its root view and assigns it to the holder's field.
 * unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.FlowLayout;

public class SearchSuggestViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public SearchSuggestViewHolder_ViewBinding(final SearchSuggestViewHolder target, View source) {
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
    }

    @Override
    public void unbind() {
    }
}
