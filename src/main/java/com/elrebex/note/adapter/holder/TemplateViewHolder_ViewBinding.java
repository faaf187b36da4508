/*
 * Fills the six @BindView fields of a TemplateViewHolder by required lookups under the given root
 * view. The ImageView and TextView fields are cast to their declared types, while the container
 * and mask fields are bound as plain Views. unbind is empty, so the fields keep their views.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TemplateViewHolder_ViewBinding implements Unbinder
{
    @UiThread
    public TemplateViewHolder_ViewBinding(TemplateViewHolder target, View source)
    {
        target.mIvDiaryThumb =  Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        target.mIvDelete =  Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mTvTemplateName =  Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'mTvTemplateName'", TextView.class);
        target.mTemplateContainer = Utils.findRequiredView(source, R.id.template_container, "field 'mTemplateContainer'");
        target.mMaskView = Utils.findRequiredView(source, R.id.mask, "field 'mMaskView'");
        target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.ivVipIcon, "field 'ivVipIcon'", ImageView.class);
    }

    @Override
    public void unbind()
    {
    }
}
