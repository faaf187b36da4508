/*
 * Shows one local music entry: the placeholder entry reads "无", and a real entry shows its file
 * name when the file exists. On each bind it also marks the model as playing when its path equals
 * the tag held by a TaggedListAdapter.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.note.R;

import app.note.adapter.TaggedListAdapter;
import app.adapter.holder.BaseModelViewHolder;

import java.io.File;

public class LocalMusicViewHolder extends BaseModelViewHolder<LocalMusicModel>
{
    private static int resId = R.layout.item_local_music;
    @BindView(R.id.tv_music_name)
    public TextView mTvMusicName;

    public LocalMusicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(LocalMusicModel item, int position) {
        super.setupView(item, position);
        if(item.isEmpty) {
            mTvMusicName.setText("无");
        } else {
            File musicFile = new File(item.path);
            // A path whose file does not exist leaves the name view unchanged.
            if(musicFile.exists()) {
                mTvMusicName.setText(musicFile.getName());
            }
        }

        // The playing flag is written onto the model, not the view, and stays untouched under any
        // other adapter type; TextUtils.equals treats two nulls as equal.
        if(getAdapter() instanceof TaggedListAdapter) {
            item.playing = TextUtils.equals(((TaggedListAdapter) getAdapter()).getTag(), item.path);
        }
    }
}
