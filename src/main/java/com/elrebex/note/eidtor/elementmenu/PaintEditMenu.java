/*
 * Builds the menu panel for a paint element and closes it through the host: createView inflates
 * the paint_edit_menu layout and binds its click handler, and tapping the complete button clears
 * the host's selection.
 */
package com.elrebex.note.eidtor.elementmenu;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

import app.ui.contract.EditView;
import app.editor.element.BaseElement;
import app.editor.panel.EditPanel;

public class PaintEditMenu extends EditPanel
{
    public PaintEditMenu(EditView host)
    {
        super(host);
    }

    @Override
    public View createView()
    {
        View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.paint_edit_menu, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_complete)
    public void clickHide()
    {
        // Passing null deselects the current element.
        host.selectElement(null);
    }

    @Override
    public void attach(BaseElement element, boolean isNew)
    {
    }
}
