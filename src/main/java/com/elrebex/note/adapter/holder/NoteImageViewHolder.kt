/*
 * Binds one image item in the note editor. Its three buttons and the divider below each report
 * back to the adapter: the buttons send named item events, and the divider inserts a text item
 * under the image. It shows or hides the controls by edit and sort mode, and sizes the card and
 * image from the file's decoded dimensions. The `sortMode` and `height` fields survive rebinding,
 * so when the model's sort mode flips the holder animates the card between its captured full
 * height and a compact height. Any animation still running is cancelled first.
 */
package com.elrebex.note.adapter.holder

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.holder.BaseModelViewHolder
import app.note.adapter.NoteEditAdapter
import app.util.ScreenUtils
import com.bigman.wmzx.customcardview.library.CardView
import com.elrebex.m_model.model.IModel
import com.elrebex.note.R
import com.elrebex.note.model.NoteEditTextModel
import com.elrebex.note.model.NoteImageModel
import app.core.common.ImageLoader
import app.core.note.widget.image.ImageLoadListener
import java.io.File

class NoteImageViewHolder(itemView: View) : BaseModelViewHolder<NoteImageModel>(itemView) {

    /**
     * Kept so that a later bind can cancel a running height animation before it starts a new one.
     */
    var animator: ValueAnimator? = null

    /**
     * The card's measured pixel height, captured when entering sort mode and used as the target
     * when leaving it.
     */
    var height: Int = 0
    /**
     * The mode this holder last animated into. It starts false, so the first bind of an item that
     * is not in sort mode does not animate.
     */
    var sortMode: Boolean = false

    companion object {
        const val resId = 2131493212
    }

    override fun setupView(model: NoteImageModel?, position: Int) {
        super.setupView(model, position)
        if(model !is NoteImageModel) {
            return
        }

        // Listeners are reassigned on every bind and read `mModel` and `adapterPosition` when
        // clicked, so they report the item currently bound.
        itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            adapter.notifyItemEvent("delete", itemView, mModel, adapterPosition)
        }

        itemView.findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            adapter.notifyItemEvent("edit", itemView, mModel, adapterPosition)
        }

        itemView.findViewById<ImageView>(R.id.iv_drag_to_sort).setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only ACTION_DOWN sends the event. Returning true consumes every touch on the
                // handle.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    adapter.notifyItemEvent("drag_to_sort", itemView, mModel, adapterPosition)
                }
                return true
            }
        })


        itemView.findViewById<View>(R.id.divider_bottom).setOnClickListener{
            // Tapping the divider does nothing while sorting.
            if (sortMode) {
                return@setOnClickListener
            }
            //添加文本框
            val items = adapter.items
            val nextItem: IModel?
            if (adapterPosition < (items.size - 1))
                nextItem = items[adapterPosition + 1]
            else
                nextItem = null
            // If a text item already follows the image, no second one is inserted.
            if (nextItem is NoteEditTextModel) {
                return@setOnClickListener
            }

            val noteEditTextModel = NoteEditTextModel()
            // These flags ask the new text item to take focus and open the keyboard once it is
            // bound.
            noteEditTextModel.requestFocus = true
            noteEditTextModel.showKeyboard = true
            items.add(adapterPosition + 1, noteEditTextModel)

            adapter.notifyItemInserted(adapterPosition + 1)
            // The item that followed the image now sits at +2. It is rebound because its previous
            // neighbour changed, and image items set their top divider from that neighbour.
            if (adapterPosition + 2 < items.size) {
                adapter.notifyItemChanged(adapterPosition + 2)
            }
        }

        // Delete and edit buttons appear only when editing outside sort mode. The drag handle and
        // mask follow edit mode alone.
        var showBtn = model.editMode && !model.sortMode
        val editMode = model.editMode
        if(showBtn) {
            itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        }

        if(editMode) {
            itemView.findViewById<ImageView>(R.id.iv_drag_to_sort).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.mask).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_drag_to_sort).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.mask).visibility = View.GONE
        }


        val imageAdapter = adapter as NoteEditAdapter
        //获取itemview的layoutParams
        val layoutParams = itemView.findViewById<CardView>(R.id.card_view).layoutParams
        // Starts at the screen width and is reduced by the margin and frame branches below. It
        // becomes the display width used to size the image.
        var width = ScreenUtils.getScreenWidth()

        if(layoutParams is ViewGroup.MarginLayoutParams) {
            // The 27dp side margins apply when `blankType` is 1 or the model is being edited;
            // otherwise the card runs edge to edge.
            if(imageAdapter.blankType == 1 || model.editMode) {
                layoutParams.leftMargin = ScreenUtils.dp2px(27f)
                layoutParams.rightMargin = ScreenUtils.dp2px(27f)
                width -= ScreenUtils.dp2px(27f)
            } else {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
            }

            itemView.findViewById<CardView>(R.id.card_view).layoutParams = layoutParams
        }

        var cornerRadius = -ScreenUtils.dp2px(3f)
        // A framed image or edit mode gives a 6dp radius and takes 6dp off the width. Otherwise
        // the negative default is passed to the card.
        if (imageAdapter.hasFrameImage() || model.editMode) {
            cornerRadius = ScreenUtils.dp2px(6f)
            width -= ScreenUtils.dp2px(6f)
        }
        itemView.findViewById<CardView>(R.id.card_view).setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius)

        val file = File(model.imagePath)
        if (file.exists()) {
            val options = BitmapFactory.Options()
            // With `inJustDecodeBounds`, only `outWidth` and `outHeight` are filled. No pixels are
            // decoded.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(model.imagePath, options)
            // Width over height; for example, a 1200x800 file gives 1.5, so a 1000px width gets a
            // 666px-tall image view.
            val ratio = options.outWidth.toFloat() / options.outHeight
            //改变布局重新设置整个宽高

            val imageViewLayoutParams =itemView.findViewById<ImageView>(R.id.iv_note_image).layoutParams
            imageViewLayoutParams.height = (width / ratio).toInt()
            itemView.findViewById<ImageView>(R.id.iv_note_image).layoutParams = imageViewLayoutParams
            // The load size is capped at the file's own width. A 600px-wide file at ratio 1.5 on a
            // 1000px width loads at 600x400.
            val width = Math.min(width, options.outWidth)

            model.ratio = ratio
            ImageLoader.with(context).load(model.imagePath).override(width, (width / ratio).toInt()).listener(ImageLoadListener(context)).into(itemView.findViewById(R.id.iv_note_image) as ImageView)
        } else {
            // A missing path is handed to the loader without any measured sizing.
            ImageLoader.with(context).load(model.imagePath).override(Int.MIN_VALUE).into(itemView.findViewById(R.id.iv_note_image) as ImageView)
        }

        // Cancelling fires the listener, which snaps the card to the end height of the mode still
        // held in `sortMode`.
        if (animator != null && animator!!.isRunning) {
            animator!!.cancel()
            animator = null
        }
        val models = imageAdapter.items
        // At position 0 the top divider is left as it was. Otherwise it is hidden when the
        // previous item is also an image.
        if (adapterPosition > 0) {
            if (models[adapterPosition - 1] is NoteImageModel) {
                itemView.findViewById<View>(R.id.divider_top).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.divider_top).visibility = View.VISIBLE
            }
        }

        // Animates only when the model's sort mode differs from the last one applied.
        if(sortMode == model.sortMode) {
            return
        }

        sortMode = model.sortMode
        val smallHeight = ScreenUtils.dp2px(58f)
        if(sortMode) {
            // The full height is read from the laid-out card before it shrinks to the 58dp compact
            // height.
            height = itemView.findViewById<CardView>(R.id.card_view).height
            animator = ValueAnimator.ofInt(height, smallHeight)
        } else {
            animator = ValueAnimator.ofInt(smallHeight, height)

        }

        // The same params object is mutated and reassigned on every frame.
        val layoutParams1 = itemView.findViewById<CardView>(R.id.card_view).layoutParams

        animator!!.duration = 200
        animator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                layoutParams1.height = (animation.animatedValue as Int)
                itemView.findViewById<CardView>(R.id.card_view).layoutParams = layoutParams1
            }
        })

        animator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Leaving sort mode ends at WRAP_CONTENT rather than the captured pixel height, so
                // the card can size itself again.
                if (sortMode) {
                    setItemViewHeight(smallHeight)
                } else {
                    setItemViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (sortMode) {
                    setItemViewHeight(smallHeight)
                } else {
                    setItemViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })

        animator!!.start()
    }

    /**
     * Reassigning the params is what makes the card request a new layout.
     */
    private fun setItemViewHeight(height: Int) {
        val layoutParams = itemView.findViewById<CardView>(R.id.card_view).layoutParams
        layoutParams.height = height
        itemView.findViewById<CardView>(R.id.card_view).layoutParams = layoutParams
    }
}
