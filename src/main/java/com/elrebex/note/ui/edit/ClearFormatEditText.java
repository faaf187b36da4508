/*
 * Edit text that handles the paste menu item itself, inserting each clipboard item as plain text,
 * and rewrites "\r\n" and lone "\r" line breaks as "\n" in setText.
 */
package com.elrebex.note.ui.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearFormatEditText extends AppCompatEditText {
    public ClearFormatEditText(Context context) {
        super(context);
    }

    public ClearFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearFormatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first clip item replaces the range from min to max, and each later item is added at the
     * cursor after a "\n". The cursor is placed at max before the replace so that it follows the
     * inserted text, and later items land after the earlier ones. If there is no clipboard service
     * or no clip, nothing happens.
     */
    public final void pasteFromClipboard(int min, int max, boolean withStyledText) {
        final ClipboardManager clipboard = (ClipboardManager)getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        final ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) return;
        boolean didFirst = false;
        for (int i=0; i<clip.getItemCount(); i++) {
            // coerceToText can still return styled text, so when styled text is not wanted a
            // Spanned result is turned into a String to drop its spans.
            final CharSequence paste = withStyledText
                    ? clip.getItemAt(i).coerceToStyledText(getContext())
                    : clip.getItemAt(i).coerceToText(getContext());
            if (withStyledText == false && paste instanceof Spanned) {
                final String text = paste.toString();
                if (paste != null) {
                    if (!didFirst) {
                        Selection.setSelection(getText(), max);
                        getText().replace(min, max, text);
                        didFirst = true;
                    } else {
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), text);
                    }
                }
            } else {
                if (paste != null) {
                    if (!didFirst) {
                        Selection.setSelection(getText(), max);
                        getText().replace(min, max, paste);
                        didFirst = true;
                    } else {
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), paste);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        final int a = getSelectionStart();
        final int b = getSelectionEnd();

        // Clamped at 0 because the selection ends are -1 when there is no selection; in that case
        // min and max are both 0 and the paste goes to the start.
        final int min = Math.max(0, Math.min(a, b));
        final int max = Math.max(0, Math.max(a, b));

        if (id == android.R.id.paste) {
            pasteFromClipboard(min, max, false);
            // Returning true keeps the superclass from handling this paste as well.
            return true;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed through unchanged, keeping its buffer type.
        if(TextUtils.isEmpty(text)){
            super.setText(text, type);
            return;
        }
        String s = text.toString();
        // "\r\n" is replaced first so that "a\r\nb" becomes "a\nb" rather than two breaks;
        // toString also drops any spans in the passed text.
        s = s.replace("\r\n", "\n").replace("\r", "\n");
        super.setText(s, type);
    }
}
