/*
 * Shows one labelled row made of a name text, a value text and an icon that can be hidden, all
 * inflated from view_user_info_item. Callers set the name and value and read the value back as a
 * String. Both constructors run initView, so the two TextView fields are set before any setter is
 * used.
 */
package com.elrebex.note.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrebex.note.R;

public class UserInfoItemView extends FrameLayout
{
    public TextView nameView;
    public TextView valueView;

    public UserInfoItemView(@NonNull Context context)
    {
        super(context);
        initView();
    }

    public final void initView()
    {
        // Inflating with this view as root attaches the row's children here, so the findViewById
        // calls below can find them.
        inflate(getContext(), R.layout.view_user_info_item, this);

        nameView = findViewById(R.id.tv_name);
        valueView = findViewById(R.id.tv_value);
    }

    public UserInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    public void hideIcon()
    {
        View view = findViewById(R.id.iv_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so the name and value stay where they
        // were.
        view.setVisibility(View.INVISIBLE);
    }

    public String getInfoValue()
    {
        return valueView.getText().toString();
    }

    public void setInfoName(String name)
    {
        nameView.setText(name);
    }

    public void setInfoValue(String value)
    {
        valueView.setText(value);
    }
}
