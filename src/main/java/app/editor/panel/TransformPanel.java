/*
 * Opacity panel for a selected photo sticker, reusing the color changer layout with its color
 * selector hidden. When a drag starts, it records a TransformCommand from the transform stored at
 * the end of the previous drag to the current one. attach must be called before createView, which
 * reads the sticker's alpha percent.
 */
package app.editor.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;

import app.editor.element.BaseElement;
import app.editor.element.PhotoStickerView;
import app.ui.contract.EditView;
import app.undo.TransformCommand;

public class TransformPanel extends EditPanel implements CustomSeekBar.OnSeekBarChangeListener{
    private PhotoStickerView editor;
    private Transform transform;


    private CustomSeekBar seekBar;
    private RelativeLayout panelLayout;

    public TransformPanel(EditView host) {
        super(host);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress is passed unchanged as the sticker's alpha percent.
        editor.setAlphaPercent(progress);
    }

    @Override
    public void onStartTrackingTouch() {
        if(transform == null) {
            return;
        }

        Transform tempTransform = editor.captureCurrentTransform();
        TransformCommand command = new TransformCommand(editor, transform, tempTransform);
        editor.getEditor().execute(command);
    }

    @Override
    public void onStopTrackingTouch() {
        // Snapshot read by the next onStartTrackingTouch; it is null until the first drag ends, so
        // the first drag records nothing.
        transform = editor.captureCurrentTransform();
    }

    @Override
    public void attach(BaseElement element, boolean selected) {
        this.editor = (PhotoStickerView) element;
    }

    @Override
    public View createView() {
        View rootView = LayoutInflater.from(host.getActivity()).inflate(R.layout.popup_color_changer_layout, null);
        seekBar = rootView.findViewById(R.id.csb_alpha);
        seekBar.setProgress(editor.getAlphaPercent());
        seekBar.setOnSeekBarChangeListener(this);
        panelLayout = rootView.findViewById(R.id.rl_color_selector_layout);
        // The color selector is always hidden for photos.
        panelLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing deselects through the host directly, where the other panels go through
                // the workspace.
                host.selectElement(null);
            }
        });
        return rootView;
    }
}
