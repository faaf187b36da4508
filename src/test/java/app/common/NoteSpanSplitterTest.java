package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrebex.note.model.NoteEditTextModel;
import com.elrebex.note.ui.note.NoteTextSpan;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A note's text is saved as <span>/<strong><font color> html and read back into the same styled spans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoteSpanSplitterTest {
    @Test
    public void savedHtmlReadsBackIntoTheSameSpans() {
        NoteEditTextModel model = new NoteEditTextModel();
        NoteTextSpan plain = new NoteTextSpan();
        plain.setColor("#333333");
        plain.setText("first line\nsecond  line");
        NoteTextSpan bold = new NoteTextSpan();
        bold.setColor("#F44336");
        bold.setBold(true);
        bold.setText("bold part");
        model.getTextSpanList().add(plain);
        model.getTextSpanList().add(bold);

        String html = model.getHtmlText();
        assertEquals("<span><font color='#333333'>first&nbsp;line<br>second&nbsp;&nbsp;line</font></span>"
                + "<strong><font color='#F44336'>bold&nbsp;part</font></strong>", html);

        ArrayList<NoteTextSpan> spans = NoteSpanSplitter.helper.parseSpans(html);
        assertEquals(2, spans.size());
        assertEquals("first line\nsecond  line", spans.get(0).getText());
        assertEquals("#333333", spans.get(0).getColor());
        assertFalse(spans.get(0).isBold());
        assertEquals("bold part", spans.get(1).getText());
        assertEquals("#F44336", spans.get(1).getColor());
        assertTrue(spans.get(1).isBold());
    }
}
