/*
 * Shows sticker thumbnails in a horizontal list: bundled drawable resources come first, then the
 * models StickyIndexer holds for the current category. setCategory stores the category, registers
 * with the indexer as an observer and installs the click and scroll listeners. onAttachedToWindow
 * copies the models into stickyModels and builds the adapter, and onDetachedFromWindow unregisters
 * and drops that adapter. A click decodes the chosen image into a Bitmap and hands it to the
 * select listener. Scrolling near the end asks the indexer for more, and the loading flag keeps
 * this to one request at a time. The category must be set before attach, because the model copy
 * reads it.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AbsHListView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AdapterView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.HListView;
import com.elrebex.note.lock.diy.model.StickyModel;

import app.util.ScreenUtils;
import app.bitmap.cache.StickyIndexer;

import java.util.ArrayList;

/******************************************************************************
 * 继承自HListView的贴纸展示View
 *******************************************************************************/
public class StickyImageHListView extends HListView implements StickyIndexer.ViewObserver {
    /**
     * Created anew on every attach and nulled on detach, so code outside the attach path must
     * check it for null.
     */
    public BaseAdapter adapter;
    public StickyHListImageSelectListener imageSelectListener;
    /**
     * Copy of the indexer's models taken at attach time; list rows after the local images index
     * into it.
     */
    public ArrayList<StickyModel> stickyModels = new ArrayList<StickyModel>();
    /**
     * Set when a load request is sent and cleared in its callback, so scrolling cannot stack
     * several requests.
     */
    public boolean loading = false;
    /**
     * Drawable resource ids shown before the models; null means there are none.
     */
    public int[] localStickyImages;
    public int category;

    public StickyImageHListView(Context context) {
        super(context);
    }

    public StickyImageHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyImageHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private StickyIndexer getStickyManager() {
        return StickyIndexer.getInstance();
    }

    /**
     * Builds a square cell: height follows the parent (MATCH_PARENT), width matches it through the
     * 1:1 ratio measured by height, and the 5dp padding is left out of the fit scaling.
     */
    public final ImageView buildImageView() {
        FitScaleImageView imageView = new FitScaleImageView(getContext());
        imageView.setMeasureByHeight(true);
        imageView.setAspectRatio(1, 1);
        int paddingPix = ScreenUtils.dpToPx(5);
        imageView.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
        imageView.setFitScaleExcludePadding(true);
        imageView.setLayoutParams(new AbsHListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Also registered in setCategory; the registration is removed on detach.
        getStickyManager().addObserver(this);

        // Cleared before copying so a re-attach does not duplicate models.
        stickyModels.clear();
        ArrayList<StickyModel> stickyModelList = StickyIndexer.getInstance().modelsAt(category);
        if (null != stickyModelList) {
            stickyModels.addAll(stickyModelList);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Local images plus models; for example, 3 local and 20 models give 23 rows.
                return stickyModels.size() + (localStickyImages != null ? localStickyImages.length : 0);
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 0 is a local resource row and type 1 is a model row. Keeping them apart
                // means a model row never gets a view that last showed a resource while its tag
                // still names the same model, which would skip the rebind.
                return (localStickyImages != null && position < localStickyImages.length) ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = null;
                if (getItemViewType(position) == 0) {
                    imageView = (ImageView) convertView;
                    if (imageView == null) {
                        imageView = buildImageView();
                    }
                    // For local rows the list position indexes localStickyImages directly.
                    imageView.setImageResource(localStickyImages[position]);
                } else {
                    imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
                    if (imageView == null) {
                        imageView = buildImageView();
                    }
                    // Shifts past the local images to a model index; with 3 local images, row 5
                    // becomes model 2.
                    position = (localStickyImages != null) ? (position - localStickyImages.length) : position;
                    int modelId = stickyModels.get(position).getId();
                    // The tag records which model the view last showed, so bindImage runs only for
                    // a new view or a different model and is skipped when the same row is rebound.
                    StickyHListTag tag = (StickyHListTag) imageView.getTag();
                    if (tag == null || tag.modelId != modelId) {
                        // The indexer receives the model index, not the list row.
                        getStickyManager().bindImage(category, position, imageView);
                    }
                    if (tag == null) {
                        tag = new StickyHListTag();
                        imageView.setTag(tag);
                    }
                    // The tag is updated after binding, so the next rebind compares against this
                    // model.
                    tag.position = position;
                    tag.modelId = modelId;
                }
                return imageView;
            }
        };

        setAdapter(adapter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getStickyManager().removeObserver(this);
        // Releases the adapter; the next attach builds a new one from a fresh model copy.
        setAdapter(null);
        adapter = null;
    }

    public void setCategory(int category) {
        StickyIndexer.getInstance().addObserver(this);

        // A transparent selector means pressed items show no highlight.
        setSelector(new ColorDrawable(0));
        setBackgroundColor(getResources().getColor(2131099990));
        setDivider(new ColorDrawable(getResources().getColor(2131099991)));
        setDividerWidth(1);
        this.category = category;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bitmap selectBitmap = null;
                if (localStickyImages != null) {
                    // A local resource is decoded straight from resources, and the handler returns
                    // without consulting the indexer.
                    if (position < localStickyImages.length) {
                        selectBitmap = BitmapFactory.decodeResource(getResources(),
                                localStickyImages[position]);
                        imageSelectListener.onImageSelected(selectBitmap);
                        return;
                    } else {
                        // Converts the row to a model index, matching the mapping in getView.
                        position = position - localStickyImages.length;
                    }
                }
                String path = getStickyManager().modelImagePath(StickyImageHListView.this.category, position);
                // An empty path gives no bitmap, and decodeFile gives null when decoding fails; in
                // both cases the listener is not called.
                Bitmap bitmap = !android.text.TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
                if (null != bitmap && imageSelectListener != null) {
                    imageSelectListener.onImageSelected(bitmap);
                }
            }
        });
        setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Number of items past the last visible one; for example, 100 items with 40 first
                // and 8 visible leave 52, which does not load, while scrolling to first 45 leaves
                // 47, which does.
                int right = totalItemCount - (firstVisibleItem + visibleItemCount);
                if (right <= 50 && !loading) {
                    loading = true;
                    // The flag is cleared only in onLoaded, so no new request starts until the
                    // callback arrives.
                    getStickyManager().requestFirstPage(StickyImageHListView.this.category, new StickyIndexer.LoadCallback() {
                        @Override
                        public void onLoaded(int count) {
                            loading = false;
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
            }
        });
    }

    public void setOnImageSelectListener(StickyHListImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setLocalStickyImages(int[] localStickyImages) {
        this.localStickyImages = localStickyImages;
        // Refreshes rows at once when attached; before attach, the next adapter reads the field
        // anyway.
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    public static class StickyHListTag {
        public int position;
        public int modelId;
    }

    public interface StickyHListImageSelectListener {
        void onImageSelected(Bitmap bitmap);
    }
}
