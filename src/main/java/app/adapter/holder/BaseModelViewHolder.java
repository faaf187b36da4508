/*
 * Base RecyclerView holder that keeps the bound model, selection, edit-mode and guide-mode flags
 * and its owning ModelListAdapter, binds views with ButterKnife, and forwards taps on the whole
 * item view to that adapter as a "click" event. setupView stores the model that a later click
 * reports.
 */
package app.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrebex.m_model.model.IModel;

import app.note.adapter.ModelListAdapter;

public abstract class BaseModelViewHolder<T extends IModel> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set by setupView and read by onClick, so it stays null until the first bind.
     */
    public IModel mModel;
    public boolean mSelected;
    public boolean mEditMode = false;
    public boolean mGuideMode = false;
    public ModelListAdapter mAdapter;
    public View mItemView;

    public BaseModelViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, itemView);

        setupItemClick();
    }

    public ModelListAdapter getAdapter() {
        return mAdapter;
    }

    public Context getContext() {
        return mItemView.getContext();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setupItemClick() {
        mItemView.setOnClickListener(this);
    }

    public void setupView(T model, int position) {
        mModel = model;

        // Reset any scale left on a recycled item view so each bind starts at full size.
        if (mItemView.getScaleX() != 1) {
            mItemView.setScaleX(1f);
        }
        if (mItemView.getScaleY() != 1) {
            mItemView.setScaleY(1f);
        }
    }

    public void onParentDetachedFromWindow() {

    }

    @Override
    public void onClick(View v) {
        if (v == mItemView) {
            // Taps are ignored until setAdapter has been called. getAdapterPosition can be
            // RecyclerView.NO_POSITION while the item is being removed or laid out.
            if (mAdapter != null) {
                mAdapter.notifyItemEvent("click", v, mModel, getAdapterPosition());
            }
        }
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean mode) {
        mEditMode = mode;
    }

    /**
     * 设置选中
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * 设置所属的Adapter
     */
    public void setAdapter(ModelListAdapter adapter) {
        mAdapter = adapter;
    }
}
