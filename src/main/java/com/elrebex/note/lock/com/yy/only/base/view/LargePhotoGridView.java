/*
 * Shows photo models from a shared StickyIndexer as a grid, loading each cell through an
 * ImageLoader sized to a third of the screen width. setRequestDataType copies the cached models
 * for one data type into items, installs a fresh PhotoAdapter with that count and asks the indexer
 * for more. PhotoAdapter.getView hands each cell to getItemView, which starts an image load. The
 * view listens to its own scrolling: scrollState is passed to each load, and reaching idle asks
 * the indexer for the first page and resumes pending loads. init must run before any of this,
 * since it creates loader and stickyLoader.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrebex.note.R;
import com.elrebex.note.lock.diy.model.StickyModel;

import app.util.ScreenUtils;
import app.bitmap.cache.StickyIndexer;
import app.bitmap.cache.ImageLoader;

import java.util.ArrayList;

public class LargePhotoGridView extends GridView implements AbsListView.OnScrollListener, ImageLoader.OnImageLoadedListener
{
    /**
     * Snapshot of the models for requestDataType, refilled only by setRequestDataType; getItemView
     * indexes it by adapter position.
     */
    public ArrayList<StickyModel> items = new ArrayList<StickyModel>();
    public PhotoAdapter adapter;
    public ImageLoader loader;
    public StickyIndexer stickyLoader;
    public StickyIndexer.LoadCallback loadStickyListener;
    public Context context;
    public int scrollState;
    /**
     * Data type key passed to modelsAt, loadMore, requestFirstPage and modelImagePath.
     */
    public int requestDataType;

    public LargePhotoGridView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public void onImageLoaded(ImageView imageView, String url, Bitmap bitmap)
    {
        // The zoom-in plays only when the ImageView already has an Integer tag; getItemView sets
        // that tag only after requesting the load, so a callback arriving before then shows the
        // bitmap without animation.
        if (imageView != null && bitmap != null && !bitmap.isRecycled())
        {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setFilterBitmap(true);
            imageView.setImageDrawable(drawable);
            Integer position = (Integer) imageView.getTag();
            if (position == null)
            {
                return;
            }
            Animation anim = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.zoomin);
            imageView.startAnimation(anim);
        }
    }

    /**
     * Reuses a recycled cell through its ViewHolder and starts a new load only when the cell is
     * fresh or last showed a different model id. Example: a cell holding id 7 that is asked again
     * for id 7 keeps its image; asked for id 9, it clears its animation, shows a light grey
     * placeholder and loads the new url.
     */
    public View getItemView(int position, View view)
    {
        int id;
        ViewHolder holder = null;
        boolean fill = false;
        if (view == null)
        {
            fill = true;
            view = LayoutInflater.from(context).inflate(R.layout.largephoto_grid_item, null);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.image);
            holder.loadingView = view.findViewById(R.id.loading);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // holder.position stores the model id, not the adapter position.
        id = items.get(position).getId();
        if (fill || holder.position != id)
        {
            holder.position = id;
            holder.image.clearAnimation();
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#f3f3f3"));
            holder.image.setImageDrawable(drawable);
            // The last argument tells the loader whether the grid is idle right now.
            loader.displayImageSimple(holder.image, holder.loadingView, items.get(position).getImageUrl(),
                    stickyLoader.modelImagePath(requestDataType, position), scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }

        // set position
        holder.image.setTag(position);
        return view;
    }

    /**
     * Each target size is a square of screenWidth / 3, e.g. a 1080 px wide screen gives 360 x 360.
     */
    public final void init()
    {
        loader = new ImageLoader();
        int screenWidth = ScreenUtils.getScreenWidth();
        int size = screenWidth / 3;
        loader.setRequiredSize(size, size);
        loader.setLoadListener(this);
        stickyLoader = StickyIndexer.getInstance();

        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // On every return to idle, re-requests the first page for the current data type and
        // resumes the loader's pending loads.
        this.scrollState = scrollState;
        // check more
        if (stickyLoader != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            stickyLoader.requestFirstPage(requestDataType, loadStickyListener);
            loader.resumePending();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
    }

    public void setOnLoadStickyListener(StickyIndexer.LoadCallback loadStickyListener)
    {
        this.loadStickyListener = loadStickyListener;
    }

    /**
     * The adapter count is fixed at items.size() here, so newer indexer results reach the grid
     * only through another call. loadMore asks for 24 models with loadStickyListener, so
     * setOnLoadStickyListener should be called first, otherwise a null callback is passed.
     */
    public void setRequestDataType(int requestDataType)
    {
        this.requestDataType = requestDataType;

        ArrayList<StickyModel> models = stickyLoader.modelsAt(requestDataType);
        items.clear();
        if (models != null)
        {
            items.addAll(models);
        }

        this.adapter = new PhotoAdapter();
        this.adapter.setCount(this.items.size());
        setAdapter(this.adapter);

        // load more
        stickyLoader.loadMore(requestDataType, 24, loadStickyListener);
    }

    public LargePhotoGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LargePhotoGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public class PhotoAdapter extends BaseAdapter
    {
        /**
         * Set once from items.size(); getCount never reads items directly.
         */
        public int count;

        public void setCount(int c)
        {
            count = c;
        }

        @Override
        public int getCount()
        {
            return count;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            return getItemView(position, view);
        }
    }

    public class ViewHolder
    {
        public ImageView image;
        public View loadingView;
        public int position;
    }
}
