/*
 * Fills TitleViewHolderV2's one field with the required tv_title TextView found under the given
 * root view. unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TitleViewHolderV2_ViewBinding implements Unbinder
{
    @UiThread
    public TitleViewHolderV2_ViewBinding(TitleViewHolderV2 target, View source)
    {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
