/*
 * Fills the five PaintViewHolder fields with their child views by id. The typed lookups also check
 * the class of each view, and a missing view raises an error whose message names the field from
 * the string argument.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PaintViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public PaintViewHolder_ViewBinding(PaintViewHolder holder, View view) {
        holder.mIvPaintMaterial = Utils.findRequiredViewAsType(view, R.id.iv_paint_material, "field 'mIvPaintMaterial'", ImageView.class);
        holder.mRlCheckContainer = Utils.findRequiredViewAsType(view, R.id.rl_check_container, "field 'mRlCheckContainer'", RelativeLayout.class);
        holder.mIvDelete = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        holder.mMask = Utils.findRequiredView(view, R.id.mask, "field 'mMask'");
        holder.mPaintContainer = Utils.findRequiredView(view, R.id.paint_container, "field 'mPaintContainer'");
    }

    /**
     * Does nothing, so the holder's fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
