/*
 * Pages sticker thumbnails for one StickyType in a ViewPager of ten-cell grids with an indicator,
 * reading the models from StickyTypeCache under the type's key. setStickyTypeModel must be called
 * before attach, since onAttachedToWindow reads stickyType to fetch the models. Each attach first
 * removes any earlier pager and indicator, then builds new ones; detach unbinds the indicator and
 * clears the adapter. Grid cells map to page * 10 + cell and bind thumbnails through the cache. A
 * click decodes the model's image file and passes it, with the type's gif flag, to the listener.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import com.elrebex.note.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrebex.note.lock.diy.model.StickyModel;

import app.util.ScreenUtils;
import app.bitmap.cache.StickyTypeCache;
import app.module.note.lock.diy.model.StickyType;

import java.util.ArrayList;

public class StickyImageViewPagerV2 extends RelativeLayout {
    /**
     * Copy of the cached models, replaced at each attach; it is left as it was when the cache
     * returns null.
     */
    public ArrayList<StickyModel> stickyModels = new ArrayList<StickyModel>();
    public StickyPagerV2Adapter pagerAdapter;
    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    public StickyPagerV2ImageSelectListener imageSelectListener;
    /**
     * Must be set before attach; attach, binding and clicks all read it.
     */
    public StickyType stickyType;

    public StickyImageViewPagerV2(Context context) {
        super(context);
    }

    public StickyImageViewPagerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyImageViewPagerV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private StickyTypeCache getStickyManager() {
        return StickyTypeCache.getInstance();
    }

    public final ImageView buildImageView() {
        FitScaleImageView imageView = new FitScaleImageView(getContext());
        imageView.setMeasureByHeight(true);
        imageView.setAspectRatio(1, 1);
        int paddingPix = ScreenUtils.dpToPx(10);
        imageView.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
        imageView.setFitScaleExcludePadding(true);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(67)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    public final int pageCount(int modelCount) {
        // Ceiling of modelCount / 10 with a minimum of one page: 0 gives 1, 20 gives 2 and 23
        // gives 3.
        return modelCount > 0 ? (modelCount % 10 == 0 ? modelCount / 10 : modelCount / 10 + 1) : 1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes views from an earlier attach so that re-attaching does not stack a second pager
        // and indicator.
        if (viewPager != null) {
            removeView(viewPager);
        }
        if (indicator != null) {
            removeView(indicator);
        }
        viewPager = new ViewPager(getContext());
        addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(134)));
        setBackgroundColor(getResources().getColor(2131099990));
        // The models are looked up by the type's key.
        ArrayList<StickyModel> models = getStickyManager().getModels(stickyType.getTypeKey());
        if (models != null) {
            stickyModels.clear();
            stickyModels.addAll(models);
        }
        pagerAdapter = new StickyPagerV2Adapter();
        viewPager.setAdapter(pagerAdapter);
        indicator = new ViewPagerIndicator(getContext());
        indicator.setIndicatorResIds(2131231337, 2131231336);
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = ScreenUtils.dpToPx(5);
        addView(indicator, lp);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicator.detachViewPager();
        viewPager.setAdapter(null);
        // Dropping the adapter lets the next attach build a fresh one around the new pager.
        pagerAdapter = null;
    }

    public void setOnImageSelectListener(StickyPagerV2ImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setStickyTypeModel(StickyType type) {
        stickyType = type;
    }

    public class StickyPagerV2Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count comes from the local copy only.
            int size = stickyModels.size();
            return pageCount(size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE rebuilds every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View pageView = LayoutInflater.from(container.getContext()).inflate(2131493440, null);
            GridView gridView = pageView.findViewById(R.id.sticky_grid_view);
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // A full page has 10 cells, and the page that reaches past the end has size %
                    // 10. With 23 models, pages 0 and 1 have 10 cells and page 2 has 3. With 0
                    // models, the single page has 0 cells.
                    return (position + 1) * 10 > stickyModels.size() ? stickyModels.size() % 10 : 10;
                }

                @Override
                public Object getItem(int arg0) {
                    return null;
                }

                @Override
                public long getItemId(int arg0) {
                    return 0;
                }

                @Override
                public View getView(int indexOnPage, View convertView, ViewGroup parent) {
                    // Global index of this cell across all pages.
                    int adapterPosition = indexOnPage + position * 10;
                    // Every cell is an ImageView of one type, so any ImageView convertView can be
                    // reused.
                    ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
                    if (imageView == null) {
                        imageView = buildImageView();
                    }
                    // An index beyond the copied models gets a cleared image instead of a model
                    // lookup.
                    if (adapterPosition >= stickyModels.size()) {
                        imageView.setImageBitmap(null);
                    } else {
                        int modelId = stickyModels.get(adapterPosition).getId();
                        StickyPagerV2Tag tag = (StickyPagerV2Tag) imageView.getTag();
                        // Binds through the cache only for a new view or a different model, using
                        // the type and the global index.
                        if (tag == null || tag.modelId != modelId) {
                            getStickyManager().bindImage(stickyType, adapterPosition, imageView);
                        }
                        if (tag == null) {
                            tag = new StickyPagerV2Tag();
                            imageView.setTag(tag);
                        }
                        // Tag fields are refreshed after the bind check, so the next rebind
                        // compares against this model.
                        tag.position = adapterPosition;
                        tag.modelId = modelId;
                    }
                    return imageView;
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int indexOnPage, long id) {
                    // Same cell-to-global mapping as getView; indexes beyond the models are
                    // ignored.
                    int adapterPosition = indexOnPage + position * 10;
                    if (adapterPosition >= stickyModels.size()) {
                        return;
                    }
                    // The image path is looked up by type key and global index.
                    String path = getStickyManager().imagePath(stickyType.getTypeKey(), adapterPosition);
                    // An empty path or a failed decode gives no callback.
                    Bitmap bitmap = !android.text.TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
                    if (null != bitmap && imageSelectListener != null) {
                        // Passes the type's gif flag so the listener can tell animated stickers
                        // apart.
                        imageSelectListener.onImageSelected(bitmap, stickyType.isGif());
                    }
                }
            });
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                // Removes the page view that instantiateItem added to the container.
                container.removeView((View) object);
            }
        }
    }

    public static class StickyPagerV2Tag {
        public int position;
        public int modelId;
    }

    public interface StickyPagerV2ImageSelectListener {
        void onImageSelected(Bitmap bitmap, boolean isGif);
    }
}
