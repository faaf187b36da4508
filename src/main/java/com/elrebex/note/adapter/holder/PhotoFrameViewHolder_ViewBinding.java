/*
 * Looks up the two PhotoFrameViewHolder views by id, the frame as an ImageView and the placeholder
 * as a plain View, and fails if either is missing. Unbinding leaves both fields set.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PhotoFrameViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public PhotoFrameViewHolder_ViewBinding(PhotoFrameViewHolder photoFrameViewHolder, View view) {
        photoFrameViewHolder.mIvFrame = Utils.findRequiredViewAsType(view, R.id.ivFrame, "field 'mIvFrame'", ImageView.class);
        photoFrameViewHolder.mFrameNoneView = Utils.findRequiredView(view, R.id.frameNoneView, "field 'mFrameNoneView'");
    }

    @Override
    public void unbind() {
    }
}
