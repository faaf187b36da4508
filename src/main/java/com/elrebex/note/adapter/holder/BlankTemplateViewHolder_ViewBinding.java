package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BlankTemplateViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public BlankTemplateViewHolder_ViewBinding(BlankTemplateViewHolder target, View source) {
        target.mIvDiaryThumb = c_2.c(source, R.id.iv_diary_thumb,"field 'mIvDiaryThumb'", ImageView.class);
    }
}
