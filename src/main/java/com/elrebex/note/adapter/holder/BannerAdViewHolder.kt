/*
 * Binds a banner ad row by moving the model's ad view into this holder's item view and rendering
 * it, only while the item view is still empty.
 */
package com.elrebex.note.adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.holder.BaseModelViewHolder
import com.elrebex.note.R
import com.elrebex.note.model.BannerAdModel

class BannerAdViewHolder(itemView: View): BaseModelViewHolder<BannerAdModel>(itemView) {
    override fun setupView(model: BannerAdModel?, position: Int) {
        super.setupView(model, position)
        // After an ad view is attached, later binds return here, so the holder keeps its first ad
        // even if the model changes.
        if ((itemView as ViewGroup).childCount > 0) {
            return
        }
        model?.adView?.let {
            // A view can have only one parent, so addView below would throw if the ad view were
            // still inside a previous holder.
            try {
                //先从老的父容器中移除
                if (it.parent != null && it.parent is ViewGroup) {
                    (it.parent as ViewGroup).removeView(it)
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
            (itemView as ViewGroup).removeAllViews()
            (itemView as ViewGroup).addView(it)
            it.render()
        }
    }

    override fun setupItemClick() {

    }

    private fun getBannerLayoutParams(): ConstraintLayout.LayoutParams {
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        params.dimensionRatio = "6.4 : 1"
        return params
    }

    companion object {
        private val resId = R.layout.recycler_item_banner_ad
    }
}
