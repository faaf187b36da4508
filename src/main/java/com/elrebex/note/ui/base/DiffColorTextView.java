/*
 * Shows a text in which one part is drawn in its own color and can be clicked, with clicks
 * forwarded to a single listener. Each build method replaces the whole text with a new spannable.
 * That spannable holds the plain content, a HighlightSpan over the highlighted part and,
 * optionally, a plain suffix. The span reads the view's current underline flag and listener at the
 * moment it draws or is clicked.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class DiffColorTextView extends AppCompatTextView {

    public boolean underline = false;

    public OnHighlightTextClickListener highlightListener;

    public DiffColorTextView(Context context) {
        super(context);
        // The link movement method is what routes taps on a ClickableSpan to its onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public DiffColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnHighlightTextClickListener(OnHighlightTextClickListener listener) {
        this.highlightListener = listener;
    }

    public void appendHighlightText(String content, String highContent, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        // The span starts where the plain content ends. For "Hi " and "Bob" it covers offsets 3 to
        // 6.
        int start = builder.length();
        builder.append(highContent);
        builder.setSpan(new HighlightSpan(color), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    public void setUnderline(boolean b) {
        underline = b;
        // Redraws so the existing spans pick up the new flag in updateDrawState.
        invalidate();
    }

    public void appendHighlightTextWithSuffix(String content, String highContent, String suffixContent, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        int start = builder.length();
        builder.append(highContent);
        builder.setSpan(new HighlightSpan(color), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended after the span is set, and the exclusive-exclusive flag keeps the suffix
        // outside the highlight.
        builder.append(suffixContent);
        setText(builder);
    }

    /**
     * Inner (non-static) class, so it sees the outer underline flag and highlightListener at draw
     * time and at click time.
     */
    public class HighlightSpan extends ClickableSpan {

        public int color;

        public HighlightSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A click with no listener set does nothing.
            if (highlightListener != null) {
                highlightListener.onHighlightTextClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
            // Removes any shadow from the highlighted text.
            ds.clearShadowLayer();
        }
    }

    public interface OnHighlightTextClickListener {
        void onHighlightTextClick(View view);
    }
}
