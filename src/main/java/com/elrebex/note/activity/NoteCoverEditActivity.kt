/*
 * Lets the user pick one of several image paths from the launching Intent and crop it with a fixed
 * 4:3 frame, then returns the result to the caller. initData fills a horizontal list with one
 * CoverModel per path and, once the crop view is laid out, builds the frame and selects the first
 * picture. Selecting an item records its path and loads the full-size image into the crop view
 * along with the shared frame path. Confirming stores the cropped bitmap in BitmapCache and
 * returns its key; back or a failed crop returns RESULT_CANCELED.
 */
package com.elrebex.note.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ImageLoader
import app.util.BitmapCache
import app.util.ScreenUtils
import app.note.adapter.ModelListAdapter
import app.adapter.holder.BaseModelViewHolder
import com.elrebex.m_model.model.IModel
import com.elrebex.note.R
import com.elrebex.note.ui.edit.ShapeImageCropView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.util.UUID

class NoteCoverEditActivity : BaseActivity() {
    /**
     * Built once in the post block of initData and handed to the crop view on every image load;
     * the first selection runs only after it is built, so no image is shown with an empty frame.
     */
    val cropPath = Path()
    private val models = ArrayList<IModel>()
    private val adapter = ModelListAdapter()
    /**
     * Set as soon as an item is selected, before its image finishes loading, and left empty if
     * nothing was ever selected.
     */
    private var photoPath = ""

    // views of activity_note_cover_edit
    private val rv_picture get() = findViewById<RecyclerView>(R.id.rv_picture)!!
    /**
     * These getters call findViewById on every access and throw if the view is missing, so they
     * only work after setContentView.
     */
    private val crop_image_view get() = findViewById<ShapeImageCropView>(R.id.crop_image_view)!!
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)!!
    private val tv_confirm get() = findViewById<TextView>(R.id.tv_confirm)!!

    override fun initData() {
        super.initData()
        setContentView(R.layout.activity_note_cover_edit)

        //初始化图片数据
        val picturePathList: ArrayList<String>? = intent.getStringArrayListExtra("EXTRA_PATH_LIST")
        // A missing extra leaves models empty, so the list shows nothing and selectPicture(0)
        // returns at once.
        picturePathList?.apply {
            for (path in this) {
                val coverModel = CoverModel()
                coverModel.imagePath = path
                models.add(coverModel)
            }
        }
        adapter.setItems(models)
        rv_picture.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_picture.adapter = adapter
        rv_picture.itemAnimator = null
        // The single-argument form puts 3.5dp on both the left and right of each item.
        rv_picture.addItemDecoration(
            SpaceItemDecoration(
                ScreenUtils.dp2px(
                    3.5f
                )
            )
        )
        adapter.setItemEventListener(object : ModelListAdapter.ItemEventListener {
            override fun onItemEventNotify(
                eventName: String?,
                eventView: View?,
                model: IModel?,
                position: Int
            ) {
                // Any event from a cover item selects it, whatever eventName is.
                if (model is CoverModel) {
                    //选择图片
                    selectPicture(position)
                }
            }
        })

        //初始化裁剪框
        crop_image_view.post(Runnable {
            //设置可视区域大小
            val width: Int = crop_image_view.width
            // This runs inside post so the view has been measured; read any earlier, width and
            // height could still be 0.
            val height: Int = crop_image_view.height
            crop_image_view.setVisibleBounds(Rect(0, 0, width, height))
            //裁剪框大小
            cropPath.reset()
            val cropWidth: Float = width * 0.75f
            // The frame is 75% of the view width, 4:3, and centred; for example, a 1000x1600 view
            // gives a 750x562.5 frame starting at (125, 518.75).
            val cropHeight: Float = cropWidth * 3 / 4
            val dx: Float = (width - cropWidth) / 2.0f
            val dy: Float = (height - cropHeight) / 2.0f
            cropPath.moveTo(dx, dy)
            cropPath.lineTo(dx + cropWidth, dy)
            cropPath.lineTo(dx + cropWidth, dy + cropHeight)
            cropPath.lineTo(dx, dy + cropHeight)
            cropPath.close()
            //默认选择第一张图片
            selectPicture(0)
        })

        //返回键监听
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setResult(RESULT_CANCELED)
                finish()
            }
        })

        //确定按钮
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                saveCroppedImage()
            }
        })
    }


    private fun saveCroppedImage() {
        val bitmap: Bitmap? = crop_image_view.getCroppedBitmap(true)
        // A null crop closes the screen as cancelled instead of returning an id with no bitmap
        // behind it.
        if(bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        //存入缓存
        val id = UUID.randomUUID().toString()
        // Only the cache key goes into the result Intent, so the caller has to look up
        // EXTRA_CROP_IMAGE_ID in BitmapCache.
        BitmapCache.getInstance().put(id, bitmap)
        var intent = Intent()
        intent.putExtra("EXTRA_CROP_IMAGE_ID", id)
        intent.putExtra("EXTRA_PHOTO_PATH", photoPath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun selectPicture(position: Int) {
        // With an empty list, count() - 1 is -1, so even position 0 returns here.
        if(position < 0 || position > models.count() - 1) {
            return
        }
        adapter.setSelectedPosition(position)
        photoPath = (models[position] as CoverModel).imagePath
        // SIZE_ORIGINAL asks Glide for the full-resolution bitmap instead of one scaled to a view,
        // so cropping works on the original pixels.
        ImageLoader.with(this).asBitmap().override(Target.SIZE_ORIGINAL).load(photoPath).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap?>?
            ) {
                crop_image_view.setImage(resource)
                crop_image_view.cropPath = cropPath

            }
        })
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    class CoverModel: IModel {
        var imagePath: String = ""

        override fun getModelType(): Int {
            return 82
        }

    }

    /**
     * Loads the cover thumbnail and marks it selected when this row's position equals the
     * adapter's selected position.
     */
    open class CoverViewHolder(itemView: View) : BaseModelViewHolder<CoverModel>(itemView) {

        companion object {
            @LayoutRes
            val resId : Int = R.layout.item_note_cover
        }

        // view of item_note_cover
        private val View.iv_note_cover get() = findViewById<ImageView>(R.id.iv_note_cover)!!

        override fun setupView(model: CoverModel?, position: Int) {
            super.setupView(model, position)
            model?.apply {
                ImageLoader.with(context).load(model.imagePath).into(itemView.iv_note_cover)
                itemView.iv_note_cover.isSelected = adapterPosition == adapter.selectedPosition
            }
        }
    }
}
