/*
 * Binds the single music-name text view of LocalMusicViewHolder by id, throwing if the layout
 * lacks it. unbind does nothing, so the holder keeps its view reference.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class LocalMusicViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public LocalMusicViewHolder_ViewBinding(LocalMusicViewHolder target, View source) {
        target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
