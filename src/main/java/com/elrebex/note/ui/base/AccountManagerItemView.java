/*
 * Restyles the name and description views inherited from SettingItemView with fixed grey colours
 * and smaller sp text sizes.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrebex.note.ui.home.SettingItemView;

public class AccountManagerItemView extends SettingItemView {
    public AccountManagerItemView(@NonNull Context context) {
        super(context);
        applyTextStyles();
    }

    /**
     * Called after the superclass constructor in both constructors, so these colours and sizes
     * replace any set while the parent was built; nameView and descView must already exist by
     * then.
     */
    public final void applyTextStyles() {
        nameView.setTextColor(Color.parseColor("#666666"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(Color.parseColor("#888888"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    public AccountManagerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTextStyles();
    }
}
