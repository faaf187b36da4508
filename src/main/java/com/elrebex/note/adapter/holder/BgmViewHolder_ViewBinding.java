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

    @UiThread
    public BgmViewHolder_ViewBinding(final BgmViewHolder target, View source) {
        target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
        View playView = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'play'");
        target.mIvPlay = Utils.castView(playView, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        this.playView = playView;
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play();
            }
        });
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }
}
