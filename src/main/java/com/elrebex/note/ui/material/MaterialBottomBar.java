/*
 * Horizontally scrolling tab bar whose items live in the items list, each wrapping a view and a
 * string tag. Every selection path goes through selectItem, which notifies the listener, records
 * selectedItem and marks exactly one listed item's view as selected. onClick expects the clicked
 * view's tag to hold its BottomBarItem.
 */
package com.elrebex.note.ui.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MaterialBottomBar extends HorizontalScrollView implements View.OnClickListener
{
	public List<BottomBarItem> items = new ArrayList<>();

	public LinearLayout container;
	public BottomBarItem selectedItem;
	public OnTabSelectListener listener;

	public MaterialBottomBar(Context context)
	{
		super(context);
		initView();
	}

	public final void initView()
	{
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public MaterialBottomBar(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public void selectItem(BottomBarItem item)
	{
		if (item == null)
		{
			return;
		}

		// The listener hears the new item first and then the old one as unselected; reselecting
		// the current item fires onItemSelected again but no unselect.
		if (listener != null)
		{
			listener.onItemSelected(item);
			if (selectedItem != null && selectedItem != item)
			{
				listener.onItemUnselected(selectedItem);
			}
		}

		selectedItem = item;
		// If the item is not in items, it is still stored as selectedItem, but every listed view
		// ends up unselected.
		for (BottomBarItem tempItem : items)
		{
			tempItem.setSelected(tempItem == selectedItem);
		}
	}

	@Override
	public void onClick(View v)
	{
		BottomBarItem item = (BottomBarItem) v.getTag();
		selectItem(item);
	}

	public void setSelectedItem(BottomBarItem selectedItem)
	{
		if (selectedItem == null)
		{
			return;
		}

		// Only an item already in the list is selected; any other item is ignored.
		for (BottomBarItem tempItem : items)
		{
			if (tempItem == selectedItem)
			{
				selectItem(tempItem);
				break;
			}
		}
	}

	public void setSelectedItemByTag(String tag)
	{
		for (BottomBarItem tempItem : items)
		{
			// tag must be non-null or equals throws; the first item whose tag matches wins.
			if (tag.equals(tempItem.getTag()))
			{
				selectItem(tempItem);
				break;
			}
		}
	}

	public static class BottomBarItem
	{
		public View view;
		public String tag;

		public String getTag()
		{
			return tag;
		}

		public void setSelected(boolean selected)
		{
			view.setSelected(selected);
		}
	}

	public interface OnTabSelectListener
	{
		void onItemSelected(BottomBarItem item);
		void onItemUnselected(BottomBarItem item);
	}
}
