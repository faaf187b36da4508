/*
 * Caps an input field's content at a byte length measured in GBK, showing a toast and blocking the
 * edit when the limit would be passed.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.ToastUtils2;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.R;

import java.io.UnsupportedEncodingException;

public class TextLengthFilter implements InputFilter {
    public int maxBytes = 24;

    public TextLengthFilter() {

    }

    public TextLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Rejects the input when the GBK byte length of the existing text plus the new text exceeds the limit.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destTxt = dest.toString();
        if (destTxt != null) {
            int oldByteLength = 0;
            try {
                // The whole current text and the whole incoming source are counted, whatever the
                // start, end, dstart and dend ranges are; with the default of 24, twelve two-byte
                // GBK characters fill the limit.
                oldByteLength = destTxt.getBytes("GBK").length + source.toString().getBytes("GBK").length;
                if (oldByteLength > maxBytes) {
                    ToastUtils2.show(BaseApplication.getInstance().getResources().getString(R.string.text_size_limit));
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Null accepts the input unchanged, which is also the outcome when the GBK encoding is
        // unavailable.
        return null;
    }
}
