package com.elrebex.note.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;

/**
 * 模板详情里模板用到的素材 (贴纸组、字体): 封面、名称和一个勾选框 (勾上 = 获取/购买, 已拥有的锁定为勾上).
 */
public abstract class CheckedMaterialListAdapter<T> extends RecyclerView.Adapter<CheckedMaterialListAdapter.ViewHolder>
{
    public interface OnCheckActionListener<T>
    {
        void onCheckChanged(boolean isDownload, T model);

        void onItemClick(T model, int pos);
    }

    public final List<T> items;
    public OnCheckActionListener<T> listener;

    public CheckedMaterialListAdapter(List<T> items)
    {
        this.items = items;
    }

    public void setListener(OnCheckActionListener<T> listener)
    {
        this.listener = listener;
    }

    public abstract String thumbUrl(T model);

    public abstract String name(T model);

    public abstract boolean isMine(T model);

    public abstract boolean isSelect(T model);

    public abstract void setSelect(T model, boolean select);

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
        T model = items.get(position);
        ImageLoader.with(holder.itemView.getContext()).load(thumbUrl(model)).into(holder.cover);
        holder.name.setText(name(model));
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(isMine(model) || isSelect(model));
        holder.check.setEnabled(!isMine(model));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            setSelect(model, checked);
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
