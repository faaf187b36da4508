/*
 * Fills BlankTemplateViewHolder's single thumbnail field from the row view on construction and
 * nulls it on unbind().
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BlankTemplateViewHolder_ViewBinding implements Unbinder {
    private BlankTemplateViewHolder target;

    @UiThread
    public BlankTemplateViewHolder_ViewBinding(BlankTemplateViewHolder target, View source) {
        this.target = target;
        // Throws if the layout lacks iv_diary_thumb or if that view isn't an ImageView.
        target.mIvDiaryThumb = Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb,"field 'mIvDiaryThumb'", ImageView.class);
    }

    @Override
    public void unbind() {
        BlankTemplateViewHolder target = this.target;
        // unbind() works once; because target is cleared, a later call is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvDiaryThumb = null;
    }
}
