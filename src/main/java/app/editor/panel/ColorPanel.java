/*
 * Lets the user change a selected sticker's opacity with a seek bar and, for blend stickers, pick
 * a blend color from a grid. attach must be called before createView, because createView reads the
 * sticker's alpha and blend state. createView must run before getHeightMode, because getHeightMode
 * shows or hides the grid's layout. Opacity drags are sent to the sticker's editor as
 * TransformCommands. Color picks are sent as EditCommands holding model snapshots from before and
 * after the change.
 */
package app.editor.panel;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;

import app.BlendColorInfo;
import com.elrebex.note.activity.SpaceItemDecoration;
import app.editor.element.BaseElement;
import app.editor.element.StickerView;
import app.note.adapter.ColorPickerAdapter;
import app.ui.contract.EditView;
import app.undo.EditCommand;
import app.undo.TransformCommand;
import app.dialog.VipTipDialog;
import app.user.UserManager;
import app.util.ScreenUtils;

public class ColorPanel extends EditPanel implements CustomSeekBar.OnSeekBarChangeListener {
    private StickerView editor;
    /**
     * Transform snapshot taken when the last drag ended. It is null until the first drag finishes,
     * so the first drag records no command.
     */
    private Transform transform;

    private CustomSeekBar seekBar;
    private RecyclerView colorList;
    private RelativeLayout panelLayout;

    public ColorPanel(EditView host) {
        super(host);

        Resources resources = host.getActivity().getResources();
        resources.getDimensionPixelSize(R.dimen.blend_color_thumb_size);
        resources.getDimensionPixelSize(R.dimen.blend_color_padding_normal);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress is divided by 100 to give a float alpha, so progress 50 gives alpha 0.5.
        editor.setAlpha(((float) progress)/ 100.0f);
    }

    @Override
    public void onStartTrackingTouch() {
        if(transform == null) {
            return;
        }

        // Builds a command from the snapshot stored at the end of the previous drag to the current
        // transform, then executes it through the sticker's editor.
        Transform tempTransform = editor.captureCurrentTransform();
        TransformCommand command = new TransformCommand(editor, transform, tempTransform);
        editor.getEditor().execute(command);
    }

    @Override
    public void onStopTrackingTouch() {
        // Stores the state at drag end; the next onStartTrackingTouch uses it as the command's
        // starting transform.
        transform = editor.captureCurrentTransform();
    }

    @Override
    public void attach(BaseElement element, boolean selected) {
        // The cast assumes the attached element is a StickerView; any other element throws
        // ClassCastException.
        this.editor = (StickerView) element;
    }

    @Override
    public int getHeightMode() {
        // Checked on every call, so the color grid is hidden whenever the sticker is not a blend
        // one, whatever state the view was built in.
        if(editor.isBlend()) {
            panelLayout.setVisibility(View.VISIBLE);
        }else {
            panelLayout.setVisibility(View.GONE);
        }
        return super.getHeightMode();
    }

    @Override
    public View createView() {
        View rootView = LayoutInflater.from(host.getActivity()).inflate(R.layout.popup_color_changer_layout, null);
        seekBar = rootView.findViewById(R.id.csb_alpha);
        // Alpha is multiplied by 100 and truncated, so 0.735 becomes 73.
        seekBar.setProgress((int)(editor.getAlpha()* 100));
        seekBar.setOnSeekBarChangeListener(this);
        colorList = rootView.findViewById(R.id.rv_color_list);
        panelLayout = rootView.findViewById(R.id.rl_color_selector_layout);
        // The grid is wired up only for blend stickers; otherwise it keeps the layout's default
        // visibility until getHeightMode sets it.
        if(editor.isBlend()) {
            setupColorList();
        }
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.getWorkspace().selectElement(null);
            }
        });
        return rootView;
    }

    private void setupColorList() {
        // Horizontal grid with three spans, which act as rows here, so items fill three rows and
        // then continue in the next column.
        GridLayoutManager layoutManager = new GridLayoutManager(host.getActivity(), 3, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at index ALL_COLORS.length takes all three spans and fills a whole
                // column on its own; every other item takes one cell.
                return position == BlendColorInfo.ALL_COLORS.length ? 3 : 1;
            }
        });
        colorList.setLayoutManager(layoutManager);
        int padding = ScreenUtils.dp(1.0f);
        colorList.addItemDecoration(new SpaceItemDecoration(padding, padding, padding, padding));
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(host.getActivity(), BlendColorInfo.PRESET_COLORS, BlendColorInfo.CUSTOM_COLORS);
        colorList.setAdapter(colorAdapter);

        colorAdapter.setListener(new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color, boolean isVip) {
                // A VIP-only color is refused for a non-VIP user with a tip dialog, and the
                // sticker is left unchanged.
                if(!UserManager.getInstance().isVip() && isVip) {
                    VipTipDialog dialog = new VipTipDialog(colorList.getContext());
                    dialog.setTip("升级VIP能使用更多颜色哦~");
                    dialog.show();
                    return;
                }

                if(editor != null && editor.getEditor() != null) {
                    // Models are created before and after setBlendColor so the EditCommand holds
                    // both states; the casts assume a StickyModel.
                    StickyModel oldModel = (StickyModel) editor.createModel(null, null);
                    editor.setBlendColor(color);
                    StickyModel newModel = (StickyModel) editor.createModel(null, null);

                    EditCommand command = new EditCommand(editor, oldModel, newModel);
                    editor.getEditor().execute(command);
                }
            }
        });
        // Marks the sticker's current blend color as selected in the adapter.
        colorAdapter.selectColor(editor.getBlendColor());

        panelLayout.setVisibility(View.VISIBLE);
    }
}
