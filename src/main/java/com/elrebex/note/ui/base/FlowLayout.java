/*
 * Lays out tag chips in rows that wrap at the width, or in a grid of spanCount equal-width columns
 * when spanCount is positive, optionally capped at maxLineCount rows. addTagWithOptions creates
 * each tag: it inflates a TagItemView, adds its view as a child, and records the holder in
 * tagItems and the text in tagStrings, so children, holders and texts follow the same order. The
 * layout is the click listener of every chip. A click on a chip toggles its selection, and a click
 * on its delete button removes the tag from both lists and from the children. Both events are then
 * passed on to the optional listener.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.note.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行布局
 */
public class FlowLayout extends ViewGroup implements View.OnClickListener {

    /**
     * Margin on each side of every item, so neighbouring items sit 2 * itemSpacing apart.
     */
    public final int itemSpacing = ScreenUtils.dp(5.0F);

    /**
     * Tag texts in insertion order, kept in step with tagItems by add, delete and clearTags.
     */
    public List<String> tagStrings = new ArrayList<>();
    public List<TagItemView> tagItems = new ArrayList<>();
    public boolean itemCanSelected = true;

    public OnTagItemEventListener tagItemListener;

    /**
     * -1 means no limit. In flow measuring the line counter starts at 0 and only grows, so it
     * never equals -1.
     */
    public int maxLineCount = -1;
    /**
     * Any value up to 0 selects wrapping rows, and a positive value selects the fixed-column grid.
     */
    public int spanCount = -1;
    /**
     * Background drawable resource and text color for items. A value of 0 means unset and keeps
     * the item layout's own values.
     */
    public int itemBackground;
    public int textColor;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagItemView addTag(String tag, boolean selected) {
        return addTagWithOptions(tag, selected, false);
    }

    public TagItemView addTagWithOptions(String tag, boolean selected, boolean deletable) {
        // Null or empty text adds nothing and returns null.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (TagItemView tagItem : tagItems) {
            // A tag with the same text is not added twice; the existing holder only takes the new
            // selected state.
            if (tag.equals(tagItem.getText())) {
                tagItem.setSelectedState(selected);
                return tagItem;
            }
        }
        TagItemView tagItem = new TagItemView(getContext());
        // Selectability is set before setSelectedState, so an item in a non-selectable layout is
        // never marked selected.
        tagItem.setSelectable(itemCanSelected);
        tagItem.setText(tag);
        tagItem.setDeleteVisible(deletable);
        tagItem.setClickListener(this);
        addView(tagItem.getView());
        if (itemBackground != 0) {
            tagItem.getView().setBackgroundResource(itemBackground);
        }
        if (textColor != 0) {
            tagItem.getLabel().setTextColor(textColor);
        }
        tagItem.setSelectedState(selected);
        tagStrings.add(tag);
        tagItems.add(tagItem);
        return tagItem;
    }

    public void addUnselectedTag(String tag) {
        addTag(tag, false);
    }

    public void clearTags() {
        removeAllViews();
        tagItems.clear();
        tagStrings.clear();
    }

    /**
     * Returns the first holder whose text equals name, or null. name must be non-null.
     */
    public TagItemView findTag(String name) {
        for (TagItemView tagItem : tagItems) {
            if (name.equals(tagItem.getText())) {
                return tagItem;
            }
        }
        return null;
    }

    public final int computeItemWidth() {
        // Width of one grid column after removing both side spacings. With width 330, no padding,
        // spacing 5 and spanCount 3 this is (330 - 30) / 3 = 100. It is only meaningful when
        // spanCount > 0.
        return (getMeasuredWidth() - itemSpacing * 2 * spanCount - getPaddingLeft() - getPaddingRight()) / spanCount;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * Built fresh on each call from each holder's selected state.
     */
    public List<String> getSelectedTagStringList() {
        List<String> selectedItemList = new ArrayList<>();
        for (TagItemView tagItem : tagItems) {
            if (tagItem.isSelected()) {
                selectedItemList.add(tagItem.getText());
            }
        }
        return selectedItemList;
    }

    public List<String> getTagStringList() {
        // Returns the field itself, so changes made by a caller change the layout's own
        // bookkeeping.
        return tagStrings;
    }

    @Override
    public void onClick(View v) {
        // Chip clicks come from the item's root view and delete clicks from its ImageButton, which
        // is an ImageView. Both views carry the holder as their view tag.
        if (v instanceof LinearLayout) {
            if (v.getTag() == null) {
                return;
            }
            if (v.getTag() instanceof TagItemView) {
                TagItemView viewHolder = (TagItemView) v.getTag();
                // The selection toggles before the listener runs, so the listener sees the new
                // state. If the item is not selectable, nothing changes but the listener is still
                // told.
                viewHolder.toggleSelected();
                if (tagItemListener != null) {
                    tagItemListener.onTagItemClick(this, viewHolder);
                }
            }
        } else if (v instanceof ImageView) {
            if (v.getTag() == null) {
                return;
            }
            if (v.getTag() instanceof TagItemView) {
                TagItemView viewHolder = (TagItemView) v.getTag();
                // The holder handed to onTagItemDelete is already unselected and detached from
                // this layout.
                viewHolder.clearSelected();
                tagItems.remove(viewHolder);
                tagStrings.remove(viewHolder.getText());
                removeView(viewHolder.getView());
                if (tagItemListener != null) {
                    tagItemListener.onTagItemDelete(this, viewHolder);
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // currentWidth is the right edge, spacing included, of the last item in the current row.
        // yPos is the bottom of the current row, spacing included.
        final int width = getMeasuredWidth();
        int yPos = getPaddingTop();
        final int childCount = getChildCount();
        int currentWidth = 0;
        boolean spanLayout = spanCount > 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth;
            if (spanLayout) {
                childWidth = computeItemWidth();
            } else {
                childWidth = child.getMeasuredWidth();
            }
            currentWidth += childWidth;
            // Starts a new row for the first child, or when this child plus its spacing would pass
            // the right padding.
            if (currentWidth + itemSpacing * 2 > width - getPaddingRight() || i == 0) {
                // Example: paddingLeft 0, spacing 5 and a child width of 50 give currentWidth 60,
                // which places the child from left 5 to right 55.
                currentWidth = childWidth + getPaddingLeft();
                currentWidth += itemSpacing * 2;
                // Each item's bottom sits itemSpacing above yPos, so items in one row share a
                // bottom line. The row's height comes from the item that started it.
                yPos += childHeight + itemSpacing * 2;
                child.layout(currentWidth - childWidth - itemSpacing, yPos - childHeight - itemSpacing,
                        currentWidth - itemSpacing, yPos - itemSpacing);
            } else {
                currentWidth += itemSpacing * 2;
                child.layout(currentWidth - childWidth - itemSpacing, yPos - childHeight - itemSpacing,
                        currentWidth - itemSpacing, yPos - itemSpacing);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Children are measured first so their sizes are known when this layout's size is
        // computed.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        int widthResult = 0;
        int heightResult = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (spanCount > 0) {
            // Grid rows are ceil(count / spanCount); for example, 7 items in 3 columns make 3
            // rows. A positive maxLineCount caps this number.
            int items = (int) Math.ceil((float) count / spanCount);
            View child = getChildAt(0);
            widthResult = MeasureSpec.getSize(widthMeasureSpec);
            int lineCount = maxLineCount > 0 ? Math.min(maxLineCount, items) : items;
            // Every row is assumed to be as tall as the first child.
            heightResult = lineCount * (child.getMeasuredHeight() + itemSpacing * 2) + getPaddingTop() + getPaddingBottom();
        } else if (heightMode != MeasureSpec.EXACTLY) {
            // Wrapping mode with a height not fixed by the parent replays the row breaking to sum
            // the row heights.
            int heightTemp = getPaddingTop() + getPaddingBottom();
            int currentLineCount = 0;
            int currentLineWidth = 0;
            widthResult = MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // GONE children take no room and do not count toward rows.
                if (child.getVisibility() != GONE) {
                    if (currentLineCount == maxLineCount) {
                        break;
                    }
                    int childWidth = child.getMeasuredWidth() + itemSpacing * 2;
                    int childHeight = child.getMeasuredHeight() + itemSpacing * 2;
                    currentLineWidth += childWidth;
                    // A row starts with the first child or on overflow, and each new row adds that
                    // child's height plus spacing. For example, two 40px rows with spacing 5 and
                    // no padding give a height of 100.
                    if (currentLineWidth > widthResult - getPaddingLeft() - getPaddingRight() || i == 0) {
                        currentLineWidth = childWidth;
                        heightTemp += childHeight;
                        currentLineCount++;
                    }
                }
            }
            heightResult = heightTemp;
        }
        // A fixed-height wrapping layout leaves both results at 0, so the parent's specs pass
        // through unchanged.
        if (widthResult != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthResult, MeasureSpec.EXACTLY);
        }
        if (heightResult != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightResult, MeasureSpec.EXACTLY);
        }
        // Children are measured again against the final exact specs before this view records its
        // own size.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
        // Applies to existing items now, and addTagWithOptions applies it to later ones.
        for (TagItemView tagItem : tagItems) {
            tagItem.getView().setBackgroundResource(itemBackground);
        }
    }

    public void setItemCanSelected(boolean itemCanSelected) {
        this.itemCanSelected = itemCanSelected;
        // Turning selection off also clears every item's current selection.
        for (TagItemView tagItem : tagItems) {
            tagItem.setSelectable(itemCanSelected);
        }
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
        requestLayout();
    }

    public void setOnTagItemEventListener(OnTagItemEventListener l) {
        this.tagItemListener = l;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (TagItemView tagItem : tagItems) {
            tagItem.getLabel().setTextColor(textColor);
        }
    }

    /**
     * Holder for one inflated chip view. The root and the delete button carry the holder as their
     * view tag so clicks can find it. Its selection is the container view's selected flag.
     */
    public static class TagItemView {

        public View root;
        public final LinearLayout container;
        public final TextView label;
        public final ImageButton deleteButton;

        /**
         * Caller data, separate from the view tags set in the constructor.
         */
        public Object tag;
        public boolean selectable = true;

        public TagItemView(Context context) {
            root = View.inflate(context, R.layout.item_tag, null);
            container = root.findViewById(R.id.root);
            label = root.findViewById(R.id.label);
            deleteButton = root.findViewById(R.id.delete);
            root.setTag(this);
            deleteButton.setTag(this);
        }

        public void setDeleteVisible(boolean visible) {
            deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void toggleSelected() {
            // Non-selectable items ignore toggles.
            if (selectable) {
                container.setSelected(!isSelected());
            }
        }

        public void clearSelected() {
            if (selectable) {
                container.setSelected(false);
            }
        }

        public View getView() {
            return root;
        }

        public Object getTag() {
            return tag;
        }

        public String getText() {
            return label.getText().toString();
        }

        public TextView getLabel() {
            return label;
        }

        public boolean isSelected() {
            return container.isSelected();
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
            if (!selectable) {
                container.setSelected(false);
            }
        }

        public void setClickListener(View.OnClickListener listener) {
            // A null listener leaves the current listeners in place.
            if (listener != null) {
                root.setOnClickListener(listener);
                deleteButton.setOnClickListener(listener);
            }
        }

        public void setSelectedState(boolean selected) {
            if (!selectable) {
                return;
            }
            container.setSelected(selected);
        }

        public void setTag(Object o) {
            tag = o;
        }

        public void setText(String text) {
            label.setText(text);
        }
    }

    /**
     * Both callbacks run after the layout has already updated the item's selection or removed it.
     */
    public interface OnTagItemEventListener {
        void onTagItemClick(FlowLayout flowLayout, TagItemView tagItem);

        void onTagItemDelete(FlowLayout flowLayout, TagItemView tagItem);
    }
}
