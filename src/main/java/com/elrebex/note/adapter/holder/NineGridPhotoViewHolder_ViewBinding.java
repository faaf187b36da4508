/*
 * Looks up the photo grid and date text of NineGridPhotoViewHolder by id and stores them in its
 * public fields, throwing if either is missing. unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class NineGridPhotoViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public NineGridPhotoViewHolder_ViewBinding(NineGridPhotoViewHolder target, View source) {
        target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mRvPhotos'", RecyclerView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
