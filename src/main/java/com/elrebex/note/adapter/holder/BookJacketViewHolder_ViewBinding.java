package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BookJacketViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public BookJacketViewHolder_ViewBinding(BookJacketViewHolder target, View source) {
        target.mIvJacket = Utils.findRequiredViewAsType(source, R.id.iv_jacket, "field 'mIvJacket'", ImageView.class);
        target.mTvJacketName = Utils.findRequiredViewAsType(source, R.id.tv_jacket_name, "field 'mTvJacketName'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }
}
