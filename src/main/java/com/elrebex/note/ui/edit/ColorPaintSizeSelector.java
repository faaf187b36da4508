/*
 * Size picker with eight choices. It keeps PaintSizeSelector's first four size views and adds four
 * more from the color-size layout, and taps on the new views report indexes 4 to 7 through the
 * inherited listener.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.note.R;

public class ColorPaintSizeSelector extends PaintSizeSelector {

    @BindView(R.id.size4)
    public View mSize4;
    @BindView(R.id.size5)
    public View mSize5;
    @BindView(R.id.size6)
    public View mSize6;
    @BindView(R.id.size7)
    public View mSize7;

    public ColorPaintSizeSelector(Context context) {
        super(context);
    }

    @Override
    public void inflateView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_selector_size_color, null);
    }

    @Override
    public void updateSelection(int index) {
        // Exactly one view is selected for an index from 0 to 7; any other index leaves all eight
        // unselected.
        mSize0.setSelected(index == 0);
        mSize1.setSelected(index == 1);
        mSize2.setSelected(index == 2);
        mSize3.setSelected(index == 3);

        mSize4.setSelected(index == 4);
        mSize5.setSelected(index == 5);
        mSize6.setSelected(index == 6);
        mSize7.setSelected(index == 7);
    }

    /**
     * ColorPaintSizeSelector_ViewBinding wires this to a debounced click on the size4 view, and
     * the same holds for the other three.
     */
    @OnClick(R.id.size4)
    public void clickSize4() {
        mListener.onSizeSelected(4);
    }

    @OnClick(R.id.size5)
    public void clickSize5() {
        mListener.onSizeSelected(5);
    }

    @OnClick(R.id.size6)
    public void clickSize6() {
        mListener.onSizeSelected(6);
    }

    @OnClick(R.id.size7)
    public void clickSize7() {
        mListener.onSizeSelected(7);
    }
}
