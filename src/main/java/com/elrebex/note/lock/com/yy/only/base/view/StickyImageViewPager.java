/*
 * Shows sticker thumbnails in a ViewPager of grid pages, ten per page, with bundled drawable
 * resources first and then StickyIndexer's models for the current category, plus a page indicator.
 * onAttachedToWindow builds the pager and indicator, copies the models, registers with the indexer
 * as an observer and triggers a load; onDetachedFromWindow unregisters and clears the adapter.
 * Each page inflates a grid whose adapter and click handler turn a cell into a global index (page
 * * 10 + cell), then into a local resource or a model index. Selecting one of the last two pages
 * calls loadMore, which the loading flag limits to one request at a time. The category must be set
 * before attach, because the model copy reads it.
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
import app.bitmap.cache.StickyIndexer;

import java.util.ArrayList;

/******************************************************************************
 * 贴纸使用ViewPager分页显示View
 *******************************************************************************/
public class StickyImageViewPager extends RelativeLayout implements StickyIndexer.ViewObserver {
    /**
     * Copy of the indexer's models for the category, taken at attach time.
     */
    public ArrayList<StickyModel> stickyModels = new ArrayList<StickyModel>();
    public StickyPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public int category;
    public ViewPagerIndicator indicator;
    public StickyPagerImageSelectListener imageSelectListener;
    /**
     * True while a request from loadMore is outstanding.
     */
    public boolean loading = false;
    /**
     * Drawable resource ids placed before the models in global order; null means there are none.
     */
    public int[] localStickyImages;

    public StickyImageViewPager(Context context) {
        super(context);
    }

    public StickyImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyImageViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private StickyIndexer getStickyManager() {
        return StickyIndexer.getInstance();
    }

    /**
     * Square grid cell 67dp tall with 10dp padding. It uses AbsListView params because it is
     * placed in a GridView.
     */
    public final ImageView buildImageView() {
        FitScaleImageView imageView = new FitScaleImageView(getContext());
        imageView.setMeasureByHeight(true);
        imageView.setAspectRatio(1, 1);
        int paddingPix = ScreenUtils.dpToPx(10);
        imageView.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
        imageView.setFitScaleExcludePadding(true);
        imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(67)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    public final int pageCount(int modelsTotal) {
        // Ceiling of modelsTotal / 10 with a minimum of one page: 0 gives 1, 10 gives 1 and 23
        // gives 3, so an empty set still has one page.
        return (modelsTotal > 0 ? (modelsTotal % 10 == 0 ? (modelsTotal / 10) : (modelsTotal / 10 + 1)) : 1);
    }

    public final void loadMore() {
        // Does nothing while a request is pending; the callback clears the flag.
        if (!loading) {
            loading = true;
            getStickyManager().requestFirstPage(StickyImageViewPager.this.category, new StickyIndexer.LoadCallback() {
                @Override
                public void onLoaded(int count) {
                    loading = false;
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewPager = new ViewPager(getContext());
        // The pager height of 134dp is twice the 67dp cell height.
        addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(134)));
        setBackgroundColor(getResources().getColor(2131099990));
        getStickyManager().addObserver(this);
        // Cleared before copying so a re-attach does not duplicate models.
        stickyModels.clear();
        ArrayList<StickyModel> stickyModelList = StickyIndexer.getInstance().modelsAt(category);
        if (null != stickyModelList) {
            stickyModels.addAll(stickyModelList);
        }
        pagerAdapter = new StickyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator = new ViewPagerIndicator(getContext());
        indicator.setIndicatorResIds(2131231337, 2131231336);
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = ScreenUtils.dpToPx(5);
        addView(indicator, lp);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Counts pages from the local copy, not the indexer total. For example, 3 local
                // images and 25 models give 28 items and 3 pages, so selecting page 1 or 2
                // triggers a load.
                int count = StickyImageViewPager.this.pageCount(stickyModels.size() + (localStickyImages != null ? localStickyImages.length : 0));
                if (position >= count - 2) {
                    loadMore();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Requests data as soon as the view is attached, without waiting for a page change.
        loadMore();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getStickyManager().removeObserver(this);
        // The indicator is detached from the pager before the pager's adapter is cleared.
        indicator.detachViewPager();
        viewPager.setAdapter(null);
        pagerAdapter = null;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOnImageSelectListener(StickyPagerImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    /**
     * Supplies one inflated grid page per group of ten global items. Pages are rebuilt in full
     * whenever data changes.
     */
    public class StickyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Takes the larger of the local copy and the indexer total, so pages exist for models
            // not yet loaded. For example, 25 loaded, a total of 40 and 2 local images give 42
            // items and 5 pages.
            int size = Math.max(stickyModels.size(), getStickyManager().totalCount(StickyImageViewPager.this.category));
            size += (localStickyImages != null ? localStickyImages.length : 0);
            return pageCount(size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and re-instantiate every page, so a
            // change to the local images re-lays all grids.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the page is added to the container below.
            View pageView = LayoutInflater.from(container.getContext()).inflate(2131493440, null);
            GridView gridView = pageView.findViewById(R.id.sticky_grid_view);
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    int total = stickyModels.size() + (localStickyImages != null ? localStickyImages.length : 0);
                    // Cells on this page, kept between 0 and 10. With 23 items, page 2 has 3
                    // cells, and a page created only from the indexer total has 0.
                    return Math.max(0, Math.min(10, total - position * 10));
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
                public int getViewTypeCount() {
                    return 2;
                }

                // The parameter here is a global index, because getView passes adapterPosition; it
                // hides the page position.
                @Override
                public int getItemViewType(int position) {
                    return (localStickyImages != null && position < localStickyImages.length) ? 0 : 1;
                }

                @Override
                public View getView(int indexOnPage, View convertView, ViewGroup parent) {
                    // Global index of this cell across all pages.
                    int adapterPosition = indexOnPage + (position * 10);
                    ImageView imageView = null;
                    if (getItemViewType(adapterPosition) == 0) {
                        imageView = (ImageView) convertView;
                        if (imageView == null) {
                            imageView = buildImageView();
                        }
                        // A local resource cell shows its drawable directly, with no tag handling.
                        imageView.setImageResource(localStickyImages[adapterPosition]);
                    } else {
                        imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
                        if (imageView == null) {
                            imageView = buildImageView();
                        }
                        // Shifts past the local images to a model index.
                        adapterPosition = (localStickyImages != null) ? (adapterPosition - localStickyImages.length) : adapterPosition;
                        if (adapterPosition >= stickyModels.size()) {
                            imageView.setImageBitmap(null);
                        } else {
                            int modelId = stickyModels.get(adapterPosition).getId();
                            StickyPagerTag tag = (StickyPagerTag) imageView.getTag();
                            // Binds only when the view is new or last showed another model.
                            if (tag == null || tag.modelId != modelId) {
                                getStickyManager().bindImage(StickyImageViewPager.this.category, adapterPosition, imageView);
                            }
                            if (tag == null) {
                                tag = new StickyPagerTag();
                                imageView.setTag(tag);
                            }
                            tag.position = adapterPosition;
                            tag.modelId = modelId;
                        }
                    }
                    return imageView;
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int indexOnPage, long id) {
                    Bitmap selectBitmap = null;
                    // Same cell-to-global mapping as getView, so a click selects the image that is
                    // shown.
                    int adapterPosition = indexOnPage + (position * 10);
                    if (localStickyImages != null) {
                        if (adapterPosition < localStickyImages.length) {
                            // Local resources are decoded from resources and returned at once.
                            selectBitmap = BitmapFactory.decodeResource(getResources(),
                                    localStickyImages[adapterPosition]);
                            imageSelectListener.onImageSelected(selectBitmap);
                            return;
                        } else {
                            adapterPosition = adapterPosition - localStickyImages.length;
                        }
                    }
                    // A cell beyond the loaded models has no image path, so the click is ignored.
                    if (adapterPosition >= stickyModels.size()) {
                        return;
                    }
                    String path = getStickyManager().modelImagePath(StickyImageViewPager.this.category, adapterPosition);
                    // An empty path or a failed decode gives no callback.
                    Bitmap bitmap = !android.text.TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
                    if (null != bitmap && imageSelectListener != null) {
                        imageSelectListener.onImageSelected(bitmap);
                    }
                }
            });
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                // Removes exactly the page view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        }
    }

    public static class StickyPagerTag {
        public int position;
        public int modelId;
    }

    public void setLocalStickyImages(int[] localStickyImages) {
        this.localStickyImages = localStickyImages;
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page with the new
        // local images.
        if (null != pagerAdapter)
            pagerAdapter.notifyDataSetChanged();
    }

    public interface StickyPagerImageSelectListener {
        void onImageSelected(Bitmap bitmap);
    }
}
