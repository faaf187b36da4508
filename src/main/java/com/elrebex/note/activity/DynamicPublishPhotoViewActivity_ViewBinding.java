package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import com.elrebex.note.R;

public class DynamicPublishPhotoViewActivity_ViewBinding extends PhotoViewActivity_ViewBinding {
    public View deleteView;

    public View backView;

    @UiThread
    public DynamicPublishPhotoViewActivity_ViewBinding(final DynamicPublishPhotoViewActivity target, View source) {
        super(target, source);

        View view;
        target.mTvTitle = c_2.c(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = c_2.b(source, R.id.iv_delete, "method 'clickDelete'");
        deleteView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickDelete();
            }
        });
        view = c_2.b(source, R.id.iv_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickBack();
            }
        });
    }
}
