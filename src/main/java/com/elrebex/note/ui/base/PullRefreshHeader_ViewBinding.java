/*
 * Finds iv_loading in the given root and assigns it to the header's image field, throwing through
 * ButterKnife's required-view lookup if it is absent or not an ImageView; unbind leaves the field
 * set.
 */
package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PullRefreshHeader_ViewBinding implements Unbinder
{
    @UiThread
    public PullRefreshHeader_ViewBinding(PullRefreshHeader target, View source)
    {
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    public void unbind()
    {
    }
}
