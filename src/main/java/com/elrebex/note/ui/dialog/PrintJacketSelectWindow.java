/*
 * Fade popup holding a single recycler view, rv_diary_book, which its ViewBinding stores in
 * mRvWelraRex.
 */
package com.elrebex.note.ui.dialog;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrebex.note.R;

import app.dialog.FadePopup;

public class PrintJacketSelectWindow extends FadePopup
{
    @BindView(R.id.rv_diary_book)
    public RecyclerView mRvWelraRex;

    protected PrintJacketSelectWindow()
    {
        super(null);
    }
}
