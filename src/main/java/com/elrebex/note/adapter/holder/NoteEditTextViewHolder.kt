/*
 * Keeps one editable rich-text note block in sync with its model, where the model holds an ordered
 * list of styled text runs. An input filter rewrites that run list on every insert or delete,
 * splitting or merging runs by comparing them with the adapter's current style. The same filter
 * returns the inserted text as HTML-styled text. After each edit the text is cut into one model
 * per displayed line. Selection, focus and key listeners copy the style at the caret back into the
 * adapter and report events to it. The `filterEnable` flag, cleared in `setupView` and set again
 * in a posted block, keeps programmatic `setText` from editing the run list.
 */
package com.elrebex.note.adapter.holder

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.util.ScreenUtils
import app.note.adapter.NoteEditAdapter
import app.adapter.holder.BaseModelViewHolder
import app.diary.TypefaceStore
import app.common.NoteSpanSplitter
import com.elrebex.note.R
import com.elrebex.note.activity.NoteEditActivity
import com.elrebex.note.model.NoteBackgroundModel
import com.elrebex.note.model.NoteEditTextModel
import com.elrebex.note.model.SingleLineEditTextModel
import com.elrebex.note.ui.note.NoteTextSpan
import com.elrebex.note.ui.note.RichEditorView
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class NoteEditTextViewHolder(itemView: View) : BaseModelViewHolder<NoteEditTextModel>(itemView), TextWatcher,
    View.OnFocusChangeListener {
    val TAG = "NoteEditTextViewHolder"
    var listener: NoteEditActivity.TypefaceListener? = null
    /**
     * Created on the first `addSubscribe` call; later subscriptions go into the same composite.
     */
    var mSubscription: CompositeSubscription? = null
    //过滤器是否可用，默认可用，文本setText后暂时不可用，避免触发过滤器
    var filterEnable = true

    /**
     * The holder registers itself as focus listener and text watcher, so `onFocusChange` and
     * `afterTextChanged` run for this view.
     */
    init {
        editText.onFocusChangeListener = this
        editText.addTextChangedListener(this)
        //过滤器记录string的样式
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (!filterEnable) {
                return@InputFilter null
            }

            val source = SpannableString(source)
            // Input carrying any `UnderlineSpan` is replaced by an empty string, so that text is
            // dropped and the runs stay as they were.
            val spans = source.getSpans(0, source.length, Any::class.java)
            for (span in spans) {
                if (span is UnderlineSpan) {
                    return@InputFilter ""
                }
            }

            // With no text model bound, the edit is accepted as typed.
            val model = mModel as? NoteEditTextModel ?: return@InputFilter null
            // A replaced range (dend > dstart) is a deletion. It is applied to the runs first; any
            // new text is then inserted at dstart.
            if (dend > dstart) {
                //删除文本
                var start = 0
                model.textSpanList.forEach {
                    it.selectionStart = start
                    start += it.text.length
                }

                // Walking backwards lets `removeAt` drop runs without shifting the indices still
                // to be visited.
                for (i in model.textSpanList.size - 1 downTo 0) {
                    val span = model.textSpanList[i]
                    val selectionStart = span.selectionStart
                    val selectionEnd = selectionStart + span.text.length
                    if (dstart <= selectionStart && dend >= selectionEnd) {
                        model.textSpanList.removeAt(i)
                    } else {
                        val s = span.text
                        // The clamping leaves runs that do not overlap unchanged. Example: run
                        // "hello" at 5, delete 7..9, left=2 and right=4, which gives "heo". A run
                        // wholly before or after the range gets left=right, so nothing is cut.
                        val left = Math.max(0, Math.min(dstart - span.selectionStart, s.length))
                        val right = Math.max(0, Math.min(s.length, dend - span.selectionStart))
                        val sql = s.substring(0 until left) + s.substring(right until s.length)
                        span.text = sql
                    }
                }

                // A pure deletion returns null, so the editor removes the range itself and the
                // runs already match.
                if (source.isEmpty()) {
                    return@InputFilter null
                }
            }

            //检测当前的textSpan
            val spanIndex = NoteSpanSplitter.helper.findSpanIndex(dstart, model)
            val adapter = adapter as NoteEditAdapter
            val textSpan = adapter.textSpan

            //判断已有的文字是否仍兼容
            var currentSpan = if (spanIndex >= 0) {
                model.textSpanList[spanIndex]
            } else {
                null
            }
            // If no run covers dstart, a run with the adapter's current style is added at the end
            // of the list.
            if (currentSpan == null) {
                //创建一个新的textSpan
                val span = NoteTextSpan()
                textSpan.copyAttrTo(span)
                span.text = source.toString()

                model.textSpanList.add(span)
                currentSpan = span
            } else {
                //spanIndex合法，更新当前span
                val spanSelectionStart = dstart - (currentSpan.selectionStart)
                val currentLeftText = if (!TextUtils.isEmpty(currentSpan.text)) {
                    currentSpan.text.substring(0 until spanSelectionStart)
                } else {
                    ""
                }
                val currentRightText = if (!TextUtils.isEmpty(currentSpan.text)) {
                    currentSpan.text.substring(spanSelectionStart until currentSpan.text.length)
                } else {
                    ""
                }

                // If the style is the same, the text is inserted into the run and no split is
                // needed.
                if (textSpan.attrEquals(currentSpan)) {
                    //属性相同，不需要拆分
                    currentSpan.text = "$currentLeftText$source$currentRightText"
                } else {
                    //属性不同，需要拆分
                    //将新加的字符和属性放到当前的span之后
                    val newSpan = NoteTextSpan()
                    textSpan.copyAttrTo(newSpan)
                    newSpan.text = source.toString()

                    // With "ab|cd" and a different style, the list becomes "ab", new, "cd". The
                    // right part is a copy that keeps the old run's style.
                    if (!TextUtils.isEmpty(currentLeftText)) {
                        //光标前有文字：拆分为左侧、新加、右侧三段
                        currentSpan.text = currentLeftText
                        model.textSpanList.add(spanIndex + 1, newSpan)
                        if (!TextUtils.isEmpty(currentRightText)) {
                            val newRightSpan = NoteTextSpan()
                            currentSpan.copyAttrTo(newRightSpan)
                            newRightSpan.text = currentRightText
                            model.textSpanList.add(spanIndex + 2, newRightSpan)
                        }
                    } else {
                        //光标前无文字：用新span替换当前span，剩余文字放在其后
                        model.textSpanList.remove(currentSpan)
                        model.textSpanList.add(spanIndex, newSpan)
                        if (!TextUtils.isEmpty(currentRightText)) {
                            val newRightSpan = NoteTextSpan()
                            currentSpan.copyAttrTo(newRightSpan)
                            newRightSpan.text = currentRightText
                            model.textSpanList.add(spanIndex + 1, newRightSpan)
                        }
                    }
                    currentSpan = newSpan
                }
            }

            //已有文本包含换行时，记录光标位置并重新填充
            model.autoAdd = false
            if (dest != null && dest.contains("\n")) {
                // If the old text has a newline, the caret target is saved and the view is
                // rebuilt. Example: dstart 5 with "ab" sets selectionStart 7, which the posted
                // block in `setupView` then restores.
                model.selectionStart = dstart + source.length
                setupView(mModel as NoteEditTextModel, adapterPosition)
            }

            // The inserted characters are returned styled as HTML with the attributes of the run
            // they joined.
            Html.fromHtml(currentSpan.getHtmlText(source.toString()))
        })

        // Works out which style the adapter will apply to the next input, based on the current
        // selection or caret.
        editText.setOnSelectionChangedListener(object : RichEditorView.OnSelectionChangedListener {
            override fun onSelectionChanged(selStart: Int, selEnd: Int) {
                if (!filterEnable) {
                    return
                }

                val model = mModel as? NoteEditTextModel ?: return
                val adapter = adapter as NoteEditAdapter
                val textSpanList = getSelectionTextSpan()
                if (textSpanList != null && textSpanList.isNotEmpty()) {
                    // Bold holds only if every selected run is bold. The colour is taken from the
                    // first run only. `return@forEach` only skips ahead and does not stop the
                    // loop.
                    var isBold = textSpanList[0].isBold
                    val color = textSpanList[0].color
                    textSpanList.forEach {
                        isBold = if (isBold && it.isBold) {
                            true
                        } else {
                            false
                        }

                        if (!isBold) {
                            return@forEach
                        }
                    }

                    //同步当前要使用的字体样式与选择的一致
                    adapter.textSpan.isBold = isBold
                    adapter.textSpan.color = color
                } else {
                    //检测当前的textSpan
                    val spanIndex = NoteSpanSplitter.helper.findSpanIndex(editText.selectionStart, model)
                    if (spanIndex >= 0) {
                        val textSpan = model.textSpanList[spanIndex]
                        //同步当前要使用的字体样式与选择的一致
                        textSpan.copyAttrTo(adapter.textSpan)
                    }
                }

                // The adapter is told on every selection change, whichever branch ran.
                adapter.notifyItemEvent("selection_changed", itemView, mModel, adapterPosition)
            }
        })

        // Delete at offset 0 with nothing selected is handed to the adapter as "key_del" and not
        // to the editor.
        editText.setOnKeyListener { v, keyCode, event ->
            //光标位于开头时按下删除键
            if (editText.selectionStart == 0
                && editText.selectionEnd == 0
                && keyCode == KeyEvent.KEYCODE_DEL) {
                // Only the key-down is consumed. The matching key-up falls through and returns
                // false.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    adapter.notifyItemEvent("key_del", v, mModel, adapterPosition)
                    return@setOnKeyListener true
                }
            }

            false
        }
    }

    companion object {
        /**
         * Layout resource for this holder.
         */
        const val resId = R.layout.adapter_edit_text1
    }

    //按显示行拆分为单行模型
    private fun splitToSingleLineList() {
        val model = mModel as NoteEditTextModel
        // Posted so that `editText.layout` and the line count reflect the new text.
        editText.post {
            model.sortModelList.clear()
            val layout = editText.layout
            val lineCount = editText.lineCount
            // An empty text that is still in `autoAdd` mode gets no line models; the list stays
            // cleared.
            if (editText.text.toString().isEmpty() && model.autoAdd) {
                return@post
            }

            var lastSpan: NoteTextSpan? = null
            for (i in 0 until lineCount) {
                val textLineStart = layout.getLineStart(i)
                val textLineEnd = layout.getLineEnd(i)
                val singleModel = SingleLineEditTextModel()
                singleModel.alignment = model.alignment
                val textSpans = getSelectionTextSpan(textLineStart, textLineEnd)
                // An empty line gives equal bounds, and `getSelectionTextSpan` then returns null.
                // A blank run styled like the previous line's last run stands in for it.
                if (textSpans == null || textSpans.size == 0) {
                    val spanText = NoteTextSpan()
                    lastSpan?.copyAttrTo(spanText)
                    singleModel.textSpanList.add(spanText)
                    model.sortModelList.add(singleModel)
                    continue
                }

                val textSpanSize = textSpans.size
                for (j in 0 until textSpanSize) {
                    val textSpan = textSpans[j]
                    val subText: String
                    // A run wholly inside the line is added as the same object, so it is shared
                    // with `model.textSpanList`.
                    if (textSpan.selectionStart >= textLineStart
                        && textSpan.selectionStart + textSpan.text.length <= textLineEnd) {
                        singleModel.textSpanList.add(textSpan)
                        lastSpan = textSpan
                    } else {
                        subText = textSpan.text.substring(
                            Math.max(0, textLineStart - textSpan.selectionStart) until
                                Math.min(textLineEnd - textSpan.selectionStart, textSpan.text.length)
                        )
                        if (TextUtils.isEmpty(subText)) {
                            continue
                        }

                        val spanText = NoteTextSpan()
                        textSpan.copyAttrTo(spanText)
                        subText.let {
                            spanText.text = it
                        }

                        lastSpan = spanText
                        singleModel.textSpanList.add(lastSpan)
                    }
                }

                model.sortModelList.add(singleModel)
                // A line counts as ending with Enter when its combined text ends in a newline.
                singleModel.endWithEnter = singleModel.text.endsWith("\n")
            }
        }
    }

    /**
     * A null subscription is passed straight to the composite's `add`.
     */
    fun addSubscribe(subscription: Subscription?) {
        if (mSubscription == null) {
            mSubscription = CompositeSubscription()
        }
        mSubscription!!.add(subscription)
    }

    /**
     * The line models are rebuilt after every change to the text, including programmatic
     * `setText`.
     */
    override fun afterTextChanged(s: Editable?) {
        splitToSingleLineList()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * The view is looked up by id on every access; no reference is cached.
     */
    val editText: RichEditorView
        get() = itemView.findViewById<RichEditorView>(R.id.edit_text)

    fun setTypefaceListener(lis: NoteEditActivity.TypefaceListener) {
        this.listener = lis
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // `layoutType` is set to this position even while filtering is off. Only the style
            // sync below is skipped.
            adapter.layoutType = adapterPosition
            if (!filterEnable) {
                return
            }

            val model = mModel as NoteEditTextModel
            val spanIndex = NoteSpanSplitter.helper.findSpanIndex(editText.selectionStart, model)
            if (spanIndex >= 0) {
                val textSpan = model.textSpanList[spanIndex]
                //同步当前要使用的字体样式与选择的一致
                textSpan.copyAttrTo((adapter as NoteEditAdapter).textSpan)
            }

            adapter.notifyItemEvent("selection_changed", itemView, mModel, adapterPosition)
        }
    }

    //根据数据填充视图
    override fun setupView(model: NoteEditTextModel?, position: Int) {
        super.setupView(model, position)
        model ?: return
        // Filtering stays off until the posted block below runs, which covers the `setText` call.
        filterEnable = false

        val adapter = adapter as NoteEditAdapter

        //设置字体
        val font = adapter.getNoteContent()?.font
        val fontId = font?.textFontResId ?: 0
        var ttfFile: Typeface? = null
        // Typeface and size change only when the store has the note's font. Otherwise the default
        // typeface is set and the text size is left as it was.
        if (font != null && TypefaceStore.getInstance().exists2(font.textFontResId)) {
            ttfFile = TypefaceStore.getInstance().loadTypeface(font.textFontResId)
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.textSize.toFloat())
        }
        editText.typeface = ttfFile

        //填充数据
        editText.setText(Html.fromHtml(model.htmlText))
        // Alignment 1 centres the text; any other value aligns it to the start.
        if (model.alignment == 1) {
            editText.gravity = Gravity.CENTER
        } else {
            editText.gravity = Gravity.START
        }

        //设置光标
        editText.post {
            if (model.selectionStart >= 0) {
                // The saved caret is clamped to the text length and reset to -1 so it is used only
                // once. `requestFocus` is likewise one-shot, while `showKeyboard` is never cleared
                // here.
                val start = Math.min(model.selectionStart, editText.text.toString().length)
                editText.setSelection(start)
                model.selectionStart = -1
            }

            //请求焦点
            if (model.requestFocus) {
                editText.requestFocus()
                model.requestFocus = false
            }

            if (model.showKeyboard) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }

            filterEnable = true
        }

        val list = adapter.items
        val lastModel = list.last()
        // 20dp bottom padding applies only to the item just before a trailing background model.
        // 10dp top padding applies when the previous item is also a text block.
        val paddingBottom = if (adapterPosition == adapter.itemCount - 2 && lastModel is NoteBackgroundModel) {
            ScreenUtils.dpToPx(20f)
        } else {
            0
        }
        val paddingTop = if (adapterPosition > 0 && list[adapterPosition - 1] is NoteEditTextModel) {
            ScreenUtils.dpToPx(10f)
        } else {
            0
        }
        //设置padding
        this.itemView.setPadding(this.itemView.paddingLeft,
            paddingTop,
            this.itemView.paddingRight,
            paddingBottom)
    }

    override fun setupItemClick() {

    }

    /**
     * Uses the editor's current selection bounds.
     */
    fun getSelectionTextSpan(): ArrayList<NoteTextSpan>? {
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        return getSelectionTextSpan(selectionStart, selectionEnd)
    }

    //返回与选区相交的span，同时更新各span的起始位置
    fun getSelectionTextSpan(selectionStart: Int, selectionEnd: Int): ArrayList<NoteTextSpan>? {
        val model = mModel as NoteEditTextModel
        var start = 0
        val result = ArrayList<NoteTextSpan>()
        val size = model.textSpanList.size
        // A collapsed range returns null before the offsets are refreshed, so run selectionStart
        // values are not updated in that case.
        if (selectionStart == selectionEnd) {
            return null
        }

        for (i in 0 until size) {
            val textSpan = model.textSpanList[i]
            textSpan.selectionStart = start
            start += textSpan.text.length
            // This is a half-open overlap test. Example: runs "ab" (0..2) and "cd" (2..4) with
            // range 2..3 match only "cd"; range 1..3 matches both.
            if (selectionStart < start && selectionEnd > textSpan.selectionStart) {
                result.add(textSpan)
            }
        }

        return result
    }
}
