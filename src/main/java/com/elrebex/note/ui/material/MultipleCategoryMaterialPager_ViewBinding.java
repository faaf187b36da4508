/*
 * Fills the view fields of a MultipleCategoryMaterialPager from its inflated root, matching the
 * ids in its BindView annotations.
 */
package com.elrebex.note.ui.material;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.MyTabLayout;

public class MultipleCategoryMaterialPager_ViewBinding implements Unbinder
{

    @UiThread
    public MultipleCategoryMaterialPager_ViewBinding(MultipleCategoryMaterialPager protocolPager, View view) {
        // Required lookups throw, naming the field, if the id is missing or the view has another
        // type; the tab container and divider use plain findViewById and may be null, which
        // setTabBackgroundColor and hideDivider check.
        protocolPager.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        protocolPager.mMyTabLayout = ((MyTabLayout) Utils.findRequiredViewAsType(view, R.id.tbLayout, "field 'mMyTabLayout'", MyTabLayout.class));
        protocolPager.mTabLayoutContainer = (view.findViewById(R.id.tbLayout_container));
        protocolPager.mIvLoading = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        protocolPager.mDivider = view.findViewById(R.id.divider);
    }

    @Override
    public void unbind() {

    }
}
