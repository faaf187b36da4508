/*
 * Shows a grid of color swatches built from hex strings: preset colors first, then, only when
 * custom colors exist, an add-custom cell followed by the custom colors. getColor maps a position
 * to its color and getItemViewType to the cell kind, and both rely on this same position layout.
 * Tapping a swatch reports the color to ColorSelectListener with a flag for custom colors. The
 * checked swatch is tracked in selectedIndex, which selectColor can also set by color value.
 */
package app.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.R;

import app.user.UserManager;

public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int[] presetColors = new int[0];
    public int[] customColors = new int[0];
    public Context context;
    public ColorSelectListener listener;
    public int selectedIndex;

    public interface ColorSelectListener {
        void onColorSelected(int color, boolean isVip);
    }

    /**
     * Each string goes through Color.parseColor, so an unparseable entry throws
     * IllegalArgumentException here; null or empty arrays leave the matching field as an empty int
     * array.
     */
    public ColorPickerAdapter(Context context, String[] presetColors, String[] customColors) {
        this.context = context;
        if (presetColors != null && presetColors.length > 0) {
            this.presetColors = new int[presetColors.length];
            for (int i = 0; i < presetColors.length; i++) {
                this.presetColors[i] = Color.parseColor(presetColors[i]);
            }
        }
        if (customColors != null && customColors.length > 0) {
            this.customColors = new int[customColors.length];
            for (int i = 0; i < customColors.length; i++) {
                this.customColors[i] = Color.parseColor(customColors[i]);
            }
        }
    }

    /**
     * Example with 3 presets and 2 custom colors: positions 0 to 2 return presets, and 3 is the
     * add cell and returns 0. Positions 4 and 5 map to custom indexes 0 and 1 via (position - 1) -
     * 3, and anything past the end also returns 0.
     */
    public final int getColor(int position){
        if(position < presetColors.length){
            return presetColors[position];
        }else if(position == presetColors.length){
            return 0;
        }else if(position - 1 < presetColors.length + customColors.length){
            int customPosition = (position - 1) - presetColors.length;
            return customColors[customPosition];
        }else{
            return 0;
        }
    }

    /**
     * Picks the first position whose color equals the argument, or -1 if none. The add cell
     * reports 0, so it can match a color value of 0. Every cell is redrawn so the check mark
     * moves.
     */
    public void selectColor(int color) {
        selectedIndex = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (getColor(i) == color) {
                selectedIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The add cell exists only when there are custom colors, so 3 presets and no customs give
        // 3 cells, while 3 presets and 2 customs give 6.
        if(customColors.length == 0){
            return presetColors.length;
        }else{// presetColors + addCustom + customColors
            return presetColors.length + customColors.length + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add cell and type 1 a color swatch; without custom colors every position
        // is type 1.
        if (position == presetColors.length && customColors.length != 0){
            return 0;   //添加自定义：type：0
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_color_picker_add, parent, false);
            return new AddColorViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_album_picker_grid, null, false);
        return new ColorViewHolder(view);
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell has nothing to bind.
        if (getItemViewType(position) == 0) {
            return;
        }

        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        if (presetColors != null && position < getItemCount()) {
            // A color of -1 (opaque white as an ARGB int) gets a drawable resource instead of a
            // filled oval.
            if(getColor(position) == -1){
                colorViewHolder.colorView.setBackgroundDrawable(colorViewHolder.colorView.getResources().getDrawable(R.drawable.bg_color_picker_default));
            }else{
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(getColor(position));
                gradientDrawable.setShape(GradientDrawable.OVAL);
                ((ColorViewHolder)holder).colorView.setBackground(gradientDrawable);
            }
        }
        ((ColorViewHolder)holder).checkView.setSelected(position == selectedIndex);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public TextView colorView;
        public View checkView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorView);
            checkView = itemView.findViewById(R.id.checkView);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        if (position != -1) {
                            boolean isVip = false;
                            // Positions after the add cell are custom colors and are flagged as
                            // VIP colors.
                            if(position > presetColors.length) {
                                isVip = true;
                            }
                            listener.onColorSelected(getColor(position), isVip);
                            notifyDataSetChanged();

                            // The listener hears about every tap, but the check mark only moves
                            // for preset colors or for VIP users.
                            if (UserManager.getInstance().isVip() || !isVip){
                                selectedIndex = position;
                            }
                        }
                    }
                }
            });
        }
    }

    public class AddColorViewHolder extends RecyclerView.ViewHolder {

        public AddColorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
