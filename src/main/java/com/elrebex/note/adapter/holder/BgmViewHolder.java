/*
 * Binds a BgmModel to a music row. The name is always shown. For a row with a URL, the play icon
 * shows whether the adapter's tag matches that URL, and the check mark mirrors the holder's
 * selection. A tap on the play icon goes to the adapter as a "play" event, so playback is left to
 * whoever listens there.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.holder.BaseModelViewHolder;
import app.note.adapter.TaggedListAdapter;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.note.R;

public class BgmViewHolder extends BaseModelViewHolder<BgmModel> {
    private static int resId = 2131493155;

    @BindView(R.id.tv_music_name)
    public TextView mTvMusicName;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
    @BindView(R.id.iv_check)
    public ImageView mIvCheck;

    public BgmViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick(R.id.iv_play)
    public void play() {
        // Uses getAdapterPosition rather than the bind-time position, so the event names the row's
        // current slot.
        getAdapter().notifyItemEvent("play", mIvPlay, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(BgmModel model, int position) {
        super.setupView(model, position);

        mTvMusicName.setText(model.getMusicName());
        // An empty or null URL ends the bind here, so for such rows the play icon, playing flag
        // and selection are not updated.
        if (TextUtils.isEmpty(model.getMusicUrl())) {
            return;
        }
        // The playing state is only worked out when the adapter carries a tag. For example, tag
        // "a.mp3" with URL "a.mp3" marks the model playing, while URL "b.mp3" clears it.
        if (getAdapter() instanceof TaggedListAdapter) {
            TaggedListAdapter adapter = (TaggedListAdapter) getAdapter();
            String tag = adapter.getTag();
            // An id of -1 gets its own icon and leaves the playing flag as it was.
            if (model.getMusicId() == -1) {
                mIvPlay.setImageResource(2131231813);
            } else if (model.getMusicUrl().equals(tag)) {
                model.setPlaying(true);
                mIvPlay.setImageResource(2131231844);
            } else {
                model.setPlaying(false);
                mIvPlay.setImageResource(2131231843);
            }
        }
        //选中状态设置
        mIvCheck.setSelected(mSelected);
        // The model's flag is copied from the holder so later reads of the model agree with what
        // the check mark shows.
        model.setSelected(mSelected);
    }
}
