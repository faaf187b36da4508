/*
 * A relative-layout title bar, plus static helpers that find the back button or title text by id
 * inside an activity, a view or this bar and update it. Every helper does nothing when the
 * looked-up view is not found, so a layout without those ids is left untouched.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrebex.note.R;

public class TitleBar extends RelativeLayout {

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * A null activity returns early. Otherwise the back button is made visible, and tapping it
	 * finishes that same activity.
	 */
	public static void showBackButton(final Activity activity) {
		if (activity == null) {
			return;
		}
		View iv = activity.findViewById(R.id.button_back);
		if (iv != null) {
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/**
	 * Unlike showBackButton, this helper does not null-check the activity, so callers must pass a
	 * non-null one.
	 */
	public static void setActivityTitle(Activity activity, String title) {
		TextView tv = activity.findViewById(R.id.title_text);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public static void setViewTitle(View view, String title) {
		TextView tv = view.findViewById(R.id.title_text);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * Searches only this bar's own subtree, so it also works when the bar lives outside an
	 * activity's content view.
	 */
	public void setTitle(String title) {
		TextView tv = findViewById(R.id.title_text);
		if (tv != null) {
			tv.setText(title);
		}
	}

}
