package com.elrebex.note.ui.material.typeface;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

import java.util.ArrayList;
import java.util.List;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;

/**
 * 模板详情里模板用到的字体: 预览图、名称和一个勾选框 (勾上 = 获取/购买, 已拥有的锁定为勾上).
 */
public class TypefaceListAdapter extends RecyclerView.Adapter<TypefaceListAdapter.ViewHolder>
{
    public interface OnTypefaceActionListener
    {
        void onCheckChanged(boolean isDownload, TypefaceMaterialModel model);

        void onItemClick(TypefaceMaterialModel model, int pos);
    }

    public final List<TypefaceMaterialModel> items;
    public OnTypefaceActionListener listener;

    public TypefaceListAdapter(List<TypefaceMaterialModel> items)
    {
        this.items = items;
    }

    /**
     * 勾上且还没拥有的字体 (要下载/购买的)
     */
    public List<TypefaceMaterialModel> getSelectedModels()
    {
        List<TypefaceMaterialModel> selected = new ArrayList<>();
        for (TypefaceMaterialModel model : items)
        {
            if (model.isSelect() && !model.isMine())
            {
                selected.add(model);
            }
        }
        return selected;
    }

    public void setListener(OnTypefaceActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        TypefaceMaterialModel model = items.get(position);
        ImageLoader.with(holder.itemView.getContext()).load(model.getSmallThumbUrl()).into(holder.cover);
        holder.name.setText(model.getTypefaceName());
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(model.isMine() || model.isSelect());
        holder.check.setEnabled(!model.isMine());
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            model.setSelect(checked);
            if (listener != null)
            {
                listener.onCheckChanged(checked, model);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION)
            {
                listener.onItemClick(items.get(pos), pos);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView cover;
        public final TextView name;
        public final CheckBox check;

        public ViewHolder(Context context)
        {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(56)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int size = ScreenUtils.dp2px(44);
            cover = new ImageView(context);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nameParams.leftMargin = ScreenUtils.dp2px(12);
            row.addView(name, nameParams);
            check = new CheckBox(context);
            row.addView(check);
        }
    }
}
