/*
 * A save popup built on DiarySavePopupWindow that adds a cover preview and a way to edit the
 * cover. When shown, it waits 500 ms, then asks the listener for image paths and note text. If
 * there are images it shows a cover: the bitmap it already has, the diary's thumbnail URL, or a
 * 4:3 center crop of the first image. If there are none it shows the note text and drops the
 * cover. The edit icon opens NoteCoverEditActivity, and the host activity must send its result
 * back through onCoverEditResult. clickSave checks the title and the chosen book, then gives
 * everything to the listener and closes.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.welrarex.WelraRexModel
import com.elrebex.m_model.model.welrarex.WelraRexModelV3
import com.elrebex.note.R
import com.elrebex.note.activity.NoteCoverEditActivity
import com.elrebex.note.ui.dialog.DiarySavePopupWindow
import app.core.common.ImageLoader
import app.util.BitmapCache
import app.util.ToastUtils2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import org.json.JSONArray
import java.util.Date

/**
 * 日记保存PopWindow
 */
class DiaryCoverSavePopupWindow(context: Context, diary: DiaryModel?, tagEditable: Boolean) :
    DiarySavePopupWindow(context, diary, tagEditable) {

    /**
     * Gives the popup its image paths and note text, and receives the save. While it is null,
     * showAtBottom treats the image list as empty and clickSave returns without doing anything.
     */
    var listener: DiarySaveListener? = null
    /**
     * The edit click casts this to Activity, so the popup must be created with an Activity context
     * or the click throws ClassCastException.
     */
    val hostContext: Context = context
    /**
     * This is the cover passed to onSave. loadCoverImage or a crop result sets it, and it is
     * cleared to null when the note has no images.
     */
    var coverBitmap: Bitmap? = null
    /**
     * Reloaded from the listener each time the delayed task in showAtBottom runs. It stays null
     * until the popup has been shown once.
     */
    var imagePaths: List<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.popwindow_diary_cover_save
    }

    init {
        // The paths are copied into an ArrayList because putStringArrayListExtra accepts only that
        // type. When imagePaths is null the activity starts with no path extra.
        contentView.findViewById<ImageView>(R.id.iv_edit_cover).setOnClickListener(View.OnClickListener {
            val intent = Intent(hostContext, NoteCoverEditActivity::class.java)
            if (imagePaths != null) {
                val imgList = ArrayList<String>()
                imgList.addAll(imagePaths!!)
                intent.putStringArrayListExtra(
                    "EXTRA_PATH_LIST",
                    imgList
                )
            }
            (hostContext as Activity).startActivityForResult(intent, 1037)
        })

    }


    /**
     * The host's onActivityResult must call this. Code 1037 matches the request made by the edit
     * icon, and 1005 delivers tag and topic arrays to setTagData. Any other code is ignored.
     */
    fun onCoverEditResult(requestCode: Int, data: Intent) {
        when (requestCode) {
            1037 -> {
                val imageId = data.getStringExtra("EXTRA_CROP_IMAGE_ID")
                coverBitmap = BitmapCache.getInstance().get(imageId)
                // the crop result must carry the photo path
                data.getStringExtra("EXTRA_PHOTO_PATH")!!

                // The cache entry is removed right after it is read, and coverBitmap keeps the
                // only reference held here.
                BitmapCache.getInstance().remove(imageId)
                contentView.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(coverBitmap)

            }
            1005 -> {
                val tagList = data.getStringArrayExtra("EXTRA_TAG_LIST")
                val topicList = data.getStringArrayExtra("EXTRA_TOPIC_LIST")
                setTagData(topicList, tagList)
            }
        }

    }

    /**
     * 设置日记名
     */
    fun setDiaryTitle(title: String) {
        // An empty title leaves the field as it is, so the existing text or hint stays.
        if (!TextUtils.isEmpty(title)) {
            mEtDiaryTitle.setText(title)
        }
    }


    /**
     * 加载封面图
     */
    private fun loadCoverImage() {
        // A null or empty list returns early. Only the first path is loaded.
        val pathCount = imagePaths?.size ?: 0
        if (pathCount == 0) {
            return
        }

        val imagePath = imagePaths!![0]
        ImageLoader.with(hostContext)
            .asBitmap()
            .load(imagePath)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val targetWidth = 4
                    val targetHight = 3

                    //按高度裁剪图片
                    val rect = Rect()
                    // The crop is the largest 4:3 area centered in the image. For 1600x900:
                    // cropHeight = min(900, 1600*3/4=1200) = 900 and cropWidth = 1200, so left =
                    // 200 and top = 0. For 1000x1000: cropHeight = 750, so top = 125 and left = 0.
                    val cropHeight =
                        Math.min(resource.height.toFloat(), resource.width * targetHight / targetWidth.toFloat())
                    val cropWdith = cropHeight * targetWidth / targetHight
                    rect.left = ((resource.width - cropWdith) / 2).toInt()
                    rect.right = (rect.left + cropWdith).toInt()
                    rect.top = ((resource.height - cropHeight) / 2).toInt()
                    rect.bottom = (rect.top + cropHeight).toInt()

                    // 生成画布比例的图片
                    coverBitmap = Bitmap.createBitmap(
                        cropWdith.toInt(),
                        cropHeight.toInt(),
                        if (resource.hasAlpha()) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                    )

                    // 将图片裁剪
                    val canvas = Canvas()
                    // The target bitmap, created just above, uses ARGB_8888 only when the source
                    // has alpha and RGB_565 otherwise.
                    canvas.setBitmap(coverBitmap)
                    // The source rect and the destination have the same size, so the crop is
                    // copied without scaling.
                    canvas.drawBitmap(resource, rect, RectF(0f, 0f, cropWdith, cropHeight), null)
                    contentView.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(coverBitmap)
                }
            })
    }


    override fun showAtBottom(anchor: View?) {
        super.showAtBottom(anchor)
        // The listener is queried inside this posted task, not at call time, so data it supplies
        // up to 500 ms after showing is picked up.
        contentView.postDelayed({
            imagePaths = listener?.getImageList()
            val noteContent = listener?.getNoteContent()
            if ((imagePaths?.size ?: 0) > 0) {
                contentView.findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_note_content).visibility = View.GONE
                // A cover that already exists, such as one from the edit screen, is kept when the
                // popup is reopened. The thumbnail URL path only fills the ImageView and leaves
                // coverBitmap null, so onSave then gets a null cover.
                if (coverBitmap == null) {
                    if (TextUtils.isEmpty(diary.smallThumbUrl)) {
                        loadCoverImage()
                    } else {
                        ImageLoader.with(hostContext)
                            .load(diary.smallThumbUrl)
                            .override(Target.SIZE_ORIGINAL)
                            .into(contentView.findViewById<ImageView>(R.id.iv_cover))
                    }
                }
                contentView.findViewById<ImageView>(R.id.iv_edit_cover).visibility = View.VISIBLE
            } else {
                contentView.findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE
                contentView.findViewById<TextView>(R.id.tv_note_content).visibility = View.VISIBLE
                // With no images, a cover picked earlier is dropped so it is not saved.
                coverBitmap = null

                contentView.findViewById<ImageView>(R.id.iv_edit_cover).visibility = View.GONE
            }

            // The note text is set in both branches, even when the view is hidden.
            contentView.findViewById<TextView>(R.id.tv_note_content)
                .setText(noteContent)
        }, 500)
    }

    override fun refreshDiaryBooks() {
        // This mirrors the typed title into tv_note_title. It is attached before
        // super.refreshDiaryBooks runs.
        mEtDiaryTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val title = if (s != null) s.toString() else ""
                contentView.findViewById<TextView>(R.id.tv_note_title).setText(title)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
        super.refreshDiaryBooks()

    }

    /**
     * 保存
     */
    override fun clickSave() {
        // A local non-null copy, so the field can't change between the check and onSave.
        val listener = listener ?: return
        var diaryName: String = mEtDiaryTitle.getText().toString()
        // A blank title falls back to the hint. If the hint is blank as well, a toast is shown and
        // nothing is saved.
        if (TextUtils.isEmpty(diaryName.trim())) {
            diaryName = mEtDiaryTitle.getHint().toString()
        }
        if (TextUtils.isEmpty(diaryName.trim())) {
            ToastUtils2.show(R.string.empty_tip)
            return
        }

        // 判断是否选择手帐簿
        val selectedPosition: Int = welraRexAdapter.getSelectedPosition()
        // A negative position means no diary book is selected.
        if (selectedPosition < 0) {
            ToastUtils2.show(R.string.create_diary_choose_diary_book)
            return
        }
        // The cast throws if the selected item is not a WelraRexModelV3.
        val model = welraRexItems[selectedPosition] as WelraRexModelV3
        val topicArray = JSONArray()
        if (topics != null) {
            // Only the first two topics are kept, each passed through stripTagPrefix. If topics is
            // null, the listener gets "[]".
            val topicCount = Math.min(2, topics!!.size)
            for (i in 0 until topicCount) {
                topicArray.put(stripTagPrefix(topics!![i]))
            }
        }


        //获取标签
        val tagArray = JSONArray()
        if (tags != null) {
            // Tags are capped at three in the same way.
            val tagCount = Math.min(3, tags!!.size)
            for (i in 0 until tagCount) {
                tagArray.put(stripTagPrefix(tags!![i]))
            }
        }

        // diaryDate comes from the base class, and the model passed on is the inner welraRexModel
        // of the selected item.
        listener.onSave(
            coverBitmap,
            diaryName,
            diaryDate,
            model.welraRexModel,
            topicArray.toString(),
            tagArray.toString()
        )
        dismiss()
    }


    interface DiarySaveListener {
        fun onSave(
            cover: Bitmap?, diaryName: String, diaryDate: Date?,
            welraRexModel: WelraRexModel, topics: String?, tags: String?
        )

        fun getImageList(): List<String>?
        fun getNoteContent(): String?
    }

}
