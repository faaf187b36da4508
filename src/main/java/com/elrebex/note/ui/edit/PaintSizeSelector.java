/*
 * Builds a four-button brush-size picker from a layout, binds the buttons with ButterKnife, and
 * reports each tap as an index from 0 to 3 to a registered listener. Taps do not change which
 * button looks selected. The owner decides the current size and shows it with updateSelection.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elrebex.note.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PaintSizeSelector
{
    /**
     * The click handlers call this directly, so a listener must be set before any button can be
     * tapped.
     */
    public OnSizeSelectListener mListener;

    @BindView(R.id.btn_paint_size0)
    public View mSize0;

    @BindView(R.id.btn_paint_size1)
    public View mSize1;

    @BindView(R.id.btn_paint_size2)
    public View mSize2;

    @BindView(R.id.btn_paint_size3)
    public View mSize3;

    public View mRootView;
    public Context mContext;

    public PaintSizeSelector(Context context)
    {
        mContext = context;
        // Inflation must come before bind, because bind looks up the four buttons inside
        // mRootView.
        inflateView();
        ButterKnife.bind(this, mRootView);
    }

    public View getRootView()
    {
        return mRootView;
    }

    public void inflateView()
    {
        // Inflated with a null parent, so the root stays detached until the caller adds it from
        // getRootView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_paint_size_selector, null);
    }

    public void updateSelection(int index)
    {
        // For an index from 0 to 3, exactly one button ends up selected. Any other value, such as
        // -1, clears all four.
        mSize0.setSelected(index == 0);
        mSize1.setSelected(index == 1);
        mSize2.setSelected(index == 2);
        mSize3.setSelected(index == 3);
    }

    @OnClick(R.id.btn_paint_size0)
    public void clickSize0()
    {
        // Only the index is reported. The highlight stays where it was until updateSelection is
        // called.
        mListener.onSizeSelected(0);
    }

    @OnClick(R.id.btn_paint_size1)
    public void clickSize1()
    {
        mListener.onSizeSelected(1);
    }

    @OnClick(R.id.btn_paint_size2)
    public void clickSize2()
    {
        mListener.onSizeSelected(2);
    }

    @OnClick(R.id.btn_paint_size3)
    public void clickSize3()
    {
        mListener.onSizeSelected(3);
    }

    public void setOnSizeSelectListener(OnSizeSelectListener listener)
    {
        mListener = listener;
    }

    public interface OnSizeSelectListener
    {
        void onSizeSelected(int sizeIndex);
    }
}
