package com.elrebex.note.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of RecyclerView items: [space] on both sides of an item along the list, [offset] below it
 * (the gap between the rows of a grid), or fixed left/top/right/bottom insets.
 */
class SpaceItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {
    var offset = 0
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    constructor() : this(0)

    constructor(left: Int, top: Int, right: Int, bottom: Int) : this(0) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun setHorizontalSpace(space: Int) {
        this.space = space
    }

    /**
     * Sets space, the left and right spacing, the same as setHorizontalSpace.
     */
    fun setVerticalSpacing(spacing: Int) {
        setHorizontalSpace(spacing)
    }

    fun setVerticalSpace(space: Int) {
        offset = space
    }

    /**
     * Sets offset, the bottom spacing, the same as setVerticalSpace.
     */
    fun setHorizontalSpacing(spacing: Int) {
        setVerticalSpace(spacing)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Fixed insets and spacing add up, e.g. left 2 and space 5 give 7; the top gets no
        // spacing.
        outRect.left = left + space
        outRect.right = right + space
        outRect.top = top
        outRect.bottom = bottom + offset
    }
}
