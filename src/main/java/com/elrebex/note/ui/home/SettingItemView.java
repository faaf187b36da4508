/*
 * Builds a settings row from one of two layouts: a normal row with a right-hand icon, or a row
 * with a switch, chosen by styleType. With XML attributes, the attributes are read before the
 * layout is inflated, because styleType picks the layout, and they are applied afterwards, once
 * the child views exist. The code-only constructor always gets the normal layout, since styleType
 * stays 0. The setters update both the stored value and its TextView.
 */
package com.elrebex.note.ui.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.elrebex.note.R;

public class SettingItemView extends FrameLayout
{
    public ImageView iconView;
    public TextView nameView;
    public TextView descView;
    public ImageView rightIconView;
    public SwitchCompat switchView;

    public Drawable icon;
    public String name;
    public String desc;
    public Drawable rightIcon;
    /**
     * 1 selects the switch layout; any other value, including the default 0, selects the normal
     * one.
     */
    public int styleType = 0;

    public SettingItemView(@NonNull Context context) {
        super(context);
        initLayout();
        this.setBackgroundColor(Color.WHITE);
    }

    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The order here matters: styleType must be known before initLayout inflates, and
        // applyAttributes needs the views that initLayout finds.
        readAttributes(attrs);
        initLayout();
        applyAttributes();
        this.setBackgroundColor(Color.WHITE);
    }

    public final void readAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray a = this.getContext()
                .obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        if (a == null)
            return;
        // Values are read by position within R.styleable.SettingItemView, so these indices must
        // stay in step with the attribute order declared for that styleable. The TypedArray is
        // recycled once all reads are done.
        name = a.getString(2);
        desc = a.getString(0);
        icon = a.getDrawable(1);
        rightIcon = a.getDrawable(3);
        styleType = a.getInteger(4, 0);
        a.recycle();
    }

    public final void applyAttributes() {
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }

        // The switch layout never sets rightIconView, so the null check skips the right icon for
        // switch rows.
        if(rightIcon != null && rightIconView != null) {
            rightIconView.setImageDrawable(rightIcon);
        }
    }

    public final void initLayout() {
        if (1 == styleType)
            initSwitchLayout();
        else
            initNormalLayout();
    }

    public final void initNormalLayout() {
        FrameLayout.inflate(getContext(), R.layout.setting_item_layout, this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
        rightIconView = findViewById(R.id.iv_right);
    }

    public final void initSwitchLayout() {
        FrameLayout.inflate(getContext(), R.layout.setting_item_layout_switch, this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
        switchView = findViewById(R.id.switchcompat);
    }

    /**
     * Reads the text currently shown, not the desc field, so it reflects whatever was last
     * displayed.
     */
    public String getDesc() {
        return descView.getText().toString();
    }

    public void setDesc(String desc) {
        this.desc = desc;
        this.descView.setText(desc);
    }

    public void setName(String name) {
        this.name = name;
        this.nameView.setText(name);
    }

    /**
     * Ignored for style 0. Any other style reaches the switch, though only style 1 inflates a
     * layout that sets switchView.
     */
    public void setSwitchChecked(boolean isChecked) {
        if (styleType == 0) {
            return;
        }
        if (switchView != null) {
            this.switchView.setChecked(isChecked);
        }
    }
}
