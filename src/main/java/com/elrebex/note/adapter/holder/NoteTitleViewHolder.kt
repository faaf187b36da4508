/*
 * Binds a NoteTitleModel to the title EditText in the note-editing list. setupView styles the
 * field from the adapter's note font info, loads the model text, and registers this holder as text
 * watcher, focus listener and editor-action handler. After that, each edit is copied back into the
 * model. Gaining focus tells the adapter the current position and sends a "selection_changed"
 * event, and an Enter key press is forwarded as "key_enter". addSubscribe creates the
 * CompositeSubscription on first use.
 */
package com.elrebex.note.adapter.holder

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import app.note.adapter.NoteEditAdapter
import app.adapter.holder.BaseModelViewHolder
import app.diary.TypefaceStore
import com.elrebex.note.R
import com.elrebex.note.activity.NoteEditActivity
import com.elrebex.note.model.NoteTitleModel
import android.widget.EditText
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Runs findViewById on every access, and the !! throws if the layout has no edit_text.
 */
private val View.edit_text: EditText get() = findViewById<EditText>(R.id.edit_text)!!

class NoteTitleViewHolder(itemView: View) :
    BaseModelViewHolder<NoteTitleModel>(itemView),
    TextWatcher,
    View.OnFocusChangeListener {
    companion object {
        const val resId = R.layout.note_edit_title_item
    }

    val TAG = "NoteTitleViewHolder"
    var listener: NoteEditActivity.TypefaceListener? = null
    var mSubscription: CompositeSubscription? = null
    /**
     * Creates the composite on the first call; later calls add to that same instance.
     */
    fun addSubscribe(subscription: Subscription?) {
        if (mSubscription == null) {
            mSubscription = CompositeSubscription()
        }
        mSubscription!!.add(subscription)
    }

    /**
     * Copies the field's full current text into the model after every change. Nothing happens if
     * mModel is not a NoteTitleModel.
     */
    override fun afterTextChanged(s: Editable?) {
        val model = mModel as? NoteTitleModel
        model?.let {
            it.text = itemView.edit_text.text.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Reacts only when focus is gained; losing focus sends nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            adapter.setLayoutType(adapterPosition)
            adapter.notifyItemEvent("selection_changed", itemView, mModel, adapterPosition)
        }
    }

    fun setTypefaceListener(lis: NoteEditActivity.TypefaceListener) {
        listener = lis
    }

    override fun setupView(model: NoteTitleModel?, position: Int) {
        super.setupView(model, position)
        val b = adapter as NoteEditAdapter

        var titleTypeface: Typeface? = null
        val fontInfo = b.getNoteContent()?.font
        fontInfo?.run {
            titleFontResId
            // Loads the font only for a positive resource id that TypefaceStore reports as
            // present; otherwise titleTypeface stays null.
            if (titleFontResId > 0 && TypefaceStore.getInstance().exists2(titleFontResId)) {
                titleTypeface = TypefaceStore.getInstance().loadTypeface(titleFontResId)
            }
            itemView.edit_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize.toFloat())
            itemView.edit_text.setTextColor(Color.parseColor(titleColor))
        }

        // Assigned even when null, so a recycled holder falls back to the default typeface instead
        // of keeping the previous item's font.
        itemView.edit_text.typeface = titleTypeface
        itemView.edit_text.paint.isFakeBoldText = true
        // The watcher is removed before setText so loading the model's text does not echo back
        // through afterTextChanged. Re-adding it afterwards keeps exactly one registration across
        // repeated binds.
        itemView.edit_text.removeTextChangedListener(this)
        itemView.edit_text.setText(model?.text)
        itemView.edit_text.addTextChangedListener(this)
        itemView.edit_text.onFocusChangeListener = this
        itemView.edit_text.setOnEditorActionListener { v, _, event ->
            if (event == null) {
                return@setOnEditorActionListener false
            }
            if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                b.notifyItemEvent("key_enter", v, mModel, adapterPosition)
            }
            // Every key event is consumed, including Enter key-up, but only the key-down notifies
            // the adapter.
            true
        }
    }
}
