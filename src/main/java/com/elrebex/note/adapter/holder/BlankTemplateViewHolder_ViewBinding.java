package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BlankTemplateViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public BlankTemplateViewHolder_ViewBinding(BlankTemplateViewHolder target, View source) {
        target.mIvDiaryThumb = Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb,"field 'mIvDiaryThumb'", ImageView.class);
    }
}
