/*
 * Shows one cell of the photo grid used when publishing: either the fixed add-photo slot, or a
 * chosen photo with a delete button. Deletion is not handled here; the tap is passed to the
 * adapter as a named item event.
 */
package com.elrebex.note.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.model.DynamicPublishPhotoModel;

import app.adapter.holder.BaseModelViewHolder;
import app.core.common.ImageLoader;

public class DynamicPublishPhotoViewHolder extends BaseModelViewHolder<DynamicPublishPhotoModel> {
    private static final int resId = R.layout.item_dynamic_publish_photo;

    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;

    public DynamicPublishPhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DynamicPublishPhotoModel dynamicPublishPhotoModel, int position) {
        super.setupView(dynamicPublishPhotoModel, position);

        if (dynamicPublishPhotoModel.isAddPhotoItem) {
            mIvPhoto.setImageResource(R.drawable.shape_rect_line_gray_dash);
            mIvDelete.setVisibility(View.GONE);
        } else {
            // For a real photo with an empty path, the method returns before either view is
            // touched.
            if (TextUtils.isEmpty(dynamicPublishPhotoModel.photoPath)) {
                return;
            }
            mIvPhoto.setBackgroundColor(Color.TRANSPARENT);
            mIvDelete.setVisibility(View.VISIBLE);

            ImageLoader.with(getContext())
                    .load(dynamicPublishPhotoModel.photoPath)
                    .into(mIvPhoto);
        }
    }

    @OnClick(R.id.iv_delete)
    public void clickDelete() {
        // Sends the event name "delete", the delete view, the bound model and the current adapter
        // position, so the adapter's listener decides what to remove.
        getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
    }
}
