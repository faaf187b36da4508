package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PhotoFrameViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public PhotoFrameViewHolder_ViewBinding(PhotoFrameViewHolder photoFrameViewHolder, View view) {
        photoFrameViewHolder.mIvFrame = c_2.c(view, R.id.ivFrame, "field 'mIvFrame'", ImageView.class);
        photoFrameViewHolder.mFrameNoneView = c_2.b(view, R.id.frameNoneView, "field 'mFrameNoneView'");
    }

    @Override
    public void unbind() {
    }
}
