/*
 * OpenGL view that shows a list of print pages as a flipping book. A PageRenderer draws on the GL
 * thread using the PageCanvasManager mesh and calls back into this view, as its BitmapProvider,
 * for page items and bitmaps. A cache miss returns null and posts a BitmapLoadTask to the main
 * thread, whose callback fills the cache and requests a frame. UI-thread touch calls and GL-thread
 * drawing share the renderer under renderLock. The renderer's messages to renderHandler trigger
 * redraws, page-change reports and preloading.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.collection.LruCache;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.ui.widget.pageflip.PageFlipException;

import app.note.main.view.pageflip.core.PageCanvasManager;
import app.print.model.PrintPageItem;
import app.diary.pageflip.render.DiaryPageFlipPage;
import app.diary.pageflip.render.PageRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageFlipView extends GLSurfaceView implements GLSurfaceView.Renderer, PageRenderer.BitmapProvider
{
    public static final int PAGE_ONCE_PRELOADED = 3;//一次预加载的页面数量
    public static final int DEFAULT_ANIMATE_DURATION = 1000;//翻页动画执行的时间
    public static final int DEFAULT_BITMAPCACHE_SIZE = 15;//缓存图片的最大数量

    public PageCanvasManager meshController;
    public Handler renderHandler;
    public Handler mainHandler;
    public List<PrintPageItem> diaryFlipPages;
    /**
     * Holds at most 15 entries, since an LruCache without a sizeOf override counts each bitmap as
     * 1.
     */
    public LruCache<String, Bitmap> bitmapCache;
    public ReentrantLock renderLock;
    public int animateDuration;// 翻页动画播放时间
    public PageRenderer pageRender;
    public OnPageFlipListener listener;
    /**
     * URLs with a visible-page load in flight, read and changed on the main thread by
     * BitmapLoadTask and BitmapLoadCallback.
     */
    public List<String> loadingUrls = new ArrayList<>();

    public PageFlipView(Context context)
    {
        super(context);
        init(context);
    }

    public PageFlipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    @Override
    public Bitmap loadBitmap(String imageUrlOrPath)
    {
        return loadBitmap(imageUrlOrPath, false);
    }

    /**
     * Positions are 1-based: position 1 returns the first item, and 0 or anything past the list
     * size returns null.
     */
    @Override
    public PrintPageItem getPageItem(int position)
    {
        position--;
        if (position < diaryFlipPages.size() && position >= 0)
        {
            return diaryFlipPages.get(position);
        } else
        {
            return null;
        }
    }


    /**
     * Numbered items always count. Otherwise the item needs its book cover, or its image and, when
     * a title is set, its title image, already cached. Each miss starts an async load, so a false
     * result now can become true on a later frame.
     */
    @Override
    public boolean hasPageMark(int index)
    {
        PrintPageItem item = getPageItem(index);
        if (item == null)
        {
            return false;
        }

        if (item.numbered)
        {
            return true;
        }

        WelraRexModel welraRexModel = item.welraRex;
        if (welraRexModel != null)
        {
            Bitmap bitmap = loadBitmap(welraRexModel.getWelraRexCover());
            if (bitmap != null)
            {
                return true;
            }
        } else
        {
            final String imagePath = item.imagePath;
            final String title = item.title;
            if(TextUtils.isEmpty(title))
            {
                return loadBitmap(imagePath) != null;
            }

            if (loadBitmap(imagePath) != null && loadBitmap(title) != null)
            {
                return true;
            }
        }

        return false;
    }

    public boolean isFlippable()
    {
        // 定位到第二页以后才支持
        return pageRender.getPageIndex() > 1;
    }

    public int getAnimateDuration()
    {
        return animateDuration;
    }

    @Override
    public int getBitmapCount()
    {
        return diaryFlipPages.size();
    }

    public PageRenderer getPageRender()
    {
        return new DiaryPageFlipPage(getContext(), meshController, renderHandler, 1);
    }

    public int getPixelsOfMesh()
    {
        return meshController.getPixelsOfMesh();
    }

    /**
     * 判断是否正在翻页
     */
    public boolean isFlipping()
    {
        return pageRender.hasNextPage();
    }

    public Bitmap loadBitmap(String url, boolean preload)
    {
        return loadBitmapAsync(url, preload, 0, 0);
    }

    public Bitmap loadBitmapAsync(String url, boolean preload, int width, int height)
    {
        // Empty or null URLs never load. A hit returns the cached bitmap; a miss posts a load and
        // returns null, so callers must cope with null until the callback fills the cache.
        if (TextUtils.isEmpty(url))
        {
            return null;
        }

        if (bitmapCache.get(url) != null)
        {
            return bitmapCache.get(url);
        }

        // 在主线程发起异步加载
        mainHandler.post(new BitmapLoadTask(this, url, preload, width, height));
        return null;
    }

    public void init(Context context)
    {
        // The no-argument Handler binds to the looper of the thread running init, which is the
        // thread that constructs the view.
        initHandler();
        mainHandler = new Handler(Looper.getMainLooper());
        // 每页数据
        diaryFlipPages = new ArrayList<>();
        bitmapCache = new LruCache<>(DEFAULT_BITMAPCACHE_SIZE);
        // 翻页动画时间
        animateDuration = DEFAULT_ANIMATE_DURATION;
        meshController = new PageCanvasManager(context);
        meshController.setFoldRatio(0.8f);
        meshController.setPrimaryShadow(5f, 60f, 0.3f);
        meshController.setSecondaryShadow(5f, 80f, 0.4f);
        meshController.setAutoFlip(false);
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // after it. RENDERMODE_WHEN_DIRTY draws frames only on requestRender.
        setEGLContextClientVersion(2);
        renderLock = new ReentrantLock();
        // getPageRender is overridable, so subclasses choose the renderer here. It runs during
        // construction, after meshController and renderHandler exist.
        pageRender = getPageRender();
        pageRender.setBitmapProvider(this);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public final void initHandler()
    {
        renderHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // 重绘
                if (msg.what == 1)
                {
                    try
                    {
                        renderLock.lock();
                        if (pageRender != null && pageRender.canSelect(msg.arg1))
                        {
                            requestRender();
                        }
                    } finally
                    {
                        renderLock.unlock();

                        if (listener != null && pageRender != null)
                        {
                            if (msg.arg1 == 2)
                            {
                                listener.onPageChanged(pageRender.getPageIndex(), diaryFlipPages.size());
                                // 预加载前后3页图片
                                preloadPages(pageRender.getPageIndex(), PAGE_ONCE_PRELOADED);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Forwards a press to the mesh controller's onFingerDown when touch is enabled and a first
     * page exists; no frame is requested here.
     */
    public void onDrag(float x, float y)
    {
        if (meshController.isTouchDisabled())
        {
            return;
        }

        if (meshController.getFirstPage() != null)
        {
            meshController.onFingerDown(x, y);
        }
    }

    /**
     * Handles finger movement. When the mesh reports a hit while animating, the point is handled
     * as a release. Otherwise, once the mesh accepts the move, the renderer's onTouchUp decides
     * under the lock whether to redraw.
     */
    public void onTouchDown(float x, float y)
    {
        if (meshController.isTouchDisabled())
        {
            return;
        }

        if (meshController.hitWhileAnimating(x, y))
        {
            onTouchUp(x, y);
            return;
        }

        if (meshController.onFingerMove(x, y))
        {
            try
            {
                renderLock.lock();
                if (pageRender != null && pageRender.onTouchUp(x, y))
                {
                    requestRender();
                }
            } finally
            {
                renderLock.unlock();
            }
        }
    }

    /**
     * Starts the mesh release with animateDuration. The renderer's onTouchDown then decides, under
     * the lock, whether a frame is needed.
     */
    public void onTouchUp(float x, float y)
    {
        if (meshController.isTouchDisabled())
        {
            return;
        }

        meshController.onFingerUp(x, y, animateDuration);

        try
        {
            renderLock.lock();

            if (pageRender != null && pageRender.onTouchDown(x, y))
            {
                requestRender();
            }
        } finally
        {
            renderLock.unlock();
        }
    }

    /**
     * Runs on the GL thread; exceptions from prepareLayout are printed rather than propagated out
     * of onDrawFrame.
     */
    @Override
    public void onDrawFrame(GL10 gl10)
    {
        try
        {
            renderLock.lock();
            if (pageRender != null)
            {
                pageRender.prepareLayout();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            renderLock.unlock();
        }
    }

    /**
     * Resizes the mesh first. When there is no second page or the surface is not wider than tall,
     * any renderer other than a DiaryPageFlipPage is released and replaced by one at the same page
     * index. PageFlipException is ignored here.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height)
    {
        try
        {
            meshController.onSurfaceChanged(width, height);
            int pageIndex = pageRender.getPageIndex();
            // 根据尺寸初始化渲染器
            if (meshController.getSecondPage() == null || width <= height)
            {
                if (!(pageRender instanceof DiaryPageFlipPage))
                {
                    pageRender.release();
                    pageRender = new DiaryPageFlipPage(getContext(), meshController, renderHandler, pageIndex);
                }
            }
            pageRender.drawThumb(width, height);
        } catch (PageFlipException e)
        {
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        try
        {
            meshController.onSurfaceCreated();
        } catch (PageFlipException e)
        {
        }
    }

    /**
     * Same as onTouchUp, except the animation uses the caller's duration.
     */
    public void onFlingTo(float x, float y, int duration)
    {
        if (meshController.isTouchDisabled())
        {
            return;
        }

        meshController.onFingerUp(x, y, duration);
        try
        {
            renderLock.lock();

            if (pageRender != null && pageRender.onTouchDown(x, y))
            {
                requestRender();
            }
        } finally
        {
            renderLock.unlock();
        }
    }

    /**
     * Requests bitmaps for pages after and before pageIndex as preloads, so no frame is requested.
     * Because getPageItem is 1-based, pageIndex 5 with count 3 asks for pages 5, 6 and 7, then 3,
     * 2 and 1. Pages outside the list are skipped.
     */
    public void preloadPages(int pageIndex, int count)
    {
        pageIndex = (pageIndex - 1);
        for (int i = pageIndex + 1; i <= (pageIndex + count); i++)
        {
            PrintPageItem item = getPageItem(i);
            if (item != null)
            {
                loadBitmap(item.imagePath, true);
                loadBitmap(item.title, true);
            }
        }

        for (int i = pageIndex - 1; i >= (pageIndex - count); i--)
        {
            PrintPageItem item = getPageItem(i);
            if (item != null)
            {
                loadBitmap(item.imagePath, true);
                loadBitmap(item.title, true);
            }
        }
    }

    public void refreshPages()
    {
        // Emptying the cache and marking both directions dirty makes every bitmap load again. The
        // cast requires the renderer to be a DiaryPageFlipPage.
        clearCache();
        ((DiaryPageFlipPage) pageRender).setBackwardDirty(true);
        ((DiaryPageFlipPage) pageRender).setForwardDirty(true);
        super.requestRender();
    }

    public void clearCache()
    {
        bitmapCache.evictAll();
    }

    public void setAnimateDuration(int duration)
    {
        animateDuration = duration;
    }

    public void setDiaryFlipPageList(List<PrintPageItem> itemList)
    {
        // Keeps the caller's list itself, so later changes to it are seen by the view.
        diaryFlipPages = itemList;
    }

    public void setOnPageFlipListener(OnPageFlipListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置定位到第几页
     */
    public void setPage(int page)
    {
        pageRender.drawExtra(page);
        requestRender();
    }

    public synchronized void setProgress(int progress)
    {
        // Maps 0–100 progress to a 1-based page clamped to the list. 50% of 10 pages gives 1 + 5 =
        // 6, and 100% gives 11, clamped to 10. With an empty list the result is 0.
        float p = ((float) progress) / 100f;
        int index = 1 + (int) (p * diaryFlipPages.size());
        index = Math.max(1, index);
        index = Math.min(diaryFlipPages.size(), index);
        setPage(index);
    }

    public interface OnPageFlipListener
    {
        void onPageChanged(int pageIndex, int pageTotal);
    }

    public static OnPageFlipListener getListener(PageFlipView pageFlipView)
    {
        return pageFlipView.listener;
    }

    /**
     * Static accessors that give BitmapLoadTask and BitmapLoadCallback the loading list and the
     * cache as raw types.
     */
    public static List getLoadingUrls(PageFlipView pageFlipView)
    {
        return pageFlipView.loadingUrls;
    }

    public static LruCache getBitmapCache(PageFlipView pageFlipView)
    {
        return pageFlipView.bitmapCache;
    }
}
