/*
 * Edits one note as an ordered list of models (title, styled text blocks, images, backgrounds and
 * an empty drop placeholder) that dataList holds and NoteEditAdapter draws in a RecyclerView by
 * index. Each edit handled here, whether bold or colour on a selection, per-line alignment,
 * backspace joins, image deletion or image re-sorting, changes dataList in place and then notifies
 * the adapter at the affected positions, so the list and those notifications must stay in step.
 * NoteEditPresenter fills dataList in onCreate, inserts picked images, saves drafts on a timer
 * that runs only while the screen is resumed, and publishes through the save popup. Image sorting
 * splits text blocks into single-line models before the drag and regroups them when it ends.
 */
package com.elrebex.note.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ImageLoader
import app.util.BitmapCache
import app.util.BitmapUtils
import app.util.FileUtils
import app.util.KeyboardUtils
import app.util.PermissionUtils
import app.util.ScreenUtils
import app.util.ToastUtils2
import com.app.note.Const
import app.note.adapter.ModelListAdapter
import app.note.adapter.NoteEditAdapter
import app.bitmap.cache.AppLockManager
import app.bitmap.cache.ElementLauncher
import app.diary.WelraRexManager
import app.diary.TagIdCache
import app.prefs.Preferences
import app.user.UserCache
import app.common.DraftPaths
import app.common.ItemDragCallback
import app.common.NoteSpanSplitter
import app.common.RecyclerDecorations
import app.dialog.DiaryCoverSavePopupWindow
import app.dialog.VipTipDialog
import app.note.template.NoteTemplateDialog
import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity
import com.elrebex.m_model.materialModel.TemplateMaterialModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.welrarex.WelraRexModel
import com.elrebex.note.R
import com.elrebex.note.adapter.holder.NoteBackgroundViewHolder
import com.elrebex.note.adapter.holder.NoteEditTextViewHolder
import com.elrebex.note.adapter.holder.NoteEmptyViewHolder
import com.elrebex.note.adapter.holder.NoteTitleViewHolder
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity
import com.elrebex.note.model.NoteBackgroundModel
import com.elrebex.note.model.NoteColorModel
import com.elrebex.note.model.NoteEditTextModel
import com.elrebex.note.model.NoteEmptyModel
import com.elrebex.note.model.NoteImageModel
import com.elrebex.note.model.NoteTitleModel
import com.elrebex.note.model.SingleLineEditTextModel
import com.elrebex.note.presenter.NoteEditPresenter
import com.elrebex.note.ui.dialog.BaseTipDialog
import com.elrebex.note.ui.dialog.DiaryTypefaceLayout
import com.elrebex.note.ui.edit.BackgroundImageView
import com.elrebex.note.ui.note.NoteTextSpan
import com.elrebex.note.ui.note.RichEditorView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import me.iwf.photopicker.PhotoPicker
import rx.Subscriber
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Besides being the editor screen, the activity is the listener for adapter item events, the save
 * popup, WelraRexManager, TagIdCache and the presenter's view callbacks, so all of them call back
 * into the same dataList.
 */
class NoteEditActivity : BaseActivity(), ModelListAdapter.ItemEventListener,
    DiaryCoverSavePopupWindow.DiarySaveListener, WelraRexManager.WelraRexListener,
    NoteEditPresenter.EditView, TagIdCache.TagIdListener {

    /**
     * Shares dataList with the presenter and the drag callback; every structural change to
     * dataList must be followed by a matching notify call on this adapter.
     */
    private var editAdapter = NoteEditAdapter()
    /**
     * The one live content list: getItemList hands out this same object, and presenter.restoreData
     * fills it before any view exists.
     */
    private var dataList: ArrayList<IModel> = ArrayList()
    /**
     * Set by setFooterBackground; while false, onLayoutChanged returns at once and the footer
     * image stays hidden.
     */
    private var hasBackgroundImage = false
    /**
     * Despite its name, setFooterBackground fills this with the footer image's measured height,
     * and onLayoutChanged uses it as the gap threshold; while it is 0, onLayoutChanged does
     * nothing.
     */
    private var keyboardHeight = 0
    /**
     * With lastContainerHeight, caches the sizes from the previous layout pass so that the global
     * layout listener skips passes where neither height changed.
     */
    private var lastRecyclerHeight = 0
    private var lastContainerHeight = 0
    /**
     * Updated only by the keyboard observer; onLayoutChanged stops touching the frame state while
     * this is true.
     */
    private var keyboardVisible = false
    private var typefaceLayout: DiaryTypefaceLayout? = null
    private var sharePopup: DiaryCoverSavePopupWindow? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Recreated by each startAutoSave call, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private var autoSaveTimer: Timer? = null
    private var autoSaveTask: TimerTask? = null
    private var templateDialog: NoteTemplateDialog? = null
    /**
     * Holds the last summary built by getNoteContent, capped at 50 characters.
     */
    private var summaryText: String = ""
    /**
     * One placeholder instance reused for every image drag: drag_to_sort appends it or resizes it,
     * and hideEmptyPlaceholderOf only sets its height to 0, so it stays in dataList and later
     * drags find it by indexOf.
     */
    private val emptyModel = NoteEmptyModel()
    private val colorAdapter = ModelListAdapter()
    /**
     * The colour that applyTextStyle(false) writes onto selected spans; selection_changed
     * overwrites it with the colour of the span at the cursor.
     */
    private var selectedColor: String = Const.NOTE_COLOR_LIST[0]
    /**
     * The image sent to NoteImageEditActivity by the "edit" action; the result for request 1001
     * saves the edited bitmap and points this model at the new file.
     */
    private var editingImageModel: NoteImageModel? = null
    /**
     * Read from the launch intent and handed to the save popup as its fixed topic.
     */
    private var topicName: String? = null
    private val presenter = NoteEditPresenter(this)

    // views of activity_note_edit
    private val rv_note_edit get() = findViewById<RecyclerView>(R.id.rv_note_edit)!!
    /**
     * Each of these getters calls findViewById on every read and throws through !! when the id is
     * not in the current layout, so none may be read before setContentView in initData.
     */
    private val rv_color get() = findViewById<RecyclerView>(R.id.rv_color)!!
    private val iv_background get() = findViewById<BackgroundImageView>(R.id.iv_background)!!
    private val iv_test get() = findViewById<ImageView>(R.id.iv_test)!!
    private val iv_ok get() = findViewById<ImageView>(R.id.iv_ok)!!
    private val iv_template get() = findViewById<ImageView>(R.id.iv_template)!!
    private val iv_hide get() = findViewById<ImageView>(R.id.iv_hide)!!
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)!!
    private val tv_picture get() = findViewById<TextView>(R.id.tv_picture)!!
    private val tv_color get() = findViewById<TextView>(R.id.tv_color)!!
    private val tv_bold get() = findViewById<TextView>(R.id.tv_bold)!!
    private val tv_center get() = findViewById<TextView>(R.id.tv_center)!!
    private val note_edit_container get() = findViewById<View>(R.id.note_edit_container)!!
    private val bottom_bar get() = findViewById<View>(R.id.bottom_bar)!!

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in the
     * editor.
     */
    override fun getItemList(): ArrayList<IModel> = dataList

    override fun getStatusBarColor() = Color.WHITE

    /**
     * presenter.view is assigned before restoreData runs; restoreData gets the intent, any saved
     * state written by onSaveInstanceState, and the shared dataList to fill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.view = this
        presenter.restoreData(intent, savedInstanceState, dataList)
    }

    override fun initViews() {
        // Registered here and removed in onDestroy.
        WelraRexManager.getInstance().addListener(this)
        topicName = intent.getStringExtra("EXTRA_TOPIC_NAME")
        intent.getLongExtra("EXTRA_TOPIC_ID", 0L)

        // On each keyboard show or hide: record the state, hide the footer image when the keyboard
        // opens, show the formatting bar only if a RichEditorView holds focus, close the colour
        // panel, and take every image out of edit mode.
        KeyboardUtils.observeKeyboard(this, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardStateChanged(shown: Boolean, height: Int) {
                setKeyboardVisible(shown)
                if (shown) iv_test.visibility = View.GONE
                if (currentFocus is RichEditorView) {
                    setBottomBarVisible(shown)
                } else {
                    setBottomBarVisible(false)
                }
                setColorPanelVisible(false)
                for (i in 0 until dataList.size) {
                    val model = dataList[i]
                    if (model is NoteImageModel && model.getEditMode()) {
                        model.setEditMode(false)
                        getAdapter2().notifyItemChanged(i)
                    }
                }
            }

            override fun onHeightChanged(height: Int) {}
            override fun onNavigationBarToggled(shown: Boolean) {}
        })
    }

    /**
     * The layout is inflated here rather than in onCreate, so each view getter is valid only from
     * this point on.
     */
    override fun initData() {
        super.initData()
        setContentView(2131492948)
        TagIdCache.getInstance().addListener(this)
        // The adapter receives the same list object, which lets positions in dataList and adapter
        // positions match one to one.
        editAdapter.setItems(dataList)
        rv_note_edit.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_note_edit.adapter = editAdapter
        RecyclerDecorations.disableChangeAnimations(rv_note_edit)
        // With no item animator, the many notify calls made during alignment and drag rebuilds
        // take effect without animation.
        rv_note_edit.itemAnimator = null

        // The drag callback swaps two items in dataList while an image is dragged. It refuses
        // drops onto the title, the empty placeholder or a background row, and it refuses when
        // either position falls outside the list. Example: dragging from 3 to 4 swaps entries 3
        // and 4, reports the move, then rebinds positions 3 and 4 so both holders redraw with
        // their new neighbours.
        val dragCallback = object : ItemDragCallback() {
            override fun onMove(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                if (dataList.size == 0) return false
                if (target is NoteTitleViewHolder || target is NoteEmptyViewHolder || target is NoteBackgroundViewHolder) return false
                val fromPos = holder.adapterPosition
                val toPos = target.adapterPosition
                val max = Math.max(fromPos, toPos)
                if (max < dataList.size) {
                    Collections.swap(dataList, fromPos, toPos)
                    getAdapter2().notifyItemMoved(fromPos, toPos)
                    getAdapter2().notifyItemChanged(fromPos)
                    if (fromPos < dataList.size - 1) getAdapter2().notifyItemChanged(fromPos + 1)
                    return true
                }
                return false
            }

            // When a drag ends, whether dropped or cancelled, onDragFinished rebuilds the text
            // blocks that startDragImage split into lines.
            override fun clearView(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, holder)
                onDragFinished(holder)
            }
        }
        // With long-press dragging off, a drag can begin only through the explicit startDrag call
        // in startDragImage.
        dragCallback.setLongPressDragEnabled(false)
        val helper = ItemTouchHelper(dragCallback)
        itemTouchHelper = helper
        helper.attachToRecyclerView(rv_note_edit)
        editAdapter.setItemEventListener(this)

        // Limits images per note to 30 for VIP users and 9 for others, counting those already in
        // dataList. Example: a non-VIP note with 9 images has 0 slots left, so the VIP notice
        // appears; with 4 images the picker opens with a maximum of 5. If storage permission is
        // missing, the permission screen opens with request code 1004 and the picker does not
        // start.
        tv_picture.setOnClickListener {
            hideKeyboard()
            val isVip = UserCache.getInstance().isVip
            val maxCount = if (isVip) 30 else 9
            val imgCount = countImages()
            if (maxCount - imgCount <= 0) {
                if (isVip) {
                    ToastUtils2.show("最多只能添加" + maxCount + "张图片")
                } else {
                    VipTipDialog.VipAdNotifier.notifyVip(this@NoteEditActivity)
                }
                return@setOnClickListener
            }
            val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            if (PermissionUtils.lacksAnyPermission(*perms)) {
                PermissionActivity.startForPermissions(this@NoteEditActivity, getString(R.string.ask_permission), 1004, *perms)
                return@setOnClickListener
            }
            val pb = PhotoPicker.builder()
            pb.setShowCamera(false); pb.setShowGif(false); pb.setCrop(false)
            pb.setMaxCount(maxCount - imgCount); pb.setActivityClass(NotePhotoPickerActivity::class.java)
            // The picked paths come back in onActivityResult under request code 1031.
            pb.start(this@NoteEditActivity, 1031)
        }

        tv_color.setOnClickListener {
            setColorPanelVisible(!rv_color.isShown)
        }

        tv_bold.setOnClickListener { applyTextStyle(true) }
        tv_center.setOnClickListener { toggleAlignment() }

        // Starting a finger scroll hides the keyboard, and every scroll step adds dy to the
        // background's offsetY so the background moves with the content.
        rv_note_edit.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) hideKeyboard()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                iv_background.offsetY = iv_background.offsetY + dy
            }
        })
        // The save popup opens only once both storage permissions are granted; otherwise the
        // permission screen is launched instead.
        iv_ok.setOnClickListener {
            val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            if (PermissionUtils.lacksAnyPermission(*perms)) {
                PermissionActivity.startForPermissions(this@NoteEditActivity, getString(R.string.ask_permission), 1004, *perms)
                return@setOnClickListener
            }
            showSavePopup()
        }
        iv_template.setOnClickListener { showTemplateDialog() }
        iv_hide.setOnClickListener { hideKeyboard() }
        iv_back.setOnClickListener { onBackPressed() }
        // A tap on empty container space puts the cursor at the end of the lowest fully visible
        // text block.
        note_edit_container.setOnClickListener { focusLastVisibleEditText() }

        initColorPanel()
        // Runs on every layout pass of the list; the cached heights inside onLayoutChanged keep
        // repeated passes from doing work.
        rv_note_edit.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { onLayoutChanged(false) })
        // The cast fails with an exception if the view with this id is not a DiaryTypefaceLayout.
        typefaceLayout = findViewById<View>(R.id.typeface_layout) as DiaryTypefaceLayout
        initTypefaceListeners()
        presenter.registerTypefaceReceiver()
    }

    private fun setBottomBarVisible(visible: Boolean) {
        bottom_bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Used by the picture button to work out how many more images may be added.
     */
    private fun countImages(): Int {
        var count = 0
        for (m in dataList) {
            if (m is NoteImageModel) count++
        }
        return count
    }

    /**
     * Uses the focused view's window token; when nothing has focus, nothing happens.
     */
    private fun hideKeyboard() {
        val focus = currentFocus
        if (focus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm is InputMethodManager) {
                imm.hideSoftInputFromWindow(focus.windowToken, 2)
            }
        }
    }

    /**
     * Applies bold (bold = true) or selectedColor (bold = false) to the focused text block. With a
     * selection, the affected spans are split at the selection edges so that only the selected
     * characters change, and the span list is then compacted. Without a selection, only the
     * adapter's current typing span changes, which affects what is typed next. It returns early
     * unless a text model holds focus and its holder is on screen.
     */
    private fun applyTextStyle(bold: Boolean) {
        val focusedPos = editAdapter.getFocusedPosition()
        if (focusedPos < 0 || focusedPos >= dataList.size) return
        val model = dataList[focusedPos] as? NoteEditTextModel ?: return
        val holder = rv_note_edit.findViewHolderForAdapterPosition(focusedPos)
        if (holder is NoteEditTextViewHolder) {
            val spans = holder.getSelectionTextSpan()
            if (!spans.isNullOrEmpty()) {
                val et = holder.editText
                val selStart = et.selectionStart
                val selEnd = et.selectionEnd
                // Bold is switched off only when every selected span is already bold; a mixed
                // selection becomes fully bold.
                var allBold = true
                for (span in spans) {
                    allBold = allBold && span.isBold
                    if (!allBold) break
                }
                val newBold = !allBold
                // One span covers the whole selection. Subtracting the span's selectionStart turns
                // editor offsets into offsets inside the span's text. Example: a span starting at
                // 10 with text "abcdef" and a selection of 12..14 gives start 2 and end 4. The
                // code treats the three split parts as before, inside and after the selection: the
                // original span keeps the first part, a styled copy takes the middle, and an
                // unstyled copy takes a non-empty tail.
                if (spans.size == 1) {
                    val span = spans[0]
                    val start = selStart - span.selectionStart
                    val end = selEnd - selStart + start
                    val split = NoteSpanSplitter.helper.splitText(start, end, span.text)
                    if (split != null) {
                        val index = model.getTextSpanList().indexOf(span)
                        span.text = split[0]
                        if (index >= 0) {
                            val mid = NoteTextSpan()
                            span.copyAttrTo(mid)
                            mid.text = split[1]
                            if (bold) mid.isBold = newBold else mid.color = selectedColor
                            model.getTextSpanList().add(index + 1, mid)
                            if (!TextUtils.isEmpty(split[2])) {
                                val last = NoteTextSpan()
                                span.copyAttrTo(last)
                                last.text = split[2]
                                model.getTextSpanList().add(index + 2, last)
                            }
                        }
                    }
                } else {
                    // The selection crosses several spans. The inner ones are restyled whole, the
                    // first is cut at the selection start and the last at the selection end.
                    // Example: spans "Hello " at 0 and "world" at 6 with selection 3..8 give
                    // "Hel", styled "lo ", styled "wo" and "rld".
                    for (i in 1 until spans.size - 1) {
                        val middle = spans[i]
                        if (bold) middle.isBold = newBold else middle.color = selectedColor
                    }
                    val first = spans[0]
                    val index = model.getTextSpanList().indexOf(first)
                    val firstStart = selStart - first.selectionStart
                    val firstMatch = first.text.substring(0, firstStart)
                    val firstNew = first.text.substring(firstStart, first.text.length)
                    first.text = firstMatch
                    val newFirst = NoteTextSpan()
                    first.copyAttrTo(newFirst)
                    if (bold) newFirst.isBold = newBold else newFirst.color = selectedColor
                    newFirst.text = firstNew
                    model.getTextSpanList().add(index + 1, newFirst)
                    val last = spans.last()
                    val lastEnd = selEnd - last.selectionStart
                    val lastMatch = last.text.substring(0, lastEnd)
                    last.text = last.text.substring(lastEnd, last.text.length)
                    if (!TextUtils.isEmpty(lastMatch)) {
                        val newLast = NoteTextSpan()
                        last.copyAttrTo(newLast)
                        newLast.text = lastMatch
                        if (bold) newLast.isBold = newBold else newLast.color = selectedColor
                        val lastIndex = model.getTextSpanList().indexOf(last)
                        // Inserting at the last span's own index puts the styled head before the
                        // remaining tail of that span.
                        model.getTextSpanList().add(lastIndex, newLast)
                    }
                }
                // Compaction drops empty spans and joins each span into the one before it when
                // attrEquals says their attributes match, so repeated toggling does not pile up
                // fragments. The cursor then goes to the selection end before the block rebinds.
                val merged = ArrayList<NoteTextSpan>()
                var last: NoteTextSpan? = null
                for (s in model.getTextSpanList()) {
                    if (TextUtils.isEmpty(s.text)) continue
                    if (last == null || !last.attrEquals(s)) {
                        merged.add(s)
                        last = s
                    } else last.text = last.text + s.text
                }
                model.getTextSpanList().clear()
                model.getTextSpanList().addAll(merged)
                model.setSelectionStart(selEnd)
                editAdapter.notifyItemChanged(focusedPos)
                return
            }
            // With no selection, the button state follows the toggled typing span.
            if (bold) {
                editAdapter.getTextSpan().isBold = !editAdapter.getTextSpan().isBold
                tv_bold.isSelected = editAdapter.getTextSpan().isBold
            } else {
                editAdapter.getTextSpan().color = selectedColor
            }
        }
    }

    /**
     * Builds one colour model per entry of Const.NOTE_COLOR_LIST and highlights selectedColor.
     * Picking a colour records it, applies it to the current selection or typing span through
     * applyTextStyle(false), and closes the panel.
     */
    private fun initColorPanel() {
        rv_color.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_color.itemAnimator = null
        val colorModels = ArrayList<IModel>()
        for (color in Const.NOTE_COLOR_LIST) {
            val model = NoteColorModel()
            model.setColor(color)
            colorModels.add(model)
        }
        colorAdapter.setItems(colorModels)
        rv_color.adapter = colorAdapter
        colorAdapter.setSelectedPosition(Const.NOTE_COLOR_LIST.indexOf(selectedColor))
        colorAdapter.setItemEventListener(object : ModelListAdapter.ItemEventListener {
            override fun onItemEventNotify(action: String?, view: View?, model: IModel?, position: Int) {
                selectedColor = (model as NoteColorModel).getColor()
                colorAdapter.setSelectedPosition(position)
                applyTextStyle(false)
                setColorPanelVisible(false)
            }
        })
    }

    private fun setColorPanelVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the panel's space in the layout. The button's selected
        // state follows isShown, which is also false when a parent view is hidden.
        rv_color.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        tv_color.isSelected = rv_color.isShown
    }

    /**
     * Flips alignment between 0 and 1; the centre button treats 1 as centred. A one-line block
     * flips as a whole. Otherwise the whole lines touched by the selection move into their own
     * block with the other alignment, the lines before and after stay in blocks with the old
     * alignment, and mergeAdjacentTextModels then joins any neighbours that now share an
     * alignment.
     */
    private fun toggleAlignment() {
        val focusedPos = editAdapter.getFocusedPosition()
        if (focusedPos >= dataList.size) return
        val model = dataList[focusedPos] as? NoteEditTextModel ?: return
        val holder = rv_note_edit.findViewHolderForAdapterPosition(focusedPos)
        if (holder is NoteEditTextViewHolder) {
            val et = holder.editText
            val selStart = et.selectionStart
            val selEnd = et.selectionEnd
            val text = et.getText().toString()
            val lines = text.split("\n")
            if (lines.size == 1) {
                if (model.getAlignment() == 0) model.setAlignment(1)
                else model.setAlignment(0)
                model.setRequestFocus(true)
                model.setSelectionStart(selStart)
                editAdapter.notifyItemChanged(focusedPos)
                mergeAdjacentTextModels()
                tv_center.isSelected = model.getAlignment() == 1
                return
            }
            // Each pass adds the line length plus 1 for its newline. lineStart becomes the start
            // of the first line whose end passes selStart; lineEnd becomes the end of the line
            // holding selEnd, past its newline except on the last line. Example: "ab\ncd\nef" with
            // the cursor at 4 gives lineStart 3 and lineEnd 6, which covers "cd\n"; on the last
            // line, lineEnd would be 8, the text length.
            var lineStart = -1
            var lineEnd = -1
            var end = 0
            for (i in lines.indices) {
                val line = lines[i]
                end += line.length + 1
                if (lineStart < 0 && end > selStart) lineStart = end - line.length - 1
                if (lineEnd < 0 && end > selEnd) lineEnd = if (i == lines.size - 1 && end > 0) end - 1 else end
            }
            if (lineStart >= 0 && lineEnd >= 0) {
                var spans = holder.getSelectionTextSpan(lineStart, lineEnd)
                if (spans == null) spans = ArrayList()
                // A bare cursor between spans selects nothing, so the span found at lineStart
                // stands in for it; if no span is found, nothing changes.
                if (spans.isEmpty()) {
                    val startPos = NoteSpanSplitter.helper.findSpanIndex(lineStart, model)
                    if (startPos < 0) return
                    spans.add(model.getTextSpanList()[startPos])
                }
                val first = spans.first()
                val last = spans.last()
                val firstIndex = model.getTextSpanList().indexOf(first)
                // mergeAdjacentTextModels adds a "\n" back whenever it joins two blocks, so the
                // break just before the new block boundary is removed here.
                if (firstIndex > 0) {
                    val target = model.getTextSpanList()[firstIndex - 1]
                    target.text = target.text.removeSuffix("\n")
                }
                // inRange holds the span indexes that make up the selected lines; they go into the
                // block named right below.
                var inRange = IntRange(-1, -1)
                if (spans.size == 1) {
                    val start = lineStart - first.selectionStart
                    val end = lineEnd - lineStart + start
                    val split = NoteSpanSplitter.helper.splitText(start, end, first.text)
                    if (split != null) {
                        first.text = split[0].removeSuffix("\n")
                        val mid = NoteTextSpan()
                        mid.text = split[1].removeSuffix("\n")
                        first.copyAttrTo(mid)
                        model.getTextSpanList().add(firstIndex + 1, mid)
                        val last = NoteTextSpan()
                        last.text = split[2]
                        first.copyAttrTo(last)
                        model.getTextSpanList().add(firstIndex + 2, last)
                        inRange = IntRange(firstIndex + 1, firstIndex + 1)
                    }
                } else {
                    val localStart = lineStart - first.selectionStart
                    val beforeText = first.text.substring(0, localStart)
                    val afterText = first.text.substring(localStart, first.text.length)
                    first.text = beforeText.removeSuffix("\n")
                    val middle = NoteTextSpan()
                    middle.text = afterText
                    first.copyAttrTo(middle)
                    model.getTextSpanList().add(firstIndex + 1, middle)
                    val lastIndex = model.getTextSpanList().indexOf(last)
                    val localEnd = lineEnd - last.selectionStart
                    val afterMid = last.text.substring(0, localEnd)
                    last.text = last.text.substring(localEnd, last.text.length)
                    val mid2 = NoteTextSpan()
                    mid2.text = afterMid.removeSuffix("\n")
                    last.copyAttrTo(mid2)
                    model.getTextSpanList().add(lastIndex, mid2)
                    inRange = IntRange(firstIndex + 1, lastIndex)
                }
                // The focused block is replaced by up to three new blocks: left for spans before
                // inRange, right for the selected lines, and center for the rest. Empty left and
                // center blocks are never inserted, and right always is.
                dataList.removeAt(focusedPos)
                editAdapter.notifyItemRemoved(focusedPos)

                var pos = focusedPos
                val left = NoteEditTextModel()
                val right = NoteEditTextModel()
                val center = NoteEditTextModel()
                left.setAlignment(model.getAlignment())
                center.setAlignment(model.getAlignment())
                // right gets 1 only when the source was 0; otherwise it keeps whatever alignment a
                // new NoteEditTextModel starts with.
                if (model.getAlignment() == 0) right.setAlignment(1)
                for (i in 0 until model.getTextSpanList().size) {
                    val span = model.getTextSpanList()[i]
                    if (!TextUtils.isEmpty(span.text)) {
                        if (i < inRange.first) left.getTextSpanList().add(span)
                        else if (i in inRange) right.getTextSpanList().add(span)
                        else center.getTextSpanList().add(span)
                    }
                }
                if (!left.isEmpty()) {
                    dataList.add(pos, left)
                    editAdapter.notifyItemInserted(pos)
                    pos++
                }
                right.setRequestFocus(true)
                // The cursor moves into right by subtracting left's text and the newline removed
                // at the boundary. Example: "ab\ncd\nef" with the cursor at 4 and left "ab" gives
                // 4 - 2 - 1 = 1, just after "c".
                right.setSelectionStart(selStart - left.getNormalText().length - (if (!left.isEmpty()) 1 else 0))
                tv_center.isSelected = right.getAlignment() == 1
                dataList.add(pos, right)
                editAdapter.notifyItemInserted(pos)
                pos++
                if (!center.isEmpty()) {
                    dataList.add(pos, center)
                    editAdapter.notifyItemInserted(pos)
                }
                mergeAdjacentTextModels()
            }
        }
    }

    /**
     * Dispatches adapter events by action string: backspace at the start of a block, drag start
     * for image sorting, Enter in the title, cursor moves, image delete and image edit. Any other
     * action, such as a plain tap, toggles the tapped image's edit mode.
     */
    override fun onItemEventNotify(action: String?, view: View?, model: IModel?, position: Int) {
        // Backspace at the start of the block at position. Position 0 has nothing before it and is
        // ignored.
        if (TextUtils.equals(action, "key_del")) {
            if (position <= 0) return
            val prev = dataList[position - 1]
            // The previous text block takes focus with the cursor at its end. If the current
            // block's holder is not on screen, nothing more happens.
            if (prev is NoteEditTextModel) {
                prev.setRequestFocus(true)
                prev.setSelectionStart(prev.getNormalText().length)
                editAdapter.notifyItemChanged(position - 1)
                val holder = rv_note_edit.findViewHolderForAdapterPosition(position) as? NoteEditTextViewHolder ?: return
                holder.setTypefaceListener(object : TypefaceListener {})
                if (model is NoteEditTextModel) {
                    if (!model.isEmpty()) {
                        // With the same alignment, only a leading "\n" is removed from the first
                        // span and the block stays separate; a block without spans is removed.
                        if (model.getAlignment() == prev.getAlignment()) {
                            val firstSpan = model.getTextSpanList().firstOrNull()
                            if (firstSpan != null) {
                                firstSpan.text = firstSpan.text.removePrefix("\n")
                                editAdapter.notifyItemChanged(position)
                                return
                            }
                            dataList.remove(model)
                            editAdapter.notifyItemRemoved(position)
                            return
                        }
                        // With a different alignment, the block is cut at the end of its first
                        // laid-out line and its spans, with any trailing newline removed, are
                        // appended to the previous block. The current block then leaves the list,
                        // and a non-null splitModel result takes its position.
                        val holder = rv_note_edit.findViewHolderForAdapterPosition(position)
                        val split = NoteSpanSplitter.helper.splitModel((holder as NoteEditTextViewHolder).editText.getLayout().getLineEnd(0), model)
                        val lastSpan = model.getTextSpanList().lastOrNull()
                        if (lastSpan != null) lastSpan.text = lastSpan.text.removeSuffix("\n")
                        prev.addTextSpan(model.getTextSpanList())
                        editAdapter.notifyItemChanged(position - 1)
                        dataList.removeAt(position)
                        editAdapter.notifyItemRemoved(position)
                        if (split != null) {
                            dataList.add(position, split)
                            editAdapter.notifyItemInserted(position)
                            return
                        }
                        return
                    }
                    dataList.remove(model)
                    editAdapter.notifyItemRemoved(position)
                    return
                }
                return
            }
            // An empty text block directly after an image is removed, and the item that moves into
            // its position is rebound.
            if (prev is NoteImageModel && model is NoteEditTextModel && model.isEmpty()) {
                editAdapter.removeItem(model)
                if (position < dataList.size) editAdapter.notifyItemChanged(position)
            }
        } else if (TextUtils.equals(action, "drag_to_sort")) {
            // Starts sorting an image: the placeholder is sized to the image view's visible height
            // minus 60dp, which leaves room to drop at the end. Example: a visible height of 800px
            // with 60dp equal to 180px gives 620px. The image enters sort mode and text blocks
            // split into lines before the drag begins.
            if (model is NoteImageModel) {
                hideKeyboard()
                val rect = Rect()
                view!!.getLocalVisibleRect(rect)
                emptyModel.setHeight(rect.height() - ScreenUtils.dpToPx(60.0f))
                val emptyPos = dataList.indexOf(emptyModel)
                if (emptyPos >= 0) {
                    editAdapter.notifyItemChanged(emptyPos)
                } else {
                    dataList.add(emptyModel)
                    editAdapter.notifyItemInserted(dataList.size - 1)
                }
                model.setSortMode(true)
                editAdapter.notifyItemChanged(position)
                startDragImage(model)
                // After 500ms, the placeholder collapses again unless it is the last visible row.
                rv_note_edit.postDelayed({
                    val last = (rv_note_edit.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                    if (rv_note_edit.findViewHolderForAdapterPosition(last) !is NoteEmptyViewHolder) {
                        hideEmptyPlaceholderOf()
                    }
                }, 500L)
            }
        } else if (TextUtils.equals(action, "key_enter")) {
            // Enter in the title moves focus to the first text block in the list, if there is one.
            if (model is NoteTitleModel) {
                for (i in 0 until dataList.size) {
                    val next = dataList[i]
                    if (next is NoteEditTextModel) {
                        next.setRequestFocus(true)
                        editAdapter.notifyItemChanged(i)
                        return
                    }
                }
            }
        } else if (TextUtils.equals(action, "selection_changed")) {
            // Brings the colour picker, bold button and centre button into line with the span at
            // the cursor. The formatting bar shows only when a text block reports the change.
            selectedColor = editAdapter.getTextSpan().color
            colorAdapter.setSelectedPosition(Const.NOTE_COLOR_LIST.indexOf(selectedColor))
            if (model is NoteEditTextModel) {
                tv_center.isSelected = model.getAlignment() == 1
                tv_bold.isSelected = editAdapter.getTextSpan().isBold
                setBottomBarVisible(true)
            } else {
                setBottomBarVisible(false)
                tv_center.isSelected = false
                tv_bold.isSelected = false
            }
        } else if (TextUtils.equals(action, "delete")) {
            // Removes the image and deletes its file. When the image sat between two text blocks
            // with the same alignment, they become one, joined by a newline; otherwise the
            // neighbours are only rebound.
            if (model is NoteImageModel) {
                val prev = if (position > 0) dataList[position - 1] else null
                // Both neighbours are read before removeItem shifts the positions.
                val next = if (position < dataList.size - 1) dataList[position + 1] else null
                editAdapter.removeItem(model)
                FileUtils.deleteRecursively(model.getImagePath())
                if (prev is NoteEditTextModel && next is NoteEditTextModel) {
                    if (prev.getAlignment() == next.getAlignment()) {
                        val lastSpan = prev.getTextSpanList().lastOrNull()
                        if (lastSpan != null) lastSpan.text = lastSpan.text + "\n"
                        prev.getTextSpanList().addAll(next.getTextSpanList())
                        editAdapter.removeItem(next)
                        val pPos = dataList.indexOf(prev)
                        editAdapter.notifyItemChanged(pPos)
                    }
                } else {
                    if (position > 0) editAdapter.notifyItemChanged(position - 1)
                    if (position < dataList.size - 1) editAdapter.notifyItemChanged(position + 1)
                }
                presenter.refreshTitle()
            }
        } else if (TextUtils.equals(action, "edit")) {
            if (model is NoteImageModel) {
                // Loads the image at full size into BitmapCache under a random key. Only the key
                // travels in the Intent, and the result for request 1001 reads the edited bitmap
                // back from the cache by the returned key.
                ImageLoader.with(this@NoteEditActivity)
                    .asBitmap().load(model.getImagePath())
                    .override(Target.SIZE_ORIGINAL)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val imageID = UUID.randomUUID().toString()
                            BitmapCache.getInstance().put(imageID, resource)
                            val intent = Intent(this@NoteEditActivity, NoteImageEditActivity::class.java)
                            intent.putExtra("EXTRA_CROP_IMAGE_ID", imageID)
                            startActivityForResult(intent, 1001)
                            setEditingImageModel(model)
                        }
                    })
            }
        } else {
            if (model is NoteImageModel) {
                model.setEditMode(!model.getEditMode())
                editAdapter.notifyItemChanged(position)
            }
            // Every other image leaves edit mode, so at most the tapped image stays in it.
            for (i in 0 until dataList.size) {
                if (i != position) {
                    val next = dataList[i]
                    if (next is NoteImageModel && next.getEditMode()) {
                        next.setEditMode(false)
                        editAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Walks a snapshot, because blocks are removed from dataList during the loop. Each text block
     * loses its empty spans, and a block with the same alignment as the block before it, with
     * nothing else in between, is folded into that block after a "\n". Any item that is not text
     * ends the run.
     */
    private fun mergeAdjacentTextModels() {
        var lastModel: NoteEditTextModel? = null
        val snapshot = ArrayList<IModel>()
        snapshot.addAll(dataList)
        for (i in snapshot) {
            if (i !is NoteEditTextModel) {
                lastModel = null
            } else {
                val finalSpans = i.getTextSpanList().filter { !TextUtils.isEmpty(it.text) }
                i.getTextSpanList().clear()
                i.getTextSpanList().addAll(finalSpans)
                if (lastModel == null || lastModel.getAlignment() != i.getAlignment()) {
                    val idx = dataList.indexOf(i)
                    if (idx >= 0) editAdapter.notifyItemChanged(idx)
                    lastModel = i
                } else {
                    val lastSpan = lastModel.getTextSpanList().lastOrNull()
                    if (lastSpan != null) lastSpan.text = lastSpan.text + "\n"
                    if (i.getRequestFocus()) lastModel.setRequestFocus(true)
                    // The offset is taken after the "\n" is added but before the spans are moved.
                    // Example: "ab" plus "\n" is 3 characters, so a cursor at 1 in the folded
                    // block becomes 4.
                    if (i.getSelectionStart() >= 0) {
                        lastModel.setSelectionStart(i.getSelectionStart() + lastModel.getNormalText().length)
                    }
                    lastModel.getTextSpanList().addAll(i.getTextSpanList())
                    val prevIdx = dataList.indexOf(lastModel)
                    if (prevIdx >= 0) editAdapter.notifyItemChanged(prevIdx)
                    val curIdx = dataList.indexOf(i)
                    if (curIdx >= 0) {
                        dataList.removeAt(curIdx)
                        editAdapter.notifyItemRemoved(curIdx)
                    }
                }
            }
        }
    }

    /**
     * Gives the text and title holders at positions below the colour adapter's item count an empty
     * TypefaceListener; positions with no bound holder are skipped.
     */
    private fun initTypefaceListeners() {
        val count = colorAdapter.getItemCount()
        for (i in 0 until count) {
            val holder = rv_note_edit.findViewHolderForAdapterPosition(i)
            if (holder is NoteEditTextViewHolder) {
                holder.setTypefaceListener(object : TypefaceListener {})
            }
            if (holder is NoteTitleViewHolder) {
                holder.setTypefaceListener(object : TypefaceListener {})
            }
        }
    }

    /**
     * Before a drag, each text block is replaced by the single-line models from its
     * getSortModelList, so the image can be dropped between lines. The last line before each
     * non-text item is marked endWithEnter, which onDragFinished uses to put the line breaks back.
     */
    private fun startDragImage(model: NoteImageModel) {
        var lastModel: SingleLineEditTextModel? = null
        val snapshot = ArrayList<IModel>()
        snapshot.addAll(dataList)
        for (i in snapshot) {
            if (i is NoteEditTextModel) {
                val splits = i.getSortModelList()
                val index = dataList.indexOf(i)
                if (index >= 0) {
                    dataList.removeAt(index)
                    editAdapter.notifyItemRemoved(index)
                    dataList.addAll(index, splits)
                    lastModel = splits.lastOrNull()
                    editAdapter.notifyItemRangeInserted(index, splits.size)
                }
            } else {
                lastModel?.setEndWithEnter(true)
            }
        }
        // The drag starts only after the inserts are laid out, because startDrag needs the image's
        // bound holder.
        rv_note_edit.post {
            val pos = dataList.indexOf(model)
            val holder = rv_note_edit.findViewHolderForAdapterPosition(pos) ?: return@post
            itemTouchHelper?.startDrag(holder)
        }
    }

    /**
     * Runs when the drag ends. It clears the dropped image's sort mode, collapses the placeholder
     * after 500ms, and regroups runs of single-line models with the same alignment into new
     * NoteEditTextModel blocks, whose sort lists keep the pieces. Each adapter notify that comes
     * inside this callback is posted to run later.
     */
    private fun onDragFinished(holder: RecyclerView.ViewHolder) {
        val position = holder.adapterPosition
        if (position < dataList.size) {
            val model = dataList[position]
            if (model is NoteImageModel) {
                model.setSortMode(false)
                val pos = position
                Handler().post { getAdapter2().notifyItemChanged(pos) }
            }
        }
        rv_note_edit.postDelayed({ hideEmptyPlaceholderOf() }, 500L)
        val traversal = ArrayList<IModel>()
        traversal.addAll(dataList)
        var lastText: NoteEditTextModel? = null
        for (i in 0 until traversal.size) {
            val item = traversal[i]
            if (item !is SingleLineEditTextModel) {
                lastText = null
            } else {
                val next = if (i < traversal.size - 1) traversal[i + 1] else null
                val text = item
                // Fixes line breaks after the move: a marked line now followed by an image loses
                // its trailing "\n", and one followed by a same-alignment line gains one so the
                // joined block keeps separate lines.
                if (text.getEndWithEnter()) {
                    val lastSpan = text.getTextSpanList().lastOrNull()
                    if (next is NoteImageModel) {
                        if (lastSpan != null && lastSpan.text.endsWith("\n")) {
                            lastSpan.text = lastSpan.text.removeSuffix("\n")
                        }
                    } else if (next is SingleLineEditTextModel) {
                        if (next.getAlignment() == text.getAlignment() && lastSpan != null && !lastSpan.text.endsWith("\n")) {
                            lastSpan.text = lastSpan.text + "\n"
                        }
                    }
                }
                val finalSpans = text.getTextSpanList().filter { !TextUtils.isEmpty(it.text) }
                text.getTextSpanList().clear()
                text.getTextSpanList().addAll(finalSpans)
                // A new block starts at a run start or an alignment change and replaces the first
                // line in place; later lines of the run are added to it and removed from the list.
                if (lastText == null || lastText.getAlignment() != text.getAlignment()) {
                    lastText = NoteEditTextModel()
                    lastText.setAlignment(text.getAlignment())
                    lastText.getTextSpanList().addAll(text.getTextSpanList())
                    lastText.getSortModelList().add(text)
                    val idx = dataList.indexOf(text)
                    if (idx >= 0) {
                        dataList[idx] = lastText
                        Handler().post { getAdapter2().notifyItemChanged(idx) }
                    }
                } else {
                    lastText.getTextSpanList().addAll(text.getTextSpanList())
                    lastText.getSortModelList().add(text)
                    val idx = dataList.indexOf(text)
                    if (idx >= 0) {
                        dataList.removeAt(idx)
                        editAdapter.notifyItemRemoved(idx)
                    }
                    val prevIdx = dataList.indexOf(lastText)
                    if (prevIdx >= 0) editAdapter.notifyItemChanged(prevIdx)
                }
            }
        }
        // Posted so that the presenter's trailing text block is added after the regrouping
        // notifies have run.
        Handler().post { presenter.addTrailingTextModel() }
    }

    /**
     * Collapses the placeholder without removing it, so that a later drag_to_sort reuses it.
     */
    private fun hideEmptyPlaceholderOf() {
        val index = dataList.indexOf(emptyModel)
        if (index >= 0) {
            emptyModel.setHeight(0)
            editAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Walks upward from the last fully visible row to the first and focuses the first text block
     * found, with the cursor at its end and the keyboard shown. When no row is fully visible, both
     * positions are -1 and it returns.
     */
    private fun focusLastVisibleEditText() {
        val manager = rv_note_edit.layoutManager as LinearLayoutManager
        val firstPos = manager.findFirstCompletelyVisibleItemPosition()
        var pos = manager.findLastCompletelyVisibleItemPosition()
        if (pos >= firstPos) {
            while (true) {
                val holder = rv_note_edit.findViewHolderForAdapterPosition(pos)
                if (holder is NoteEditTextViewHolder) {
                    val et = holder.editText
                    et.requestFocus()
                    et.setSelection(et.length())
                    showKeyboard(et)
                    return
                }
                if (pos == firstPos) return
                pos--
            }
        }
    }

    /**
     * An empty url hides the footer image and leaves 20dp of bottom padding. Otherwise the padding
     * is removed, the image loads, and after its layout its height becomes the threshold for
     * onLayoutChanged, which is then forced to run.
     */
    override fun setFooterBackground(url: String?) {
        hasBackgroundImage = !TextUtils.isEmpty(url)
        if (!hasBackgroundImage) {
            iv_test.visibility = View.GONE
            rv_note_edit.setPadding(0, 0, 0, ScreenUtils.dpToPx(20.0f))
            return
        }
        rv_note_edit.setPadding(0, 0, 0, 0)
        iv_test.visibility = View.VISIBLE
        ImageLoader.with(this@NoteEditActivity)
            .load(url)
            .override(Target.SIZE_ORIGINAL)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    iv_test.setImageDrawable(resource)
                    iv_test.post {
                        setKeyboardHeight(iv_test.height)
                        onLayoutChanged(true)
                    }
                }
            })
    }

    override fun setMiddleBackground(url: String?, mode: String?) {
        if (TextUtils.isEmpty(url)) {
            // An empty url clears the background's images.
            iv_background.setImages(null, null as Bitmap?, null)
            return
        }
        ImageLoader.with(this@NoteEditActivity)
            .asBitmap().load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    iv_background.setMode(mode)
                    iv_background.setImages(null, resource, null)
                }
            })
    }

    /**
     * Only works while a text block with an on-screen holder has focus: the block is split at the
     * cursor, and the presenter inserts the images after it together with the split result.
     * Otherwise it returns without inserting anything.
     */
    private fun insertPickedImages(photos: ArrayList<String>) {
        if (photos.size == 0) return
        val focusedPos = editAdapter.getFocusedPosition()
        if (focusedPos >= 0 && focusedPos < dataList.size) {
            val model = dataList[focusedPos] as? NoteEditTextModel ?: return
            val holder = rv_note_edit.findViewHolderForAdapterPosition(focusedPos)
            if (holder is NoteEditTextViewHolder) {
                val et = holder.editText
                val split = NoteSpanSplitter.helper.splitModel(et.selectionStart, model)
                editAdapter.notifyItemChanged(focusedPos)
                presenter.insertImages(photos, focusedPos + 1, split)
            }
        }
    }

    // Shows the footer image only while the editor frame is hidden and the keyboard is down
    private fun onLayoutChanged(isImmediately: Boolean) {
        // The frame state changes with hysteresis. A visible frame stays visible while the list is
        // at least as tall as the container, and a hidden one turns visible once the gap is at
        // most the footer height. Example: with a 1000px container and a 300px footer, a hidden
        // frame shows at a list height of 700 and a shown frame hides below 1000.
        var frameVisible: Boolean
        if (!hasBackgroundImage || keyboardHeight <= 0) return
        val containerHeight = note_edit_container.height
        val recyclerHeight = rv_note_edit.height
        // Skips repeat layout passes with unchanged heights unless the caller forces a run.
        if (lastRecyclerHeight == recyclerHeight && lastContainerHeight == containerHeight && !isImmediately) return
        lastRecyclerHeight = recyclerHeight
        lastContainerHeight = containerHeight
        if (editAdapter.isFrameVisible()) frameVisible = recyclerHeight >= containerHeight
        else frameVisible = containerHeight - recyclerHeight <= keyboardHeight
        // While the keyboard is up, the adapter's frame state and background row are left as they
        // are.
        if (!keyboardVisible) {
            editAdapter.setFrameVisible(frameVisible)
            notifyBackgroundChanged()
        }
        // Posted so that the footer image's visibility is decided after the list has laid out.
        rv_note_edit.post {
            if (!frameVisible && !isKeyboardVisible()) {
                iv_test.visibility = View.VISIBLE
            } else {
                iv_test.visibility = View.GONE
            }
        }
    }

    /**
     * Scans from the end for the last background row that is not the header and rebinds only that
     * row.
     */
    private fun notifyBackgroundChanged() {
        var index = dataList.size - 1
        while (true) {
            if (index >= 0) {
                val model = dataList[index]
                if (model is NoteBackgroundModel && !model.isHeader()) break
                index--
            } else {
                index = -1
                break
            }
        }
        if (index >= 0) editAdapter.notifyItemChanged(index)
    }

    override fun getImageList(): List<String> {
        val list = ArrayList<String>()
        for (model in dataList) {
            if (model is NoteImageModel) {
                list.add(model.getImagePath())
            }
        }
        return list
    }

    /**
     * Joins the plain text of the text blocks in order and stops at 50 characters. Example: blocks
     * of 30 and 40 characters give a 70-character string, which is cut to its first 50.
     */
    override fun getNoteContent(): String {
        summaryText = ""
        for (model in dataList) {
            if (model is NoteEditTextModel) {
                summaryText = summaryText + model.getNormalText()
            }
            if (summaryText.length > 50) {
                summaryText = summaryText.substring(0, 50)
                break
            }
        }
        return summaryText
    }

    override fun showMessage(message: String?) {
        showTipDialog(message)
    }

    override fun dismissMessage() {
        dismissLoadingDialog()
    }

    override fun refreshLayout() {
        // Posted so the scroll to the top happens after pending adapter changes are laid out.
        rv_note_edit.post { rv_note_edit.scrollToPosition(0) }
    }

    override fun setResultAndFinish(data: Intent?, resultCode: Int) {
        if (data != null) setResult(resultCode, data)
        else setResult(resultCode)
        finish()
    }

    override fun getAdapter(): NoteEditAdapter = editAdapter

    fun saveDraftNow() {
        presenter.saveDraftAsync(presenter.getTitleText())
    }

    /**
     * Cancels any earlier schedule first, so only one timer is ever active. The first save comes
     * 60 seconds after resume and then one every 60 seconds, each run on the Timer's background
     * thread.
     */
    private fun startAutoSave() {
        cancelAutoSave()
        autoSaveTask = object : TimerTask() {
            override fun run() {
                presenter.saveDraftAsync(presenter.getTitleText())
            }
        }
        val timer = Timer()
        autoSaveTimer = timer
        timer.schedule(autoSaveTask, 60000L, 60000L)
    }

    /**
     * Called from onPause and before each new schedule.
     */
    private fun cancelAutoSave() {
        autoSaveTask?.cancel()
        autoSaveTimer?.cancel()
        autoSaveTask = null
        autoSaveTimer = null
    }

    fun getEditingImageModel() = editingImageModel

    fun setEditingImageModel(model: NoteImageModel?) {
        editingImageModel = model
    }

    fun isKeyboardVisible() = keyboardVisible

    fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible = visible
    }

    fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
    }

    fun getPresenter(): NoteEditPresenter = presenter

    private fun showKeyboard(target: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.showSoftInput(target, 1)
        }
    }

    /**
     * Handles results with RESULT_OK and data: 1031 carries picked photo paths, the cover request
     * codes go to the save popup, and 1001 carries the key of an edited image in BitmapCache.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1031) {
                val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                if (photos != null) insertPickedImages(photos)
                return
            }
            if (requestCode == REQUEST_EDIT_COVER || requestCode == 1005) {
                sharePopup?.onCoverEditResult(requestCode, data)
                return
            }
            if (requestCode == 1001) {
                val imageID = data.getStringExtra("EXTRA_CROP_IMAGE_ID")
                if (TextUtils.isEmpty(imageID)) return
                // The cached bitmap is read and then its entry removed, so each edit result is
                // used once.
                val bitmap = BitmapCache.getInstance().get(imageID)
                if (bitmap == null) return
                BitmapCache.getInstance().remove(imageID)
                // Saves the bitmap on a new thread, as .png if it has alpha and .jpg if not, under
                // "image/<key><ext>" in the note's draft folder. It emits the relative path, or
                // null when saving fails.
                Observable.create(Action1<Emitter<String>> { emitter ->
                    val suffix = if (bitmap.hasAlpha()) ".png" else ".jpg"
                    val relPath = "image/$imageID$suffix"
                    val absPath = DraftPaths.getDraftDir(presenter.noteContent.uuid) + relPath
                    if (BitmapUtils.saveBitmap(bitmap, absPath, bitmap.hasAlpha())) {
                        emitter.onNext(relPath)
                    } else {
                        emitter.onNext(null)
                    }
                    emitter.onCompleted()
                }, Emitter.BackpressureMode.NONE)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<String>() {
                        override fun onNext(path: String?) {
                            // On the main thread, the previous file is deleted and the model
                            // points at the new relative path. An empty path or a missing editing
                            // model leaves everything as it was.
                            if (TextUtils.isEmpty(path) || getEditingImageModel() == null) return
                            val content = presenter.noteContent
                            val uuid = content.getUuid()
                            FileUtils.deleteRecursively(DraftPaths.getDraftDir(uuid) + getEditingImageModel()!!.getImgURL())
                            getEditingImageModel()!!.setImgURL(path!!)
                            val pos = dataList.indexOf(getEditingImageModel()!!)
                            if (pos >= 0) getAdapter2().notifyItemChanged(pos)
                        }

                        override fun onCompleted() {}
                        override fun onError(e: Throwable?) {}
                    })
            }
        }
    }

    override fun onDiaryBooksChanged(type: Int, data: Bundle?) {
        sharePopup?.refreshData()
    }

    /**
     * Both typeface callbacks need typefaceLayout, which is set in initData; before then, the !!
     * throws.
     */
    override fun onPrimaryChanged(fontKey: String?, fileSizes: List<Long>?, state: Int) {
        typefaceLayout!!.updateBuyStatus(fontKey, fileSizes)
    }

    override fun onSecondaryChanged(fontKey: String?, fileSizes: List<Long>?, state: Int) {
        typefaceLayout!!.updateMineStatus(fontKey, fileSizes)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes the diary and title into outState, and restoreData reads them back
        // in onCreate.
        presenter.saveDiaryToBundle(outState, presenter.getTitleText())
    }

    /**
     * The result carries the book id and an edited flag. Started from the user's diary list, the
     * screen returns it with RESULT_OK (-1); otherwise it opens WelraRexActivity with the same
     * extras. It finishes in both cases.
     */
    override fun onSaveSuccess() {
        val result = Intent()
        result.putExtra("EXTRA_DIARY_BOOK_ID", presenter.diaryModel.welraRexId)
        result.putExtra("EXTRA_AFTER_EDIT_DIARY", true)
        val fromUser = intent.getBooleanExtra("EXTRA_FLAG_JUMP_FROM_USER_DIARY", false)
        if (fromUser) {
            setResult(-1, result)
        } else {
            result.setClass(this@NoteEditActivity, WelraRexActivity::class.java)
            startActivity(result)
        }
        finish()
    }

    /**
     * Autosave runs only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        cancelAutoSave()
    }

    override fun onResume() {
        super.onResume()
        startAutoSave()
    }

    fun getAdapter2(): NoteEditAdapter = editAdapter

    /**
     * The dialog is built once and reused. Cancel resets the template font, confirm applies the
     * pending template, and choosing a template loads it by its JSON url. The typeface layout is
     * bound again on every show.
     */
    private fun showTemplateDialog() {
        if (templateDialog == null) {
            templateDialog = NoteTemplateDialog(this)
            templateDialog!!.setListener(object : NoteTemplateDialog.TemplateDialogListener {
                override fun onCancel() {
                    presenter.resetTemplateFont()
                }

                override fun onConfirm() {
                    presenter.applyPendingTemplate()
                }
            })
            templateDialog!!.setItemEventListener(ModelListAdapter.ItemEventListener { action, view, model, position ->
                if (model is TemplateMaterialModel) {
                    val key = (model as TemplateMaterialModel).getJsonUrl()
                    presenter.loadTemplate(key)
                }
            })
        }
        templateDialog?.show()
        presenter.bindTypefaceLayout(typefaceLayout!!)
    }

    /**
     * Returns true only when both storage permissions are granted; otherwise it opens the
     * permission screen with request code 1004 and returns false.
     */
    private fun checkStoragePermission(): Boolean {
        val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        if (PermissionUtils.lacksAnyPermission(*perms)) {
            PermissionActivity.startForPermissions(this@NoteEditActivity, getString(R.string.ask_permission), 1004, *perms)
            return false
        }
        return true
    }

    /**
     * A book of type 1, with PREF_KEY_IS_LOCK set, publishes only after AppLockManager reports an
     * unlock. When a password is needed, LockDiyActivity opens only for the two element types
     * checked below; any other type does nothing. All other books publish at once.
     */
    override fun onSave(coverBitmap: Bitmap?, title: String, date: Date?, book: WelraRexModel, htmlContent: String?, content: String?) {
        val isLockBook = book.getWelraRexType() == 1 && Preferences.getBoolean2("PREF_KEY_IS_LOCK", false)
        if (isLockBook) {
            if (!checkStoragePermission()) return
            AppLockManager.getInstance().verify(this, false)
            AppLockManager.getInstance().setOnUnlockListener(Runnable { presenter.publishDiary(coverBitmap, title, date, book, htmlContent, content) })
            AppLockManager.getInstance().setOnNeedPasswordListener(Runnable {
                if (ElementLauncher.getCurrentLockElementType() == 36) {
                    val intent = Intent(this@NoteEditActivity, LockDiyActivity::class.java)
                    intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36)
                    intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144)
                    intent.putExtra("EXTRA_NEED_SET_PASSWORD", true)
                    startActivity(intent)
                } else if (ElementLauncher.getCurrentLockElementType() == 37) {
                    val intent = Intent(this@NoteEditActivity, LockDiyActivity::class.java)
                    intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37)
                    intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74)
                    intent.putExtra("EXTRA_NEED_SET_PASSWORD", true)
                    startActivity(intent)
                }
            })
            AppLockManager.getInstance().setOnCancelListener(Runnable { })
            return
        }
        presenter.publishDiary(coverBitmap, title, date, book, htmlContent, content)
    }

    /**
     * The popup is created once. The title from the first title model is pushed into it on every
     * show.
     */
    private fun showSavePopup() {
        val model = presenter.diaryModel
        hideKeyboard()
        if (sharePopup == null) {
            sharePopup = DiaryCoverSavePopupWindow(this, model, false)
            sharePopup!!.setStableTopic(topicName)
            sharePopup!!.listener = this@NoteEditActivity
        }
        val titleModel = dataList.firstOrNull { it is NoteTitleModel }
        if (titleModel is NoteTitleModel) {
            sharePopup?.setDiaryTitle((titleModel as NoteTitleModel).getText())
        }
        val root = window.decorView
        sharePopup?.showAtBottom(root)
    }

    /**
     * The left button deletes the cached note and finishes with result code 0. The right button
     * saves a local draft and leaves finishing to the presenter.
     */
    private fun showExitDialog() {
        val dialog = BaseTipDialog(this)
        dialog.setTexts(resources.getString(R.string.diary_exit_dialog_tips), "不保存", resources.getString(R.string.save_to_draft))
        dialog.setListener(object : BaseTipDialog.OnTipClickListener {
            override fun onLeftClick() {
                presenter.deleteNoteCache()
                setResultAndFinish(null, 0)
            }

            override fun onRightClick() {
                presenter.saveDraftLocally(null, presenter.getTitleText())
            }
        })
        dialog.show()
    }

    /**
     * Back never finishes directly: it always asks whether to discard or keep a draft.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        WelraRexManager.getInstance().removeListener(this)
        // Presenter subscriptions are cancelled before the activity is destroyed.
        presenter.unsubscribeAll()
        super.onDestroy()
    }

    /**
     * Declares no members; the holders receive empty objects of this type as typeface listeners.
     */
    interface TypefaceListener

    companion object {
        /**
         * Result code shared with the save popup's cover editor and forwarded to it in
         * onActivityResult.
         */
        private const val REQUEST_EDIT_COVER = 1037
    }
}
