/*
 * ButterKnife binding that sets the edit screen's title bar, container, guide mask and mFakeView
 * from the inflated layout, failing if any of these views is missing.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.ui.base.BaseTitleBar;
import com.elrebex.note.R;

public class MaterialEditActivity_ViewBinding implements Unbinder {
    @UiThread
    public MaterialEditActivity_ViewBinding(MaterialEditActivity target, View source) {
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", BaseTitleBar.class);
        target.mMaterialContainer = Utils.findRequiredViewAsType(source, com.elrebex.note.R.id.ll_material_container, "field 'mMaterialContainer'", LinearLayout.class);
        // Plain View fields need no type check, so findRequiredView is used.
        target.mGuideMask = Utils.findRequiredView(source, com.elrebex.note.R.id.iv_guide_mask, "field 'mGuideMask'");
        target.mFakeView = Utils.findRequiredView(source, com.elrebex.note.R.id.fake_view, "field 'mFakeView'");
    }

    /**
     * Leaves the bound fields set.
     */
    @Override
    public void unbind() {
    }
}
