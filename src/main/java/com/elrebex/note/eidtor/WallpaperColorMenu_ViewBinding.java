/*
 * Connects a WallpaperColorMenu to its inflated root view. It fills mRvColor from rv_color and
 * makes taps on tv_hide call hideClicked through ButterKnife's debouncing listener; it throws if
 * either view is missing. unbind only detaches that listener and leaves mRvColor set.
 */
package com.elrebex.note.eidtor;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WallpaperColorMenu_ViewBinding implements Unbinder
{
    /**
     * Kept so that unbind can remove the click listener.
     */
    public View hideView;

    @UiThread
    public WallpaperColorMenu_ViewBinding(final WallpaperColorMenu target, View source)
    {
        target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_hide, "method 'hideClicked'");
        hideView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.hideClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second call to unbind does nothing, because hideView has already been cleared.
        if (hideView != null)
        {
            hideView.setOnClickListener(null);
            hideView = null;
        }
    }
}
