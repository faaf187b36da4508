/*
 * A pager whose height can be forced. While height is -1 it measures normally; otherwise the
 * stored pixel height is passed down as an exact spec, and width is measured as usual.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {

	public int height = -1;

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerEx(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (height == -1) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int heightWithMode = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightWithMode);
		}
	}

	/**
	 * requestLayout makes the new height take effect on the next measure; passing -1 restores
	 * normal measuring.
	 */
	public void setHeight(int height) {
		this.height = height;
		requestLayout();
	}
}
