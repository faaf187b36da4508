/*
 * Color panel for the paint tool: a three-row horizontal grid of preset and custom colors, plus a
 * seek bar that gives opacity as 0 to 100 percent. A picked color keeps its red, green and blue
 * and takes the seek bar's alpha; the result is held in selectedColor and sent to the
 * ColorSelectListener. setColor works the other way, splitting a color string into a grid choice
 * and a seek bar position. The confirm button only forwards to onConfirm.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import app.core.note.ColorPalette;
import app.note.adapter.ColorPickerAdapter;
import com.elrebex.note.activity.SpaceItemDecoration;
import app.dialog.VipTipDialog;
import app.user.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;

public class PaintColorSelector implements CustomSeekBar.OnSeekBarChangeListener, ColorPickerAdapter.ColorSelectListener{

    public Context context;
    public View rootView;

    @BindView(R.id.rv_color)
    public RecyclerView mRvColor;
    @BindView(R.id.custom_seek_bar)
    public CustomSeekBar mCustomSeekBar;

    public ColorPickerAdapter colorAdapter;

    public ColorSelectListener listener;

    /**
     * The last color sent or set, including alpha; later alpha changes reuse its red, green and
     * blue.
     */
    public int selectedColor;

    public interface ColorSelectListener{
        void onColorChanged(int color);

        void onConfirm();
    }

    public PaintColorSelector(Context context){
        this.context = context;
        rootView = View.inflate(context, R.layout.layout_selector_color, null);
        // ButterKnife fills the annotated fields and the confirm click through
        // PaintColorSelector_ViewBinding, so setupRecycler has to run after it.
        ButterKnife.bind(this, rootView);
        setupRecycler();
    }

    public View getView(){
        return rootView;
    }

    public final void setupRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid is horizontal, so spans are rows: the item at index presetColors.length
                // takes all three rows, and every other item takes one.
                if (position == ColorPalette.presetColors.length) {
                    return 3;
                }
                return 1;
            }
        });
        mRvColor.setLayoutManager(gridLayoutManager);

        int space = ScreenUtils.dpToPx(1.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration(space, space, space, space);
        mRvColor.addItemDecoration(decoration);

        colorAdapter = new ColorPickerAdapter(context, ColorPalette.presetColors, ColorPalette.customColors);
        mRvColor.setAdapter(colorAdapter);

        mCustomSeekBar.setOnSeekBarChangeListener(this);
        colorAdapter.setListener(this);
    }

    public final int stripAlpha(int color){
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Color.rgb gives full opacity, so 0x80FF0000 becomes 0xFFFF0000.
        return Color.rgb(r, g, b);
    }

    public final int combineArgb(int color, int a){
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public void setColor(String color){
        // With no color, selectColor receives 0 and the seek bar goes to 100, while selectedColor
        // keeps its previous value.
        if(TextUtils.isEmpty(color)){
            colorAdapter.selectColor(0);
            mCustomSeekBar.setProgress(100);
            return ;
        }

        selectedColor = Color.parseColor(color);
        int aColor = stripAlpha(selectedColor);

        int a = Color.alpha(selectedColor);
        // Alpha maps to a whole percent: 128 gives 50, which the other methods map back to alpha
        // 127.
        int mp = (int) ((float)a / 255.0f * 100.0f);
        mCustomSeekBar.setProgress(mp);

        colorAdapter.selectColor(aColor);
    }

    public void setListener(ColorSelectListener listener){
        this.listener = listener;
    }

    @OnClick(R.id.confirm)
    public void clickConfirm(){
        if(listener != null){
            listener.onConfirm();
        }
    }

    @Override
    public void onStartTrackingTouch() {
        // Alpha is applied when a drag starts, using the progress at that moment; progress changes
        // and the end of a drag send nothing.
        int a = (int) (mCustomSeekBar.getProgress() / 100.0f * 255);
        selectedColor = combineArgb(selectedColor, a);
        if(listener != null){
            listener.onColorChanged(selectedColor);
        }
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onStopTrackingTouch() {

    }

    @Override
    public void onColorSelected(int color, boolean isCustom) {
        // 自定义的颜色，非VIP不能使用
        if(!UserManager.getInstance().isVip() && isCustom){
            VipTipDialog vipPrivilegeDialog = new VipTipDialog(context);
            vipPrivilegeDialog.setTip("升级VIP能使用更多颜色哦~");
            vipPrivilegeDialog.show();
            return ;
        }

        // Preset colors, and custom colors that are allowed, take the seek bar's alpha, so
        // progress 100 gives 255.
        int pColor = combineArgb(color, (int) (mCustomSeekBar.getProgress() / 100.0f * 255));
        selectedColor = pColor;
        if(listener != null){
            listener.onColorChanged(selectedColor);
        }
    }
}
