/*
 * ButterKnife binding that fills the activity's ViewPager and tab strip fields from the inflated
 * layout, failing if either view is missing or of the wrong type.
 */
package com.elrebex.note.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.MyTabLayout;

public class MaterialActivity_ViewBinding implements Unbinder {
    @UiThread
    public MaterialActivity_ViewBinding(MaterialActivity target, View source) {
        target.mVpMaterial = Utils.findRequiredViewAsType(source, R.id.vp_material, "field 'mVpMaterial'", ViewPager.class);
        target.mTabMaterialCategory = Utils.findRequiredViewAsType(source, R.id.tab_material_category, "field 'mTabMaterialCategory'", MyTabLayout.class);
    }

    /**
     * Clears nothing; the bound fields stay set.
     */
    @Override
    public void unbind() {
    }
}
