/*
 * Option window offering four size choices. Views fl_size0 to fl_size3 are bound to mSize0 to
 * mSize3, and a click on each runs the matching size handler.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.note.R;

import app.core.note.window.option.BaseOptionWindow;

public class PaintSizeOptionWindow extends BaseOptionWindow
{
    @BindView(R.id.fl_size0)
    public View mSize0;
    @BindView(R.id.fl_size1)
    public View mSize1;
    @BindView(R.id.fl_size2)
    public View mSize2;
    @BindView(R.id.fl_size3)
    public View mSize3;

    @OnClick
    public void size0Click()
    {
        throw null;
    }

    @OnClick
    public void size1Click()
    {
        throw null;
    }

    @OnClick
    public void size2Click()
    {
        throw null;
    }

    @OnClick
    public void size3Click()
    {
        throw null;
    }

    protected PaintSizeOptionWindow()
    {
        super(null);
    }
}
