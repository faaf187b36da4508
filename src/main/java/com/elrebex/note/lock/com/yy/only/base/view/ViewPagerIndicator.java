/*
 * A row of dot images that mirrors a pager: one dot per page, with the current page's dot showing
 * the selected bitmap. Attaching decodes both bitmaps, takes the pager's page-change listener slot
 * and observes its adapter, so count changes rebuild the dots. Page events are forwarded to an
 * optional pageListener. Resource ids and the margin are read only at attach time and when dots
 * are built, so set them before attaching.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.elrebex.note.R;

import app.util.ScreenUtils;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	public ViewPager pager;
	public int pageCount;
	public Bitmap normalBitmap;
	public Bitmap selectedBitmap;
	public DataSetObserver dataObserver;
	public int currentIndex = 0;

	public ArrayList<View> dots = new ArrayList<View>();

	public int normalResId = R.drawable.gallery_theme_changeicon_nor;
	public int selectedResId = R.drawable.gallery_theme_changeicon_hover;

	public ViewPager.OnPageChangeListener pageListener = null;

	/**
	 * The horizontal gap in pixels between neighbouring dots; each dot gets half of it on each
	 * side.
	 */
	public int marginH = 10;

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerIndicator(Context context) {
		super(context);
	}

	/**
	 * The pager must already have an adapter. If decoding throws, the error is printed and the
	 * bitmaps keep their earlier values. The observer rebuilds the dots, then re-applies the
	 * remembered index, which setCurrentPageIndex wraps into the new count.
	 */
	public void attachViewPager(ViewPager pager, int count) {
		try {
			normalBitmap = BitmapFactory.decodeResource(getResources(), normalResId);
			selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedResId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.pager = pager;
		pager.setOnPageChangeListener(this);
		dataObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				setPageCount(pager.getAdapter().getCount());
				setCurrentPageIndex(currentIndex);
			}
		};
		pager.getAdapter().registerDataSetObserver(dataObserver);
		setPageCount(count);
		setCurrentPageIndex(0);
	}

	public void setIndicatorResIds(int normalResId, int selectedResId) {
		this.normalResId = normalResId;
		this.selectedResId = selectedResId;
	}

	/**
	 * Must follow an attach, since it uses the stored pager and observer.
	 */
	public void detachViewPager() {
		pager.getAdapter().unregisterDataSetObserver(dataObserver);
		pager.setOnPageChangeListener(null);
		pager = null;
	}

	public int getCurrentPageIndex() {
		return currentIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentPageIndex(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	/**
	 * Every rebuilt dot starts with the normal bitmap and is 11dp high. With marginH 10, each dot
	 * gets 5px on each side, so neighbours sit 10px apart.
	 */
	private void setPageCount(int pageNumber) {
		pageCount = pageNumber;
		removeAllViews();
		dots.clear();

		for (int i = 0; i < pageNumber; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageBitmap(normalBitmap);
			dot.setScaleType(ImageView.ScaleType.CENTER);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(11));
			params.setMargins(marginH / 2, 0, marginH / 2, 0);
			this.addView(dot, params);
			dots.add(dot);
		}
	}

	/**
	 * A negative index, or having no dots, is ignored. Otherwise the index wraps around the dot
	 * count; for example, index 7 with 5 dots selects dot 2.
	 */
	public void setCurrentPageIndex(int currentIndex) {
		if (currentIndex < 0 || dots.size() == 0) {
			return;
		}
		currentIndex = currentIndex % dots.size();
		// the page count may have shrunk since the previous index was set
		if (this.currentIndex < dots.size()) {
			((ImageView) dots.get(this.currentIndex)).setImageBitmap(normalBitmap);
		}
		this.currentIndex = currentIndex;
		((ImageView) dots.get(this.currentIndex)).setImageBitmap(selectedBitmap);
	}

	public void setViewPager(ViewPager pager) {
		attachViewPager(pager, pager.getAdapter().getCount());
	}

	public void setMarginH(int margin) {
		marginH = margin;
	}

	/**
	 * Receives the events this indicator forwards, since the pager's own listener slot is taken by
	 * the indicator.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageListener = listener;
	}
}
