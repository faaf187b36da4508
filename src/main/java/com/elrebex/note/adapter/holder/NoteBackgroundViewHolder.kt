/*
 * Binds a note background row: it hides the row unless the edit adapter reports the frame visible
 * or the row is the header, then loads the model's image into its background ImageView.
 */
package com.elrebex.note.adapter.holder

import android.view.View
import android.widget.ImageView
import app.core.common.ImageLoader
import app.note.adapter.NoteEditAdapter
import app.adapter.holder.BaseModelViewHolder
import app.core.note.widget.image.ImageLoadListener
import com.elrebex.note.R
import com.elrebex.note.model.NoteBackgroundModel

class NoteBackgroundViewHolder(itemView: View): BaseModelViewHolder<NoteBackgroundModel>(itemView) {
    override fun setupView(model: NoteBackgroundModel, position: Int) {
        super.setupView(model, position)
        // Header rows stay visible even when frames are hidden; both branches set visibility
        // because a recycled holder keeps its previous state.
        if (!(adapter as NoteEditAdapter).isFrameVisible() && !model.isHeader) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }
        ImageLoader.with(context).load(model.imgUrl).override(Int.MIN_VALUE).listener(
            ImageLoadListener(
                context
            )
        ).into(itemView.findViewById<ImageView>(R.id.iv_background)!!)
    }

    override fun setupItemClick() {
    }

    companion object {
        private val resId = R.layout.recycler_item_note_background
    }
}
