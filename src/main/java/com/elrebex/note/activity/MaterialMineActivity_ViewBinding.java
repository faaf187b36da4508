/*
 * Extends the parent binding, which fills the ViewPager and tab fields first, then attaches the
 * back and manage click handlers.
 */
package com.elrebex.note.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class MaterialMineActivity_ViewBinding extends MaterialActivity_ViewBinding {
    public View backButton;
    public View managerButton;

    @UiThread
    public MaterialMineActivity_ViewBinding(final MaterialMineActivity target, View source) {
        super(target, source);

        backButton = Utils.findRequiredView(source, R.id.iv_title_back, "method 'clickBack'");
        // DebouncingOnClickListener drops a click that follows too soon after the previous one, so
        // rapid taps call clickBack or clickManager only once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        managerButton = Utils.findRequiredView(source, R.id.tv_mine_material_manager, "method 'clickManager'");
        managerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickManager();
            }
        });
    }
}
