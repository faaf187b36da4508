package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class DiarySavePopupWindow_ViewBinding implements Unbinder {
    public View tagContentView;
    public View dateTimeView;
    public View saveView;
    public View tagIconView;

    @UiThread
    public DiarySavePopupWindow_ViewBinding(final DiarySavePopupWindow target, View source) {
        target.mRvWelraRex = c_2.c(source, R.id.rv_diary_book, "field 'mRvWelraRex'", RecyclerView.class);

        View view = c_2.b(source, R.id.tv_tag_content, "field 'mTvTagContent' and method 'clickTagContent'");
        target.mTvTagContent = c_2.a(view, R.id.tv_tag_content, "field 'mTvTagContent'", TextView.class);
        tagContentView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickTagContent();
            }
        });

        target.mTvTitle = c_2.c(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtDiaryTitle = c_2.c(source, R.id.et_diary_title, "field 'mEtDiaryTitle'", EditText.class);

        view = c_2.b(source, R.id.tv_date_time, "field 'mTvDateTime' and method 'clickDatetime'");
        target.mTvDateTime = c_2.a(view, R.id.tv_date_time, "field 'mTvDateTime'", TextView.class);
        dateTimeView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickDatetime();
            }
        });

        target.mMaskView = c_2.b(source, R.id.mask_view, "field 'mMaskView'");

        view = c_2.b(source, R.id.tv_save, "field 'mTvSave' and method 'clickSave'");
        target.mTvSave = c_2.a(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickSave();
            }
        });

        target.mTvTag = c_2.c(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);

        view = c_2.b(source, R.id.iv_tag, "field 'mIvTag' and method 'clickTagIcon'");
        target.mIvTag = c_2.a(view, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
        tagIconView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickTagIcon();
            }
        });
    }

}
