/*
 * Builds a popup panel that shows the ColorData palette in a horizontal grid of three rows. When a
 * color is tapped, its index and animation flag go to whichever listener was set. The constructor
 * inflates the layout and binds the views straight away, so mHost must already return its activity
 * at that point. The adapter's callback passes through onColorSelected to mOnColorSelectListener,
 * which can be set at any later time. The hide control clears the host's stage and then marks the
 * host as saving.
 */
package com.elrebex.note.eidtor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.ui.contract.EditView;
import app.core.note.ColorData;
import app.note.adapter.ColorPickerAdapter;
import com.elrebex.note.activity.SpaceItemDecoration;

public class WallpaperColorMenu
{
    /**
     * Filled by ButterKnife.bind in initViews, which the constructor runs, so it is set once
     * construction returns.
     */
    @BindView(R.id.rv_color)
    public RecyclerView mRvColor;

    public Context mContext;
    public EditView mHost;
    public View mRootView;
    public ColorPickerAdapter.ColorSelectListener mOnColorSelectListener;
    public String[] mColors = ColorData.COLORS;
    public String[] mColorValues = ColorData.COLOR_VALUES;

    public WallpaperColorMenu(Context context, EditView editView)
    {
        mContext = context;
        mHost = editView;
        initViews();
    }

    /**
     * A fixed popup height in pixels, converted from 184 dp at the device's density.
     */
    public int getPopupHeight()
    {
        return ScreenUtils.dpToPx(184.0F);
    }

    public View getRootView()
    {
        return mRootView;
    }

    public final void initViews()
    {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.element_color_menu, null);
        ButterKnife.bind(this, mRootView);

        // With a HORIZONTAL grid the span count is the number of rows, so items fill three rows
        // and the list scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mHost.getActivity(), 3, GridLayoutManager.HORIZONTAL, false);
        // 颜色之后的最后一项占满所有span
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // The position equal to mColors.length is the trailing item after the colors, and
                // it takes all 3 spans, a whole column. For example, with 12 colors, positions 0
                // to 11 take 1 span each and position 12 takes 3.
                if(position == mColors.length)
                {
                    return 3;
                }

                return 1;
            }
        });
        mRvColor.setLayoutManager(gridLayoutManager);

        // 设置item间距
        int space = ScreenUtils.dpToPx(1.0F);
        // Adds a 1 dp gap on every side of each item.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, space, space, space);
        mRvColor.addItemDecoration(spaceItemDecoration);

        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(mHost.getActivity(), mColors, mColorValues);
        mRvColor.setAdapter(colorPickerAdapter);
        colorPickerAdapter.setListener((index, withAnim) ->
        {
            // 选中颜色
            onColorSelected(index, withAnim);
        });
    }

    private void onColorSelected(int index, boolean withAnim)
    {
        // With no listener set, a selection is dropped without any effect.
        if(mOnColorSelectListener != null)
        {
            mOnColorSelectListener.onColorSelected(index, withAnim);
        }
    }

    public void setOnColorSelectListener(ColorPickerAdapter.ColorSelectListener onColorSelectListener)
    {
        mOnColorSelectListener = onColorSelectListener;
    }

    public void setSelectedColor(int index)
    {
        // The adapter is the ColorPickerAdapter set in initViews, so the cast holds. The index is
        // passed on without a range check.
        ColorPickerAdapter colorPickerAdapter = (ColorPickerAdapter)mRvColor.getAdapter();
        colorPickerAdapter.selectColor(index);
    }

    @OnClick(R.id.tv_hide)
    public void hideClicked()
    {
        // Runs when tv_hide is tapped, through the click listener that the binding class attaches.
        mHost.clearStage();
        mHost.setSaving(true);
    }
}
