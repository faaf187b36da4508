/*
 * Builds a white row that shows an icon, a name and a value. It inflates its layout into itself
 * and fills the three views from XML attributes. Every constructor reaches the three-argument one,
 * which runs init before initAttributes. The attribute step writes into the bound views, so
 * binding must come first. The name and value read from XML are also kept in fields, which the
 * getters return.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.R;

public class AboutItemView extends ConstraintLayout {

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;

    @BindView(R.id.tv_item_name)
    public TextView mTvItemName;

    @BindView(R.id.tv_item_value)
    public TextView mTvItemValue;

    public String itemName;
    public String itemValue;

    public AboutItemView(Context context) {
        this(context, null);
    }

    public final void init() {
        setBackgroundColor(Color.WHITE);
        // Inflates into this view itself, so the row's children sit directly inside this
        // ConstraintLayout; ButterKnife.bind then fills the annotated fields from them.
        LayoutInflater.from(getContext()).inflate(2131493127, this);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing when attrs is null, as with the one-argument constructor. Styleable index 1 is
     * read as the name, 2 as the value and 0 as the icon.
     */
    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            //获取自定义属性
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AboutItemView);
            if (array != null) {
                itemName = array.getString(1);
                itemValue = array.getString(2);
                Drawable iconDrawable = array.getDrawable(0);
                // Recycled as soon as the values are read; the TypedArray must not be used after
                // this.
                array.recycle();

                mTvItemName.setText(itemName);
                mTvItemValue.setText(itemValue);
                mIvIcon.setImageDrawable(iconDrawable);
            }
        }
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    /**
     * Stores the field only; the name TextView keeps whatever initAttributes set.
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public AboutItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AboutItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(attrs);
    }
}
