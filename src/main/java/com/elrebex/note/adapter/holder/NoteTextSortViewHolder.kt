/*
 * Draws a text item as one line while the note is being sorted. It applies the note's font and
 * size, joins the item's spans into HTML with line breaks removed, and sets alignment. Padding is
 * chosen from the neighbouring items in the adapter.
 */
package com.elrebex.note.adapter.holder

import android.graphics.Typeface
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.adapter.holder.BaseModelViewHolder
import app.note.adapter.NoteEditAdapter
import app.util.ScreenUtils
import com.elrebex.note.R
import com.elrebex.note.model.NoteBackgroundModel
import com.elrebex.note.model.SingleLineEditTextModel
import app.diary.TypefaceStore

class NoteTextSortViewHolder(itemview: View) : BaseModelViewHolder<SingleLineEditTextModel>(itemview) {

    companion object {
        const val resId = 2131493214
    }

    override fun setupView(model: SingleLineEditTextModel?, position: Int) {
        super.setupView(model, position)
        if (model !is SingleLineEditTextModel) {
            return
        }

        val adapter = adapter as NoteEditAdapter

        val noteContent = adapter.getNoteContent()
        var typeface: Typeface? = null
        val font = noteContent?.font
        if (font != null) {
            // A typeface is used only when the resource id is positive and the store has it.
            // Otherwise null leaves the default font. Size applies whenever a font is set.
            if (font.textFontResId > 0 && TypefaceStore.getInstance().exists2(font.textFontResId)) {
                typeface = TypefaceStore.getInstance().loadTypeface(font.textFontResId)
            }
            itemView.findViewById<TextView>(R.id.text_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, font.textSize.toFloat())
        }

        itemView.findViewById<TextView>(R.id.text_view).typeface = typeface

        var text = ""
        for (span in model.textSpanList) {
            // Newlines are stripped from each span before HTML conversion, so "a\nb" shows as "ab"
            // on one line.
            text += span.getHtmlText(span.text.replace("\n", "", false))
        }
        itemView.findViewById<TextView>(R.id.text_view).text = Html.fromHtml(text)

        // An alignment of 1 centres the text, and any other value aligns it to the start.
        if (model.alignment == 1) {
            itemView.findViewById<TextView>(R.id.text_view).gravity = Gravity.CENTER
        } else {
            itemView.findViewById<TextView>(R.id.text_view).gravity = Gravity.START
        }


        val currentPos = adapterPosition
        val items = adapter.getItems()
        val lastItem = items.lastOrNull()
        // Gives 20dp bottom padding to the item just before a trailing background item; for
        // example, position 4 when itemCount is 6.
        val paddingBottom = if (currentPos == adapter.itemCount - 2 && lastItem is NoteBackgroundModel)
            ScreenUtils.dp2px(20f)
        else
            0
        // Consecutive sort text items are spaced 10dp apart. The first item gets no top padding.
        val paddingTop = if (currentPos > 0 && items.get(currentPos - 1) is SingleLineEditTextModel)
            ScreenUtils.dp2px(10f)
        else
            0

        itemView.setPadding(itemView.paddingLeft, paddingTop, itemView.paddingRight, paddingBottom)
    }
}
