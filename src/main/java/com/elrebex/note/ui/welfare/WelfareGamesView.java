/*
 * Custom LinearLayout for the games welfare card. It inflates its layout, binds its views, fills
 * the description with a random number and reports play-button clicks to an optional
 * WelfareCallback.
 */
package com.elrebex.note.ui.welfare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

import app.diary.WelfareTaskManager;

import java.util.Random;

public class WelfareGamesView extends LinearLayout {
    @BindView(R.id.txt_desc)
    public TextView mDescTxtView = null;
    public WelfareTaskManager.WelfareCallback listener = null;

    public WelfareGamesView(@NonNull Context context) {
        this(context, null);
    }

    public WelfareGamesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareGamesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_games, this);
        // Must come after inflate, since binding looks the ids up among the children just added.
        // It must also come before updateDesc, which writes to mDescTxtView.
        ButterKnife.bind(this);

        //更新描述
        updateDesc();
    }

    @OnClick(R.id.btn_play)
    public void OnPlayClick() {
        if (listener != null) {
            // Forwards code 4 with success true and a null message; with no listener set, the
            // click does nothing.
            listener.onTaskResultMessage(4, true, null);
        }
    }

    public void updateDesc() {
        //活动描述
        Random random = new Random();
        // nextInt(30000) yields 0 to 29999, so the number shown ranges from 170000 to 199999 and
        // changes on each call.
        String descText = String.format(getResources().getString(R.string.welfare_play_description), 170000 + random.nextInt(30000));
        mDescTxtView.setText(descText);
    }

    public void setListener(WelfareTaskManager.WelfareCallback listener) {
        this.listener = listener;
    }
}
