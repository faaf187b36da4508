/*
 * Finds the five views of the recommended diary-book card in the row's root view and assigns them
 * to the holder's fields. None of them gets a listener, and unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;

public class RecommendWelraRexViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public RecommendWelraRexViewHolder_ViewBinding(final RecommendWelraRexViewHolder target, View source) {
        // findRequiredViewAsType both finds and casts each view; a missing id or a wrong view
        // class fails with the field name given in the description.
        target.mWelraRexView = Utils.findRequiredViewAsType(source, R.id.welrarex_view, "field 'mWelraRexView'", WelraRexView.class);
        target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvWelraRexName = Utils.findRequiredViewAsType(source, R.id.tv_welrarex_name, "field 'mTvWelraRexName'", TextView.class);
        target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
