package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BgmViewHolder_ViewBinding implements Unbinder {
    public View playView;

    @UiThread
    public BgmViewHolder_ViewBinding(final BgmViewHolder target, View source) {
        target.mTvMusicName = c_2.c(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
        View playView = c_2.b(source, R.id.iv_play, "field 'mIvPlay' and method 'play'");
        target.mIvPlay = c_2.a(playView, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        this.playView = playView;
        playView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.play();
            }
        });
        target.mIvCheck = c_2.c(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }
}
