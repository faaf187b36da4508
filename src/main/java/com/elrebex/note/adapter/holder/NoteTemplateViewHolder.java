package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.ImageLoader;
import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.note.R;

import f.p.c.d_2;
import f.p.c.g_2;

import org.jetbrains.annotations.NotNull;

public final class NoteTemplateViewHolder extends BaseModelViewHolder<TemplateMaterialModel> {
    private static final int resId = 2131493213;

    public static final Companion Companion = new Companion(null);

    public NoteTemplateViewHolder(@NotNull View itemView) {
        super(itemView);
        g_2.c(itemView, "itemView");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(d_2 marker) {
            this();
        }
    }

    @Override
    public void setupView(@NotNull TemplateMaterialModel model, int position) {
        g_2.c(model, "model");
        super.setupView(model, position);
        ImageLoader.with(getContext()).u(model.getPreviewImg()).E0((ImageView)itemView.findViewById(R.id.iv_template));

        TextView tvTemplateName = itemView.findViewById(R.id.tv_template_name);
        g_2.b(tvTemplateName, "itemView.tv_template_name");
        tvTemplateName.setText(model.getDiaryTitle());

        itemView.setSelected(getAdapter().getSelectedPosition() == getAdapterPosition());
        if (model.getIsVipTemplate() == 1) {
            ImageView ivVipIcon = itemView.findViewById(R.id.ivVipIcon);
            g_2.b(ivVipIcon, "itemView.ivVipIcon");
            ivVipIcon.setVisibility(View.VISIBLE);
        } else {
            ImageView ivVipIcon = itemView.findViewById(R.id.ivVipIcon);
            g_2.b(ivVipIcon, "itemView.ivVipIcon");
            ivVipIcon.setVisibility(View.GONE);
        }
    }

}
