/*
 * Wires a BgmViewHolder to its row view. The constructor fills the holder's three view fields and
 * routes taps on the play icon to play(). unbind() undoes this, and may run only once. The play
 * view is kept here so its listener can be removed on unbind.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BgmViewHolder_ViewBinding implements Unbinder {
    public View playView;

    private BgmViewHolder target;

    @UiThread
    public BgmViewHolder_ViewBinding(final BgmViewHolder target, View source) {
        this.target = target;
        // Required lookups throw if the id is missing from the layout, so a layout edit that drops
        // a view fails at bind time.
        target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
        View playView = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'play'");
        target.mIvPlay = Utils.castView(playView, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        this.playView = playView;
        // Debounced, so near-simultaneous taps don't call play() twice.
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play();
            }
        });
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        BgmViewHolder target = this.target;
        // A second unbind() is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMusicName = null;
        target.mIvPlay = null;
        target.mIvCheck = null;

        // Clearing the listener drops the anonymous class's reference to the holder.
        playView.setOnClickListener(null);
        playView = null;
    }
}
