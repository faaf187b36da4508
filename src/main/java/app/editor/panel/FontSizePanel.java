/*
 * Panel for a selected text element. It shows the font size in a label, has two press-and-hold
 * buttons that step the size by one within 5 to 100, and has three buttons that reopen the text
 * editor with an alignment index. Each press produces at most one undoable EditCommand: onPress
 * snapshots the model, every click or repeat changes the element live, and onRelease commits
 * against the new model only if the size changed. attach must come before createView, which reads
 * the element's size.
 */
package app.editor.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.edit.CustomImageButton;

import app.editor.element.BaseElement;
import app.editor.element.TextElementView;
import app.ui.contract.EditView;
import app.undo.EditCommand;

public class FontSizePanel extends EditPanel implements View.OnClickListener{
    private Context context;
    private TextElementView editor;
    /**
     * Model snapshot taken when a size button is pressed; commitFontSize compares against it and
     * uses it as the command's old state.
     */
    private BaseModel model;

    private ImageButton firstButton;
    private ImageButton secondButton;
    private ImageButton thirdButton;
    private CustomImageButton sizeButton;
    private CustomImageButton textButton;
    private TextView sizeLabel;

    public FontSizePanel(EditView host) {
        super(host);
        context = host.getActivity();
    }

    @Override
    public void attach(BaseElement element, boolean selected) {
        // The cast assumes a TextElementView; any other element throws ClassCastException.
        this.editor = (TextElementView) element;
    }

    @Override
    public View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_text_font_panel_layout, null);
        firstButton = rootView.findViewById(R.id.ib_text_align_left);
        secondButton = rootView.findViewById(R.id.ib_text_align_middle);
        thirdButton = rootView.findViewById(R.id.ib_text_align_right);
        sizeButton = rootView.findViewById(R.id.cb_decrease);
        textButton = rootView.findViewById(R.id.cb_increase);
        sizeLabel = rootView.findViewById(R.id.tv_font_size);

        rootView.findViewById(R.id.ll_font_align_cancel_layout).setVisibility(View.GONE);
        // The label shows the size truncated to an int, so 12.8 becomes "12".
        sizeLabel.setText("" + (int)editor.getFontSizeDp());

        thirdButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        sizeButton.setLisenter(new CustomImageButton.PressListener() {
            @Override
            public void onPress() {
                // Snapshot taken before any size change in this press, so all repeats during one
                // hold become a single command on release.
                model = editor.createModel(null, null);
            }

            @Override
            public void onRepeat(View view) {
                decreaseFontSize();
            }

            @Override
            public void onRelease() {
                commitFontSize();
            }

            @Override
            public void onClick(View view) {
                decreaseFontSize();
            }
        });

        textButton.setLisenter(new CustomImageButton.PressListener() {
            @Override
            public void onPress() {
                model = (TextModel) editor.createModel(null, null);
            }

            @Override
            public void onRepeat(View view) {
                increaseFontSize();
            }

            @Override
            public void onRelease() {
                commitFontSize();
            }

            @Override
            public void onClick(View view) {
                increaseFontSize();
            }
        });

        View closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.getWorkspace().selectElement(null);
            }
        });

        return rootView;
    }

    @Override
    public void onHide() {
        int fontSize = (int) editor.getFontSizeDp();
        // Refreshes the label from the element when the panel hides, so the label matches the
        // current size.
        sizeLabel.setText(String.valueOf(fontSize));
    }

    private void commitFontSize() {
        // No press has happened yet, so there is no old state to record.
        if(model == null) {
            return;
        }

        // Skips the command when the size ends where it started, for example when decrease is held
        // at the minimum of 5.
        if(((TextModel)model).getFontSize() == editor.getFontSizeDp()) {
            return;
        }

        BaseModel newModel = editor.createModel(null, null);

        EditCommand command = new EditCommand(editor, model, newModel);
        editor.getEditor().execute(command);
    }

    private void decreaseFontSize() {
        // Truncates after subtracting, then clamps to 5: a size of 5.6 gives (int)4.6 = 4, which
        // is raised to 5.
        int fontSize = (int)(editor.getFontSizeDp() - 1);
        if(fontSize < 5) {
            fontSize = 5;
        }
        editor.setFontSize(fontSize);
        sizeLabel.setText(String.valueOf(fontSize));
    }

    private void increaseFontSize() {
        // Clamped at 100: 99.5 + 1 = 100.5 truncates to 100.
        int fontSize = (int)(editor.getFontSizeDp() + 1);
        if(fontSize > 100) {
            fontSize = 100;
        }
        editor.setFontSize(fontSize);
        sizeLabel.setText(String.valueOf(fontSize));
    }

    @Override
    public void onClick(View v) {
        // A view not matched below keeps index 0, the same as the first button.
        int align = 0;
        if(v == firstButton) {
            align = 0;
        }else if(v == secondButton) {
            align = 1;
        }else if(v == thirdButton) {
            align = 2;
        }
        editor.openEditor(host, align);
    }
}
