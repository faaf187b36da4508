/*
 * RecyclerView that pages data through a DataLoadListener and can pass touches through an outside
 * handler first. refresh and refreshDelayed reset paging state and ask for page pageIndex + 1;
 * while refreshing is set, each scroll calls loadMoreIfNeeded to ask for the next page near the
 * end of the list. The caller reports completion through finishLoad, finishLoadWithEnd or
 * finishLoadAtPage, which clear isLoading and set reachedEnd, and only finishLoadAtPage moves
 * pageIndex. Change animations are turned off and the size is marked fixed.
 */
package com.elrebex.note.ui.material;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elrebex.note.eidtor.element.ElementViewContainer;

import app.adapter.holder.BaseModelViewHolder;
import app.net.api.DataLoadListener;

public class MaterialRecyclerView extends RecyclerView
{
	/**
	 * Page last reported as loaded; requests ask for pageIndex + 1, so 0 means nothing loaded yet.
	 */
	public int pageIndex = 0;
	public boolean isLoading = false;
	public boolean reachedEnd = false;
	public int pageSize = 15;

	public DataLoadListener listener;
	public ElementViewContainer.TouchEventHandler touchEventHandle;
	public boolean refreshing = false;

	public MaterialRecyclerView(Context context)
	{
		super(context);
		initView();
	}

	public MaterialRecyclerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public void loadMoreIfNeeded()
	{
		// isLoading blocks a second request until a finish call clears it; reachedEnd stops
		// requests once the caller reports no more data.
		if (listener == null || isLoading || reachedEnd)
		{
			return;
		}

		int first = getLastVisibleItemPosition();
		// Requests when fewer than 15 items lie past the last visible position: with 40 items and
		// position 30 visible, 40 - 30 = 10 < 15, so the next page is asked for. This 15 is fixed
		// and separate from pageSize.
		if (getAdapter().getItemCount() - first < 15)
		{
			listener.loadPage(pageIndex + 1, pageSize);
			isLoading = true;
		}
	}

	public int getFirstVisibleItemPosition()
	{
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof GridLayoutManager)
		{
			return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
		}
		return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
	}

	public int getLastVisibleItemPosition()
	{
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof GridLayoutManager)
		{
			return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		if (layoutManager instanceof LinearLayoutManager)
		{
			return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		if (layoutManager instanceof StaggeredGridLayoutManager)
		{
			// Staggered grids report one last position per span; the entry at index 1 is taken,
			// which needs at least two spans.
			return ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)[1];
		}
		// Any other layout manager yields position 0.
		return 0;
	}

	public final void initView()
	{
		addOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// Paging on scroll runs only after refresh or refreshDelayed has set refreshing,
				// and nothing in this class clears it.
				if (refreshing)
					loadMoreIfNeeded();
			}
		});

		ItemAnimator itemAnimator = getItemAnimator();
		// Turning off change animations stops the cross-fade when an item is notified as changed.
		if (itemAnimator instanceof SimpleItemAnimator)
		{
			((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		}
		setHasFixedSize(true);
	}

	public boolean isReachedEnd()
	{
		return reachedEnd;
	}

	public boolean isLoading()
	{
		return isLoading;
	}

	public void finishLoad(int pageIndex)
	{
		finishLoadWithEnd(pageIndex, false);
	}

	/**
	 * pageIndex is left as it was; finishLoadAtPage is the call that advances it.
	 */
	public void finishLoadWithEnd(int pageIndex, boolean reachedEnd)
	{
		isLoading = false;
		this.reachedEnd = reachedEnd;
	}

	public void finishLoadAtPage(int pageIndex, boolean reachedEnd)
	{
		this.reachedEnd = reachedEnd;
		this.isLoading = false;
		this.pageIndex = pageIndex;
	}

	public void refresh()
	{
		refreshDelayed(0);
	}

	/**
	 * Resets paging so the next request is page 1, and sets isLoading so scrolling cannot request
	 * another page meanwhile. The load runs after delayTime ms on the thread whose looper the new
	 * Handler binds to.
	 */
	public void refreshDelayed(int delayTime)
	{
		refreshing = true;
		pageIndex = 0;
		isLoading = true;
		reachedEnd = false;
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					// pageIndex is read when the task runs, not when it was posted.
					listener.loadPage(pageIndex + 1, pageSize);
				}
			}
		}, delayTime);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Passes the detach on to each attached child holder that is a BaseModelViewHolder; other
		// holders are skipped.
		for (int i=0; i< getChildCount(); i++)
		{
			ViewHolder holder = getChildViewHolder(getChildAt(i));
			if (holder != null && holder instanceof BaseModelViewHolder)
			{
				((BaseModelViewHolder) holder).onParentDetachedFromWindow();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e)
	{
		if (touchEventHandle != null)
		{
			// With a handler set, the list intercepts only if both the handler and RecyclerView
			// agree; because && short-circuits, super runs only when the handler returns true.
			return touchEventHandle.onInterceptTouch(e) && super.onInterceptTouchEvent(e);
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (touchEventHandle != null)
		{
			// Same rule as interception: super handles the touch only after the handler accepts
			// it.
			return touchEventHandle.onTouchEvent(e) && super.onTouchEvent(e);
		}
		return super.onTouchEvent(e);
	}

	public void setMaterialPageApiListener(DataLoadListener listener)
	{
		this.listener = listener;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setTouchEventHandle(ElementViewContainer.TouchEventHandler touchEventHandle)
	{
		this.touchEventHandle = touchEventHandle;
	}
}
