/*
 * Four-column sticky page on a layout that has a favorites strip. The category's type id picks the
 * source: a negative id loads local materials, and any other id loads the sticky group with that
 * id.
 */
package app.material.pager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.note.R;

public class StickyFavPager extends MaterialPager
{
    public View stickyView;
    public ImageView favoriteButton;

    public StickyFavPager(Context context) {
        this(context, false);
    }

    public StickyFavPager(Context context, boolean dragEnabled) {
        super(context, dragEnabled);
        // Clears the page listener that init registered on the recycler view.
        recyclerView.setMaterialPageApiListener(null);
        stickyView = rootView.findViewById(R.id.ll_fav_entrance);
        favoriteButton = rootView.findViewById(R.id.iv_fav_button);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the button's selected state; nothing in this class reacts to it.
                favoriteButton.setSelected(!favoriteButton.isSelected());
            }
        });
        // The favorites strip is shown only in drag mode.
        stickyView.setVisibility(dragEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMaterials() {
        if (category == null) {
            return;
        }
        long typeId = category.getTypeId();
        if (typeId < 0) {
            dataManager.loadLocalMaterials(typeId);
        } else {
            dataManager.loadStickyGroupById(typeId);
        }
    }

    @Override
    public String getMaterialType() {
        return "sticky";
    }

    @Override
    public int getSpanCount2() {
        return 4;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_material_pager_with_fav;
    }
}
