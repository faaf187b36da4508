/*
 * Draws a guide overlay. The whole view is filled with one color, and circles over two buttons
 * from another view are painted on top in a second color. setOperatingView waits for that view to
 * run its posted runnable. It then adds one circle per button to the shared path and invalidates
 * so onDraw repaints. Until then the path is empty and only the backdrop is drawn.
 */
package com.elrebex.note.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.common.ViewPositions
import com.elrebex.note.R

class CreateDiaryGuideMaskView : View {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas?) {
        paint.color = Color.parseColor("#a8000000")
        // Bounds are reset on every draw so the backdrop follows size changes.
        bounds.set(0, 0, width, height)
        canvas?.drawRect(bounds, paint)
        paint.color = Color.parseColor("#f9ffffff")
        canvas?.drawPath(path, paint)
    }

    fun setOperatingView(operatingView: View?) {
        operatingView?.post {
            // Both lookups are cast to ImageView, so a missing id or a different view type throws
            // inside the posted runnable.
            val messageButton = operatingView.findViewById<View>(R.id.iv_message_button) as ImageView
            val closeButton = operatingView.findViewById<View>(R.id.iv_close_button) as ImageView

            val messageX = ViewPositions.getAbsoluteLeft(messageButton)
            val messageY = ViewPositions.getAbsoluteTop(messageButton)

            val closeX = ViewPositions.getAbsoluteLeft(closeButton)
            val closeY = ViewPositions.getAbsoluteTop(closeButton)

            // Centre is absolute left/top plus half the measured size, and the radius is half the
            // width. For example, a 48 by 48 button at (100, 200) gives a centre of (124, 224) and
            // a radius of 24.
            path.addCircle(messageX + messageButton.measuredWidth / 2f, messageY + messageButton.measuredHeight / 2f, messageButton.measuredWidth / 2f, Path.Direction.CCW)
            path.addCircle(closeX + closeButton.measuredWidth / 2f, closeY + closeButton.measuredHeight / 2f, closeButton.measuredWidth / 2f, Path.Direction.CCW)
            invalidate()
        }
    }
}
