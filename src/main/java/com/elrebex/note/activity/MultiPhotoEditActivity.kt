/*
 * Lets the user keep a small set of local photos in a horizontal strip, preview the selected one
 * in a zoomable view, open a crop screen for it, and return the list to the caller. Photos live as
 * MultiPhotoModel entries in photoModels, which feeds photoAdapter, and the shown photo's path is
 * kept in currentPath. Scaled bitmaps are shared through BitmapCache keyed by file path, so crop
 * results, previews and the confirm step reuse them. Picker and crop results come back through
 * onActivityResult and are merged into photoModels before the preview is refreshed.
 */
package com.elrebex.note.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ImageLoader
import app.util.BitmapCache
import app.util.ScreenUtils
import app.util.ToastUtils2
import app.note.adapter.HeaderFooterAdapter2
import app.note.adapter.ModelListAdapter
import app.adapter.holder.BaseModelViewHolder
import app.common.RecyclerDecorations
import app.core.note.widget.image.ImageLoadListener
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.serializeModel.PhotoModel
import com.elrebex.note.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import me.iwf.photopicker.PhotoPicker
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import uk.co.senab.photoview.PhotoView

/**
 * Registered as the adapter's item event listener, so thumbnail clicks, delete taps and footer
 * taps all arrive in onItemEventNotify.
 */
class MultiPhotoEditActivity : BaseActivity(), ModelListAdapter.ItemEventListener {
    /**
     * Receives photoModels through setItems and the add button as its footer; its selected
     * position decides which thumbnail is highlighted.
     */
    private val photoAdapter = HeaderFooterAdapter2(null, true, true)
    /**
     * Typed as IModel, but every entry added is a MultiPhotoModel, and several methods cast
     * without checking on that basis.
     */
    private val photoModels = ArrayList<IModel>()
    /**
     * Path of the photo shown in photo_view; stays empty until showPhoto first runs.
     */
    private var currentPath = ""

    // views of activity_multi_photo_edit
    private val rv_photo get() = findViewById<RecyclerView>(R.id.rv_photo)!!
    /**
     * Each view getter looks the view up again on every access and asserts non-null, so it may
     * only be read after setContentView in initData.
     */
    private val photo_view get() = findViewById<PhotoView>(R.id.photo_view)!!
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)!!
    private val tv_frame get() = findViewById<TextView>(R.id.tv_frame)!!
    private val tv_shape get() = findViewById<TextView>(R.id.tv_shape)!!
    private val tv_matting get() = findViewById<TextView>(R.id.tv_matting)!!
    private val tv_confirm get() = findViewById<TextView>(R.id.tv_confirm)!!

    override fun initData() {
        super.initData()
        setContentView(R.layout.activity_multi_photo_edit)
        // One-row grid laid out horizontally, so thumbnails scroll sideways.
        rv_photo.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        rv_photo.adapter = photoAdapter
        rv_photo.addItemDecoration(PhotoItemDecoration())
        RecyclerDecorations.disableChangeAnimations(rv_photo)
        val addIv = ImageView(this)
        addIv.setImageResource(R.drawable.ic_note_multi_edit_photo_add)
        val layoutParams = addIv.layoutParams
        // A freshly created ImageView has no layout params, so the fallback gives the footer a
        // 71dp width and the full row height.
        addIv.layoutParams = layoutParams ?: ViewGroup.LayoutParams(ScreenUtils.dp2px(71f), ViewGroup.LayoutParams.MATCH_PARENT)
        photoAdapter.setFooterView(addIv)
        // The starting list comes from the launching intent's "SELECTED_PHOTOS" string list, the
        // same key the picker result is read with.
        updateSelectedPhotos(intent)
    }

    override fun initListeners() {
        super.initListeners()
        photoAdapter.setItemEventListener(this)
        iv_back.setOnClickListener { onBackPressed() }

        tv_frame.setOnClickListener {
            // With nothing shown yet there is no path to crop, so the click is ignored.
            if (TextUtils.isEmpty(currentPath)) {
                return@setOnClickListener
            }
            // All three buttons open PhotoCropActivity with request code 1001 and differ only in
            // the tab mode string; the result is handled by handleCropResult.
            val intent = Intent(this, PhotoCropActivity::class.java)
            intent.putExtra("EXTRA_PHOTO_PATH", currentPath)
            intent.putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_FRAME_TAB")
            startActivityForResult(intent, 1001)
        }

        tv_shape.setOnClickListener {
            val intent = Intent(this, PhotoCropActivity::class.java)
            intent.putExtra("EXTRA_PHOTO_PATH", currentPath)
            intent.putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_SHAPE_TAB")
            startActivityForResult(intent, 1001)
        }

        tv_matting.setOnClickListener {
            try {
                val intent = Intent(this, PhotoCropActivity::class.java)
                intent.putExtra("EXTRA_PHOTO_PATH", currentPath)
                intent.putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_MATTING_TAB")
                startActivityForResult(intent, 1001)
            } catch (e: Exception) {
                val stringBuilder = StringBuilder()
                // Stack frames are joined with no separator into a single toast text.
                for (stackTraceElement in e.stackTrace) {
                    stringBuilder.append(stackTraceElement.toString())
                }
                ToastUtils2.show(stringBuilder.toString())

                // rethrow the caught exception on the main thread five seconds later
                Handler().postDelayed({
                    // This throw runs later on the main looper, outside the surrounding try.
                    throw e
                }, 5 * 1000L)
            }
        }

        // Decodes every photo that is not cached yet on an io thread, then returns the whole list
        // on the main thread once all are done.
        tv_confirm.setOnClickListener {
            Observable.from(photoModels)
                    .filter {
                        // Photos already cached, by a preview or a crop result, are skipped so a
                        // cropped bitmap is not replaced by the original file.
                        it is MultiPhotoModel && BitmapCache.getInstance().get(it.path) == null
                    }
                    .map {
                        val photoModel = it as MultiPhotoModel
                        val path = photoModel.path
                        val opts = BitmapFactory.Options()
                        // Reads only the image dimensions without allocating pixels.
                        opts.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, opts)
                        val bitmapWidth = opts.outWidth
                        val bitmapHeight = opts.outHeight
                        // Example: a 4000x3000 photo on a 1080px-wide screen gives ratio 1.333,
                        // desWidth 1080 and desHeight 810; narrower images keep their own width.
                        val ratio = bitmapWidth / bitmapHeight.toFloat()
                        val desWidth = Math.min(bitmapWidth, ScreenUtils.getScreenWidth())
                        val desHeight = (desWidth / ratio).toInt()
                        // get() blocks until loading finishes, which is why the chain subscribes
                        // on Schedulers.io().
                        val bitmap = ImageLoader.with(applicationContext)
                                .asBitmap()
                                .load(path)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit(desWidth, desHeight)
                                .get()

                        BitmapCache.getInstance().put(path, bitmap)
                        // The emitted value only marks completion; the collected list is never
                        // read.
                        true
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(object : Subscriber<List<Boolean>>() {
                        override fun onError(e: Throwable?) {
                            ToastUtils2.show(e?.message ?: e.toString())
                            // After a failure the activity still returns the current photoModels
                            // through the same path as success.
                            onNext(null)
                        }

                        override fun onCompleted() {

                        }

                        override fun onNext(t: List<Boolean>?) {
                            val intent = Intent()
                            // Returns the model list itself; the decoded bitmaps stay in
                            // BitmapCache under each photo's path.
                            intent.putExtra("SELECTED_PHOTOS", photoModels)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    })
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or data-less results change nothing; 1001 is the crop screen and 233 the photo
        // picker.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        if (requestCode == 1001) {
            handleCropResult(data)
        } else if (requestCode == 233) {
            handleSelectResult(data)
        }
    }

    override fun onBackPressed() {
        // Leaving by back drops every photo's cached bitmap, whereas confirm keeps them.
        photoModels.forEach {
            BitmapCache.getInstance().remove((it as MultiPhotoModel).path)
        }
        super.onBackPressed()
    }

    override fun onItemEventNotify(event: String?, view: View?, model: IModel?, position: Int) {
        if (model is MultiPhotoModel) {
            when (event) {
                "click" -> {
                    photoAdapter.setSelectedPosition(position)
                    showPhoto(model)
                }

                "delete" -> {
                    // The last photo cannot be deleted, which keeps photoModels non-empty for the
                    // index arithmetic here and in updateSelectedPhotos.
                    if (photoModels.size == 1) {
                        return
                    }
                    photoModels.remove(model)
                    photoAdapter.notifyItemRemoved(position)
                    BitmapCache.getInstance().remove(model.path)

                    if (model.path == currentPath) {
                        // Example: deleting position 2 of three leaves two, so index = min(2, 1) =
                        // 1; deleting position 0 keeps index 0, now the former second photo.
                        val index = Math.min(position, photoModels.size - 1)
                        photoAdapter.setSelectedPosition(index)
                        showPhoto(photoModels[index] as MultiPhotoModel)
                    }
                }
            }
        } else if (event == "footer_click") {
            // Current paths are passed as preselected, and the picker returns the whole selection,
            // which updateSelectedPhotos reconciles against the list.
            val selectedPhotos = ArrayList<String>()
            photoModels.forEach {
                if (it is MultiPhotoModel) {
                    selectedPhotos.add(it.path)
                }
            }

            PhotoPicker.builder()
                    .setPhotoCount(6)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setSelected(selectedPhotos)
                    .setPreviewEnabled(false)
                    .start(this, 233 /*requestCode*/)
        }
    }

    /**
     * The crop screen hands its bitmap over through BitmapCache under a temporary id; it is moved
     * to the original path so later previews and confirm use the cropped image.
     */
    fun handleCropResult(data: Intent) {
        val cropImageId = data.getStringExtra("EXTRA_CROP_IMAGE_ID")
        if (TextUtils.isEmpty(cropImageId)) {
            return
        }

        val bitmap = BitmapCache.getInstance().get(cropImageId)
        if (bitmap == null) {
            return
        }
        BitmapCache.getInstance().remove(cropImageId)
        photo_view.setImageBitmap(bitmap)

        // Without a path the cropped bitmap is shown but neither cached nor linked to a model.
        val cropPath = data.getStringExtra("EXTRA_PHOTO_PATH") ?: return
        BitmapCache.getInstance().put(cropPath, bitmap)

        for (it in photoModels) {
            if (it is MultiPhotoModel) {
                if (TextUtils.equals(it.path, cropPath)) {
                    // A missing or wrongly typed extra falls back to a fresh PhotoModel.
                    it.photoModel = data.getSerializableExtra("EXTRA_PHOTO_MODEL") as? PhotoModel ?: PhotoModel()

                    // width and height change only when a RectF comes back; otherwise they keep
                    // their previous values.
                    val rectF = data.getParcelableExtra<Parcelable>("EXTRA_CROP_RECT") as? RectF
                    rectF?.let { rectF1 ->
                        it.width = rectF1.width()
                        it.height = rectF1.height()
                    }
                    // Paths are unique in the list because updateSelectedPhotos adds only missing
                    // ones, so the first match is the only one.
                    return
                }
            }
        }
    }

    fun handleSelectResult(data: Intent) {
        updateSelectedPhotos(data)
    }

    /**
     * Merges a selection into photoModels: entries whose path is gone are removed with their cache
     * entry, new paths are appended in selection order, and kept entries retain their crop data; a
     * missing extra changes nothing.
     */
    fun updateSelectedPhotos(data: Intent) {
        val selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS") ?: return
        if (selectedPhotos.isEmpty()) {
            // An empty selection only refreshes the strip and leaves the list as it is.
            photoAdapter.notifyDataSetChanged()
            return
        }

        // Iterates over a copy because removing from photoModels while iterating it would throw
        // ConcurrentModificationException.
        photoModels.toList().forEach {
            var selected = false
            val path = (it as MultiPhotoModel).path
            selectedPhotos.forEach {
                if (TextUtils.equals(it, path)) {
                    selected = true
                }
            }

            if (!selected) {
                photoModels.remove(it)
                BitmapCache.getInstance().remove(path)
            }
        }

        // Example: existing [a, b, c] with selection [c, d] becomes [c] after removal, then [c,
        // d].
        selectedPhotos.forEach {
            var exist = false
            val path = it
            for (photoModel in photoModels) {
                exist = TextUtils.equals(path, (photoModel as MultiPhotoModel).path)
                if (exist) {
                    break
                }
            }

            if (!exist) {
                photoModels.add(MultiPhotoModel().apply { this.path = path })
            }
        }
        photoAdapter.setItems(photoModels)

        // Clamps the previous selection into range: a negative position becomes 0, and position 4
        // with two items becomes 1; the list is non-empty here since every selected path ends up
        // in it.
        val index = Math.min(Math.max(0, photoAdapter.getSelectedPosition()), photoModels.size - 1)
        photoAdapter.setSelectedPosition(index)
        showPhoto(photoModels[index] as MultiPhotoModel)
    }

    /**
     * Shows a cached bitmap at once; otherwise reads the dimensions on the calling thread, loads a
     * scaled bitmap on an io thread, then shows and caches it on the main thread.
     */
    fun showPhoto(model: MultiPhotoModel) {
        val bitmap = BitmapCache.getInstance().get(model.path)
        if (bitmap != null) {
            photo_view.setImageBitmap(bitmap)
        } else {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(model.path, opts)
            val bitmapWidth = opts.outWidth
            val bitmapHeight = opts.outHeight
            val ratio = bitmapWidth / bitmapHeight.toFloat()
            // Same sizing as the confirm step: width capped at the screen width, height kept in
            // proportion.
            val desWidth = Math.min(bitmapWidth, ScreenUtils.getScreenWidth())
            val desHeight = (desWidth / ratio).toInt()
            Observable.create(Action1<Emitter<Bitmap>> {
                val bitmapTmp = ImageLoader.with(applicationContext)
                        .asBitmap()
                        .load(model.path)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit(desWidth, desHeight)
                        .get()

                it.onNext(bitmapTmp)
            }, Emitter.BackpressureMode.NONE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Bitmap>() {
                        // Load errors are ignored, so photo_view keeps whatever it showed before.
                        override fun onError(e: Throwable?) {

                        }

                        override fun onCompleted() {
                        }

                        override fun onNext(t: Bitmap?) {
                            if (t != null) {
                                photo_view.setImageBitmap(t)
                                BitmapCache.getInstance().put(model.path, t)
                            }
                        }
                    })
        }
        // Set before the background load finishes, so the crop buttons use the new path right
        // away.
        currentPath = model.path
    }

    /**
     * One strip entry: path is the file and the BitmapCache key, photoModel comes from the crop
     * screen, and width and height hold the last crop rectangle's size, 0 until a crop returns
     * one.
     */
    class MultiPhotoModel : IModel {
        var path = ""
        var photoModel = PhotoModel()
        var width = 0f
        var height = 0f
        override fun getModelType(): Int {
            return 69
        }
    }

    class PhotoViewHolder(itemView: View) : BaseModelViewHolder<MultiPhotoModel>(itemView) {
        /**
         * One listener serves as both placeholder and error image.
         */
        private val placeHolder = ImageLoadListener(context)

        companion object ResId {
            @JvmField
            val resId = R.layout.layout_multi_photo_edit_item
        }

        // views of layout_multi_photo_edit_item
        private val View.iv_photo get() = findViewById<ImageView>(R.id.iv_photo)!!
        private val View.iv_delete get() = findViewById<ImageView>(R.id.iv_delete)!!

        override fun setupView(model: MultiPhotoModel?, position: Int) {
            super.setupView(model, position)
            model?.let {
                if (TextUtils.isEmpty(it.path)) {
                    return
                }

                itemView.iv_photo.setBackgroundResource(R.drawable.note_multi_edit_photo_border_selector)
                // The selected state switches the selector background, drawing the border only on
                // the selected thumbnail.
                itemView.iv_photo.isSelected = mSelected
                ImageLoader.with(context)
                        .load(it.path)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .into(itemView.iv_photo)

                // Sends "delete" with the position read at click time, which onItemEventNotify
                // uses to remove the entry.
                itemView.iv_delete.setOnClickListener { view ->
                    adapter.notifyItemEvent("delete", view, mModel, adapterPosition)
                }
            }
        }
    }

    class PhotoItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // 4dp on each side puts 8dp between neighbouring thumbnails.
            outRect.left = ScreenUtils.dp2px(4f)
            outRect.right = ScreenUtils.dp2px(4f)
        }
    }
}
