/*
 * Shows a dynamic's photos as a nested three-column grid plus its date. Each holder owns one inner
 * adapter over mData, created once in the constructor and refilled on every bind. The inner
 * adapter reports taps back to this holder. The holder then collects each visible photo's
 * on-screen rectangle and aspect ratio and opens the full-screen viewer with every URL of the
 * current dynamic.
 */
package com.elrebex.note.adapter.holder;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.PhotoViewActivity;
import com.elrebex.note.model.DynamicDetailPhotoModel;
import com.elrebex.note.model.DynamicModel;
import com.elrebex.note.model.ImageLocationModel;
import com.elrebex.note.model.SerializableRect;

import app.util.DateFormatUtil;
import app.util.ScreenUtils;
import app.note.adapter.ModelListAdapter;
import app.note.adapter.PhotoSelectableAdapter;
import app.adapter.holder.BaseModelViewHolder;
import app.common.RecyclerDecorations;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格照片Item
 */
public class NineGridPhotoViewHolder extends BaseModelViewHolder<DynamicModel> implements ModelListAdapter.ItemEventListener
{
    private static int resId = R.layout.item_nine_grid_photos;

    /**
     * The list shared with mAdapter; it is changed in place and then the adapter is notified.
     */
    private List<IModel> mData;
    private ModelListAdapter mAdapter;

    @BindView(R.id.rv_photos)
    public RecyclerView mRvPhotos;

    @BindView(R.id.tv_date)
    public TextView mTvDate;

    public NineGridPhotoViewHolder(View itemView) {
        super(itemView);
        mData = new ArrayList<>();
        mAdapter = new PhotoSelectableAdapter(mData);
        mRvPhotos.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvPhotos.setAdapter(mAdapter);
        mAdapter.setItemEventListener(this);
        mRvPhotos.setPadding(ScreenUtils.dpToPx(12.0F), 0, ScreenUtils.dpToPx(12.0F), 0);
        RecyclerDecorations.addUniformPadding3(mRvPhotos);
    }

    /**
     * For each photo with a URL, this finds the grid child whose tag equals that URL and records,
     * keyed by URL, the image's global visible rectangle and its width-to-height ratio. A photo is
     * skipped when its URL is empty, no child matches or the child lacks iv_image, so the result
     * may hold fewer entries than there are photos. A 1080x720 photo gives a ratio of 1.5; a
     * height of 0 gives Infinity or NaN, since float division does not throw.
     */
    public ImageLocationModel getImageLocation(DynamicModel models) {
        List<DynamicDetailPhotoModel> photos = models.imgUrlList;

        ImageLocationModel imageLocationModel = new ImageLocationModel();
        for(int i = 0; i < photos.size(); i++) {
            DynamicDetailPhotoModel imageModel = photos.get(i);
            String url = imageModel.imgUrl;
            if(!TextUtils.isEmpty(url)) {
                View itemView = mRvPhotos.findViewWithTag(url);
                if(itemView != null) {
                    ImageView imageView = itemView.findViewById(R.id.iv_image);
                    if(imageView != null) {
                        SerializableRect imageRect = new SerializableRect();
                        Rect outRect = new Rect();
                        imageView.getGlobalVisibleRect(outRect);
                        imageRect.set(outRect);
                        imageLocationModel.putDisplayLocation(url, imageRect);
                        imageLocationModel.putRatio(url, imageModel.imgWidth * 1.0f / imageModel.imgHeight);
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
        }

        return imageLocationModel;
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        // 打开全屏预览还需要预览当前动态的所有图片
        if(mModel instanceof DynamicModel && getContext() instanceof Activity) {
            if(model instanceof DynamicDetailPhotoModel) {
                String url = ((DynamicDetailPhotoModel) model).imgUrl;
                // A cell with an empty URL opens nothing.
                if(TextUtils.isEmpty(url)) {
                    return;
                }

                PhotoViewActivity.openPhotoViewerWithList((Activity) getContext(), getImageLocation((DynamicModel) mModel), url, ((DynamicModel) mModel).getUrlStringList());
            }
        }
    }

    @Override
    public void setupView(DynamicModel item, int position) {
        super.setupView(item, position);

        // 设置图片列表数据
        mData.clear();
        List<DynamicDetailPhotoModel> photoModelList = item.imgUrlList;
        // With no photo list the grid is emptied and the method returns early, skipping the date
        // text.
        if(photoModelList == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        int photoTotal = photoModelList.size();
        for(DynamicDetailPhotoModel photoModel : photoModelList) {
            // Each photo model is stamped with the real count before any spacer is added, so four
            // photos carry 4, not 5.
            photoModel.totalPhotoCount = photoTotal;
            mData.add(photoModel);
        }


        // 显示四张图片
        if(mData.size() == 4) {
            // Four photos get a blank cell at index 2, so the three-column grid lays them out two
            // per row: p0 p1 blank, then p2 p3.
            DynamicDetailPhotoModel empty = new DynamicDetailPhotoModel();
            empty.totalPhotoCount = photoTotal;
            mData.add(2, empty);
        }

        mAdapter.notifyDataSetChanged();

        // 显示日期
        String date = DateFormatUtil.formatDate(item.createDatetime);
        mTvDate.setText(date);
    }
}
