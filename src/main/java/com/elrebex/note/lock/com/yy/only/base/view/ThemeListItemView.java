/*
 * An image tile that can paint two overlays above its own image: a full-size highlight while it is
 * marked applied, and a centred lock icon while it is marked locked. Each setter loads its
 * drawable the first time its flag turns on. Each setter invalidates only when the flag really
 * changes. onDraw then paints whichever overlays the current flags select.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrebex.note.R;

public class ThemeListItemView extends ImageView {
	public boolean mApplied = false;
	public boolean mIsVipLocked = false;

	public Drawable mVipLockDrawable;

	private Drawable mHighlightDrawable;

	public ThemeListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new Rect();
		init();
	}

	public ThemeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Rect();
		init();
	}
	
	public ThemeListItemView(Context context) {
		super(context);
		new Rect();
		init();
	}

	public final void init() {
	}

	/**
	 * The highlight drawable is loaded once and kept after the flag clears, so turning it back on
	 * reuses it. Invalidating on both transitions makes the overlay appear or vanish on the next
	 * draw.
	 */
	public void setApplyFlag(boolean flag) {
		if (flag != mApplied) {
			mApplied = flag;
			if (mApplied) {
				if (mHighlightDrawable == null) {
					mHighlightDrawable = getResources().getDrawable(R.drawable.default_highlight);
				}
				invalidate();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * Like setApplyFlag, the lock drawable is fetched only on the first switch to locked and is
	 * reused afterwards.
	 */
	public void setIsVipLocked(boolean isVipLocked) {
		if (isVipLocked != mIsVipLocked) {
			mIsVipLocked = isVipLocked;
			if (mIsVipLocked && mVipLockDrawable == null) {
				mVipLockDrawable = getResources().getDrawable(R.drawable.other_icon_lock);
			}
			invalidate();
		}
	}

	/**
	 * Overlays are drawn after super so they sit above the image.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mApplied && mHighlightDrawable != null) {
			mHighlightDrawable.setBounds(0, 0, getWidth(), getHeight());
			mHighlightDrawable.draw(canvas);
		}
		if (mIsVipLocked && mVipLockDrawable != null) {
			int w = mVipLockDrawable.getIntrinsicWidth();
			int h = mVipLockDrawable.getIntrinsicHeight();
			// The lock icon keeps its intrinsic size and is centred. For example, a 48x48 icon in
			// a 200x100 view gets the bounds (76,26)-(124,74).
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			mVipLockDrawable.setBounds(left, top, left + w, top + h);
			mVipLockDrawable.draw(canvas);
		}
	}
}
