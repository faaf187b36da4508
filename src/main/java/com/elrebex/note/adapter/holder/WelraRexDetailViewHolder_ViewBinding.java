/*
 * Wires a book-detail holder to its row. The three display fields are looked up by id, and the
 * play image gets a debouncing click listener that calls the holder's clickPlay. The play view is
 * kept in a field so that unbind can remove that listener and drop the reference.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;

public class WelraRexDetailViewHolder_ViewBinding implements Unbinder {
    public View playView;

    @UiThread
    public WelraRexDetailViewHolder_ViewBinding(final WelraRexDetailViewHolder target, View view) {
        target.mWelraRexView = Utils.findRequiredViewAsType(view, R.id.diary_book_view, "field 'mWelraRexView'", WelraRexView.class);
        target.mTvWelraRexName = Utils.findRequiredViewAsType(view, R.id.tv_diary_book_name, "field 'mTvWelraRexName'", TextView.class);
        target.mTvDiaryNum = Utils.findRequiredViewAsType(view, R.id.tv_diary_num, "field 'mTvDiaryNum'", TextView.class);
        // The parameter is reused to hold the play view, so the field lookups above must run first
        // while it still refers to the whole row.
        view = Utils.findRequiredView(view, R.id.iv_play, "method 'clickPlay'");
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlay();
            }
        });
    }

    @Override
    public void unbind() {
        playView.setOnClickListener(null);
        playView = null;
    }
}
