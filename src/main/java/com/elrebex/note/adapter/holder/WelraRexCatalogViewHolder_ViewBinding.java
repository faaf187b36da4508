/*
 * Connects a catalog row holder to its layout by looking up the title and index TextViews by id
 * and assigning them to the holder's public fields; a missing id or a wrong view type makes the
 * lookup fail with the field name in its message.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelraRexCatalogViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public WelraRexCatalogViewHolder_ViewBinding(WelraRexCatalogViewHolder target, View view) {
        target.mTvDiaryTitle = Utils.findRequiredViewAsType(view, R.id.tv_diary_title, "field 'mTvDiaryTitle'", TextView.class);
        target.mTvDiaryIndex = Utils.findRequiredViewAsType(view, R.id.tv_diary_index, "field 'mTvDiaryIndex'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
