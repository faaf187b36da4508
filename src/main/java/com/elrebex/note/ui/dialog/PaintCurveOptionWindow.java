/*
 * Option window with two choices, curve and line, whose views PaintCurveOptionWindow_ViewBinding
 * links to these click handlers.
 */
package com.elrebex.note.ui.dialog;

import butterknife.OnClick;

import app.core.note.window.option.BaseOptionWindow;

public class PaintCurveOptionWindow extends BaseOptionWindow
{
    @OnClick
    public void curve()
    {
        throw null;
    }

    @OnClick
    public void line()
    {
        throw null;
    }

    protected PaintCurveOptionWindow()
    {
        super(null);
    }
}
