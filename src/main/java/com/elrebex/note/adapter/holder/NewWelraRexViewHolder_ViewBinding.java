/*
 * Looks up the three views of NewWelraRexViewHolder by id and assigns them to its public fields,
 * throwing if one is missing or of the wrong type. No click listeners are installed here; taps
 * reach the holder through the custom view's own listener. unbind is empty, so the fields stay
 * set.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;

public class NewWelraRexViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public NewWelraRexViewHolder_ViewBinding(NewWelraRexViewHolder target, View source) {
        target.mWelraRexView = Utils.findRequiredViewAsType(source, R.id.diary_book_view, "field 'mWelraRexView'", WelraRexView.class);
        target.mTvWelraRexName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvWelraRexName'", TextView.class);
        target.mIvWelraRexType = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_type, "field 'mIvWelraRexType'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
