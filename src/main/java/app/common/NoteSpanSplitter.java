/*
 * Turns markup text into styled text spans and splits a note model's span list at a cursor
 * position. findSpanIndex walks the spans and records each one's start offset to find the span
 * that holds the position. splitModel relies on those offsets, uses splitSpan to cut that span in
 * place, and moves every span after the cut into a new model. The shared helper holds all the
 * logic and keeps no state; the spans and models passed in are changed in place.
 */
package app.common;

import android.text.TextUtils;

import com.elrebex.note.model.NoteEditTextModel;
import com.elrebex.note.ui.note.NoteTextSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteSpanSplitter {
    public static final SpanHelper helper = new SpanHelper();

    public static final class SpanHelper {

        @NotNull
        public final ArrayList<NoteTextSpan> parseSpans(@NotNull String text) {
            Intrinsics.checkParameterIsNotNull(text, "text");
            ArrayList<NoteTextSpan> spanList = new ArrayList<>();
            ArrayList spanStrList = new ArrayList<>();
            // Matches are non-greedy and the dot does not cross line breaks, so each fragment ends
            // at its first closing tag, fragments spanning lines are not found, and text outside
            // these tags is dropped.
            Pattern pattern = Pattern.compile("<span>.*?</span>|<strong>.*?</strong>");
            Matcher matcher = pattern.matcher(text);
            String regx_font = "<font color='(.*?)'>(.*?)</font>";
            while (matcher.find()) {
                spanStrList.add(matcher.group());
            }
            Iterator iterator = spanStrList.iterator();

            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                NoteTextSpan span = new NoteTextSpan();
                if (Pattern.matches("<strong>.*?</strong>", item)) {
                    span.setBold(true);
                }
                String subStr = item;
                Pattern pattern_font = Pattern.compile(regx_font);
                Matcher matcher_font = pattern_font.matcher(subStr);
                // When a fragment holds several font tags, each one overwrites color and text, so
                // only the last survives; a fragment with none gets no text and is skipped below.
                while (matcher_font.find()) {
                    String color = matcher_font.group(1);
                    Intrinsics.checkExpressionValueIsNotNull(color, "match.group(1)");
                    span.setColor(color);
                    String content = matcher_font.group(2);
                    Intrinsics.checkExpressionValueIsNotNull(content, "match.group(2)");
                    content = StringsKt.replace(content, "<br>", "\n", false);
                    content = StringsKt.replace(content, "&nbsp;", " ", false);
                    span.setText(content);
                }
                if (!TextUtils.isEmpty(span.getText())) {
                    spanList.add(span);
                }
            }
            return spanList;
        }

        /**
         * Splits the model at the given position and moves everything after it into a new model.
         */
        @Nullable
        public final NoteEditTextModel splitModel(int selectionStart, @NotNull NoteEditTextModel model) {
            Intrinsics.checkParameterIsNotNull(model, "model");
            NoteEditTextModel result = null;
            // Example: spans "abc" and "de" at position 4 give index 1 with start 3, so "de" is
            // cut at offset 1, "e" is inserted at index 2 and moved out; the model keeps "abc","d"
            // and the result holds "e". At position 3 the cut falls at the end of "abc", nothing
            // follows it, so only "de" moves.
            int preSpanPosition = findSpanIndex(selectionStart, model);
            ArrayList<NoteTextSpan> spans = model.getTextSpanList();
            if (preSpanPosition >= 0 && preSpanPosition < spans.size()) {
                int offset = selectionStart;
                NoteTextSpan preSpan = spans.get(preSpanPosition);
                Intrinsics.checkExpressionValueIsNotNull(preSpan, "textSpanList[preSpanPosition]");
                NoteTextSpan curSpan = splitSpan(offset - preSpan.getSelectionStart(), preSpan);
                preSpanPosition += 1;
                if (curSpan != null && !TextUtils.isEmpty(curSpan.getText())) {
                    spans.add(preSpanPosition, curSpan);
                }

                NoteEditTextModel newModel = new NoteEditTextModel();
                newModel.setAlignment(model.getAlignment());

                // Walking backwards means remove(i) never shifts indices still to visit, and
                // inserting at 0 keeps the moved spans in their original order.
                for (int i = spans.size() - 1; i >= preSpanPosition; --i) {
                    NoteTextSpan span = spans.get(i);
                    Intrinsics.checkExpressionValueIsNotNull(span, "textSpanList[i]");
                    NoteTextSpan temp = span;
                    newModel.getTextSpanList().add(0, temp);
                    spans.remove(i);
                }
                if (!newModel.isEmpty()) {
                    result = newModel;
                }
            }
            return result;
        }

        /**
         * Truncates the span to its first offset characters and returns a new span with the same
         * attributes holding the rest; returns null, leaving the span untouched, when its text is
         * empty, offset lies outside 0..length, or nothing follows the offset.
         */
        @Nullable
        public final NoteTextSpan splitSpan(int offset, @NotNull NoteTextSpan span) {
            Intrinsics.checkParameterIsNotNull(span, "span");
            if (!TextUtils.isEmpty(span.getText()) && span.getText().length() >= offset && offset >= 0) {
                String preText = span.getText();
                String preTextResult = StringsKt.substring(preText, RangesKt.until(0, offset));
                String curTextResult = StringsKt.substring(preText, RangesKt.until(offset, preText.length()));

                if (TextUtils.isEmpty(curTextResult)) {
                    return null;
                }

                span.setText(preTextResult);
                NoteTextSpan newTextSpan = new NoteTextSpan();
                span.copyAttrTo(newTextSpan);
                newTextSpan.setText(curTextResult);
                return newTextSpan;
            }
            return null;
        }

        /**
         * Returns the text before start, between start and end, and from end on; null for empty
         * text, start greater than end, or end past the length.
         */
        @Nullable
        public final String[] splitText(int start, int end, @NotNull String text) {
            Intrinsics.checkParameterIsNotNull(text, "content");
            if (!TextUtils.isEmpty(text) && start <= end && end <= text.length()) {
                String[] results = new String[]{"", "", ""};
                results[0] = StringsKt.substring(text, RangesKt.until(0, start));
                results[1] = StringsKt.substring(text, RangesKt.until(start, end));
                results[2] = StringsKt.substring(text, RangesKt.until(end, text.length()));
                return results;
            }
            return null;
        }

        /**
         * Records each span's start offset and returns the index of the span that reaches the given position, or -1.
         */
        public final int findSpanIndex(int selectionStart, @NotNull NoteEditTextModel model) {
            // Only spans up to the returned one get a fresh start offset. A position equal to a
            // span's end picks that span, not the next, and a position of 0 or less picks the
            // first span.
            Intrinsics.checkParameterIsNotNull(model, "model");
            int len = 0;
            int spanSize = model.getTextSpanList().size();
            for (int i = 0; i < spanSize; ++i) {
                NoteTextSpan span = model.getTextSpanList().get(i);
                Intrinsics.checkExpressionValueIsNotNull(span, "model.textSpanList[i]");
                NoteTextSpan temp = span;
                temp.setSelectionStart(len);
                len += temp.getText().length();
                if (len >= selectionStart) {
                    return i;
                }
            }
            return -1;
        }

        public SpanHelper() {
        }
    }
}
