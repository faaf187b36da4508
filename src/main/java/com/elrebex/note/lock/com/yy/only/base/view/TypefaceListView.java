/*
 * A horizontal list of font thumbnails backed by a shared font manager. The adapter builds tiles,
 * tags each with the font id it shows and copies the manager's download state into it. The list is
 * every tile's listener: it forwards download, pause, resume and select taps to the manager and
 * reports selections to an outside listener. Manager change events refresh the adapter, and
 * currentTypefaceId decides which tile is activated. initView must run to register, install the
 * adapter and fetch the list; the registration is dropped on detach.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AbsHListView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.HListView;

import app.util.ScreenUtils;
import app.bitmap.cache.TypefaceManager;
import app.bitmap.engine.task.FontLoader;

public class TypefaceListView extends HListView implements TypefaceManager.ChangeListener,
	TypefaceListItemView.TypefaceItemListener {
	
	/**
	 * Each tile's tag records the font id it currently shows, so a recycled tile can tell whether
	 * it needs rebinding.
	 */
	public class TypefaceTag {
		public int typefaceId;
	};
		
	public interface OnTypefaceSelectListener {
		public void onTypefaceSelected(long typefaceId);
	}
	
	public TypefaceAdapter adapter;
	public OnTypefaceSelectListener typefaceSelectListener;
	/**
	 * A value of 0 means no font is selected; setTypeface sets it on deselect.
	 */
	public long currentTypefaceId = 0;

	public TypefaceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TypefaceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypefaceListView(Context context) {
		super(context);
	}
	
	private TypefaceManager getTypefaceManager() {
		return TypefaceManager.getInstance(getContext());
	}
	
	/**
	 * Each new tile is 75dp square, reports taps to this list and carries an empty tag until
	 * getView fills in its id.
	 */
	public final TypefaceListItemView createItemView() {
		TypefaceListItemView imageView = new TypefaceListItemView(getContext());

		imageView.setClient(this);

		imageView.setTag(new TypefaceTag());
		imageView.setLayoutParams(new AbsHListView.LayoutParams(
				ScreenUtils.dpToPx(75), ScreenUtils.dpToPx(75)));
		return imageView;
	}
	
	public class TypefaceAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return getTypefaceManager().getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Walks only the visible children, mapping child i to position firstVisible+i; for
		 * example, first visible 4 and child 2 give position 6. Positions outside the manager's
		 * count are skipped. A tile is activated only when the current font is available and its
		 * id matches.
		 */
		public void refreshActivation() {
			
			int firstVisiblePosition = getFirstVisiblePosition();
			boolean isFontAvailable = getTypefaceManager().isFontAvailable(currentTypefaceId);
			
			for (int i = 0; i < getChildCount(); i++) {
				int index = firstVisiblePosition + i;
				if (index >= getTypefaceManager().getCount()
						|| index < 0) {
					continue;
				}

				View view = getChildAt(i);
				if (view != null) {
					if (view instanceof TypefaceListItemView) {
						Object tag = view.getTag();
						if (tag != null) {
							TypefaceTag imageTag = (TypefaceTag) tag;
							if (!isFontAvailable || currentTypefaceId != imageTag.typefaceId) {
								view.setActivated(false);
							} else {
								view.setActivated(true);
							}
						}
					}
				}
			}
		}
		
		/**
		 * A tile is rebound only when it is new or its tag holds a different font id, so repeated
		 * calls for the same font keep its state.
		 */
		@Override
		public View getView(
				final int position,
				View convertView,
				ViewGroup parent) {

			TypefaceListItemView itemView;
			final boolean isNew;
			if (convertView == null) {
				isNew = true;
				itemView = createItemView();
				convertView = itemView;
			} else {
				isNew = false;
				itemView = (TypefaceListItemView) convertView;
			}

			int typefaceId = getTypefaceManager().getFontId(position);
			TypefaceTag imageTag = (TypefaceTag) (convertView).getTag();
			if (isNew || imageTag.typefaceId != typefaceId) {
				imageTag.typefaceId = typefaceId;

				boolean isDownloading = getTypefaceManager().isDownloading(typefaceId);
				// The downloading check short-circuits first, so the font's task status is only
				// looked up for fonts that are downloading.
				boolean isPaused = isDownloading && getTypefaceManager().fonts.get(getTypefaceManager().indexOfFont(typefaceId)).task.status == FontLoader.STATUS_PAUSED;
				boolean isFontAvailable = getTypefaceManager().isFontAvailable(typefaceId);
				int progress = getTypefaceManager().getStatus(typefaceId);
				
				// Order matters: available must be set first, then downloading, because each later
				// setter is gated by the earlier flags.
				itemView.setAvailable(isFontAvailable);
				itemView.setDownloading(isDownloading);
				itemView.setPause(isPaused);
				itemView.setProgress(progress);
				
				if (!isFontAvailable || currentTypefaceId != typefaceId) {
					itemView.setActivated(false);
				} else {
					itemView.setActivated(true);
				}

				// The old bitmap is cleared before the thumbnail is requested, so the previous
				// font's image does not stay on a recycled tile.
				itemView.setImageBitmap(null);
				getTypefaceManager().loadThumbnail(typefaceId, itemView);
			}
			return convertView;
		}

	}

	public final void initAdapter() {			
		adapter = new TypefaceAdapter();
		setAdapter(adapter);
	}
	
	/**
	 * Registers with the manager before installing the adapter and fetching the font list.
	 */
	public void initView() {
		getTypefaceManager().addChangeListener(this);
		
		setBackgroundColor(getResources().getColor(R.color.theme_color));
		setDivider(new ColorDrawable(Color.argb(30, 0x33, 0x33, 0x33)));
		setDividerWidth(1);
		setVerticalScrollBarEnabled(false);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		initAdapter();
		getTypefaceManager().fetchFontList(null);		
	}

	/**
	 * Change events from the manager re-run getView, which rebinds only the tiles whose font id
	 * differs.
	 */
	@Override
	public void onChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Drops the registration made in initView so the manager stops notifying this list.
		getTypefaceManager().removeChangeListener(this);
	}
	
	/**
	 * Re-applies activation to the visible tiles so the previously selected tile is turned off.
	 */
	public void setCurrentTypefaceId(long currentTypefaceId) {
		this.currentTypefaceId = currentTypefaceId;
		if (adapter != null) {
			adapter.refreshActivation();
		}
	}

	public void setOnTypefaceSelectListener(OnTypefaceSelectListener typefaceSelectListener) {
		this.typefaceSelectListener = typefaceSelectListener;
	}
	
	/**
	 * Tells the manager first, then marks the tile paused so its paused icon is drawn.
	 */
	@Override
	public void onPause(TypefaceListItemView item) {
		TypefaceTag imageTag = (TypefaceTag) item.getTag();
		getTypefaceManager().pauseDownload(imageTag.typefaceId);
		item.setPause(true);
	}

	@Override
	public void onResume(TypefaceListItemView item) {
		TypefaceTag imageTag = (TypefaceTag) item.getTag();
		getTypefaceManager().resumeDownload(imageTag.typefaceId);
		item.setPause(false);
	}

	/**
	 * Tapping the selected font clears the selection to 0; tapping another font selects it. The
	 * outside listener receives 0 on deselect.
	 */
	@Override
	public void setTypeface(TypefaceListItemView item) {
		TypefaceTag imageTag = (TypefaceTag) item.getTag();
		if (currentTypefaceId == imageTag.typefaceId) {
			currentTypefaceId = 0;
			item.setActivated(false);
		} else {
			currentTypefaceId = imageTag.typefaceId;
			item.setActivated(true);
		}		
		setCurrentTypefaceId(currentTypefaceId);
		
		if (typefaceSelectListener != null) {
			typefaceSelectListener.onTypefaceSelected(currentTypefaceId);
		}
	}

	@Override
	public void onDownload(TypefaceListItemView item) {
		TypefaceTag imageTag = (TypefaceTag) item.getTag();

		// When the manager reports a finished font, the callback scans only the visible children
		// and marks the first tile with that id available. If that tile has scrolled away, it is
		// not updated here.
		getTypefaceManager().downloadFont(imageTag.typefaceId, new TypefaceManager.PositionCallback() {
			@Override
			public void onPosition(int typefaceId) {
				for (int i = 0; i < getChildCount(); i++) {
					View view = getChildAt(i);

					if (view != null) {
						if (view instanceof TypefaceListItemView) {
							TypefaceTag imageTag = (TypefaceTag) view.getTag();
							if (imageTag != null) {
								if (imageTag.typefaceId == typefaceId) {
									TypefaceListItemView itemView = (TypefaceListItemView) view;
									itemView.setAvailable(true);
									break;
								}
							}
						}
					}
				}
			}
		});

		// The tile is marked downloading straight away, without waiting for the manager's
		// callback.
		item.setDownloading(true);
	}
	
}
