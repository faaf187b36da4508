package com.elrebex.note.ui.welfare;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelfareGamesView_ViewBinding implements Unbinder{
    public View mfPlayView;

    @UiThread
    public WelfareGamesView_ViewBinding(final WelfareGamesView target, View source) {
        target.mDescTxtView = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'mDescTxtView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_play, "method 'OnPlayClick'");
        mfPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnPlayClick();
            }
        });
    }
}
