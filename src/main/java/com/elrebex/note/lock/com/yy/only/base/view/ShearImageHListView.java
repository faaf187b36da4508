/*
 * Horizontal list of square, padded image cells that styles itself and installs its adapter each
 * time it is attached, then drops the adapter when detached. The item count comes from the
 * ThemeSelector singleton, and getView reuses any ImageView passed back for recycling. A selection
 * listener can be stored through the setter.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AbsHListView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AdapterView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.HListView;

import app.util.ScreenUtils;
import app.bitmap.cache.ThemeSelector;

/**
 * 剪贴图选取列表
 */
public class ShearImageHListView extends HListView {

    /**
     * 剪贴图选择监听
     */
    public interface OnShearImageSelectListener {

    }

    public ShearImageHListView.OnShearImageSelectListener onShearImageSelectListener;

    public BaseAdapter adapter;

    public ShearImageHListView(Context context) {
        super(context);
    }

    public ShearImageHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShearImageHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static entry point that the anonymous adapter uses to build a cell.
     */
    public static ImageView createItemViewFor(ShearImageHListView shearImageHListView) {
        return shearImageHListView.createItemView();
    }

    public final ImageView createItemView() {
        FitScaleImageView imageView = new FitScaleImageView(getContext());
        // The cell fills the list's height through MATCH_PARENT, and the 1:1 ratio measured from
        // that height sets its WRAP_CONTENT width, with 5dp padding all round.
        imageView.setMeasureByHeight(true);
        imageView.setAspectRatio(1, 1);
        int padding = ScreenUtils.dpToPx(5.0f);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setFitScaleExcludePadding(true);
        imageView.setLayoutParams(new AbsHListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A transparent selector shows no highlight on press. The background and the 1-pixel
        // divider colours come from app resources.
        setSelector(new ColorDrawable(0));
        setBackgroundColor(this.getResources().getColor(2131099990));
        setDivider(new ColorDrawable(this.getResources().getColor(2131099991)));
        setDividerWidth(1);

        // A fresh adapter is made on every attach, so the count is read from ThemeSelector again.
        // getItem returns null and every id is 0.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return ThemeSelector.getInstance().getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView itemView = null;
                // Reuses a recycled ImageView and builds a new cell only when none is supplied.
                if (convertView instanceof ImageView) {
                    itemView = (ImageView) convertView;
                }
                if (itemView == null) {
                    itemView = createItemViewFor(ShearImageHListView.this);
                }
                return itemView;
            }
        };

        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShearImageHListView.OnShearImageSelectListener listener = onShearImageSelectListener;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the adapter on detach pairs with the rebuild in onAttachedToWindow.
        setAdapter(null);
        adapter = null;
    }

    public void setOnShearImageSelectListener(ShearImageHListView.OnShearImageSelectListener onLineSelectListener) {
        this.onShearImageSelectListener = onLineSelectListener;
    }
}
