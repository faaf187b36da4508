/*
 * Attaches a cover holder to its inflated row by finding the VIP badge, the selection check and
 * the BookCoverView by id and writing them into the holder's fields. Each lookup is required and
 * type-checked, so the layout must contain all three ids with matching view types.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.BookCoverView;

public class WelraRexCoverViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public WelraRexCoverViewHolder_ViewBinding(WelraRexCoverViewHolder target, View view) {
        target.mIvVip = Utils.findRequiredViewAsType(view, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvSelected = Utils.findRequiredViewAsType(view, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
        target.mWelraRexView = Utils.findRequiredViewAsType(view, R.id.diary_book_view, "field 'mWelraRexView'", BookCoverView.class);
    }

    @Override
    public void unbind() {
    }
}
