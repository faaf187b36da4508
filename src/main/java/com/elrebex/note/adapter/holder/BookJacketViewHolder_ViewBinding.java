package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BookJacketViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public BookJacketViewHolder_ViewBinding(BookJacketViewHolder target, View source) {
        target.mIvJacket = c_2.c(source, R.id.iv_jacket, "field 'mIvJacket'", ImageView.class);
        target.mTvJacketName = c_2.c(source, R.id.tv_jacket_name, "field 'mTvJacketName'", TextView.class);
        target.mIvCheck = c_2.c(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }
}
