/*
 * Finds the SVG image view and the "none" placeholder in the shape item's root view and assigns
 * them to the holder's fields. unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.SvgImageView;

public class ShapeViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ShapeViewHolder_ViewBinding(final ShapeViewHolder target, View source) {
        target.mIvShape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'mIvShape'", SvgImageView.class);
        target.mShapeNoneView = Utils.findRequiredView(source, R.id.shape_none_view, "field 'mShapeNoneView'");
    }

    @Override
    public void unbind() {
    }
}
