/*
 * Own-materials variant of the material screen. It reuses the tab and page handling of
 * MaterialActivity with its own layout and supplies a page for each key. It opens on the tab named
 * by the "material_type" extra, and its manage button opens MaterialEditActivity for the current
 * tab.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.PrintPager;

import app.ui.contract.PageView;
import app.material.pager.PaintTabPager;
import app.material.pager.StickyMinePager;
import app.material.pager.TemplateCategoryPager;
import app.material.pager.WallpaperCategoryPager;
import app.ui.material.typeface.TypefaceBasePage;

public class MaterialMineActivity extends MaterialActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_material_mine;
    }

    @Override
    public PageView createPager(String key) {
        // Keys with no case here return null.
        PageView pageView = null;
        switch (key) {
            case "stickyGroup":
                pageView = new StickyMinePager(this);
                break;
            case "template":
                pageView = new TemplateCategoryPager(this, false, false);
                break;
            case "paint":
                pageView = new PaintTabPager(this, false, false);
                break;
            case "wallpaper":
                pageView = new WallpaperCategoryPager(this);
                break;
            case "typeface":
                pageView = new TypefaceBasePage(this);
                break;
            case "print":
                pageView = new PrintPager(this);
                break;
        }
        return pageView;
    }

    @Override
    public void initData() {
        super.initData();

        // Without the extra the ViewPager stays on its first page; a value that matches no key
        // likewise changes nothing.
        String materialType = getIntent().getStringExtra("material_type");
        if (TextUtils.isEmpty(materialType)) {
            return;
        }
        int currentPagePosition = -1;
        // Takes the first key equal to the extra; for example, "paint" is index 4 of the inherited
        // keys.
        for (int i = 0; i < pageKeys.length; i++) {
            if (TextUtils.equals(pageKeys[i], materialType)) {
                currentPagePosition = i;
                break;
            }
        }
        if (currentPagePosition >= 0) {
            mVpMaterial.setCurrentItem(currentPagePosition);
        }
    }

    /**
     * Wired to the back icon by the generated view binding, not by ids given here.
     */
    @OnClick
    public void clickBack() {
        finish();
    }

    @OnClick
    public void clickManager() {
        int currentPagePosition = mVpMaterial.getCurrentItem();
        Intent intent = new Intent(this, MaterialEditActivity.class);
        // The edit screen uses the current page's key as its type, and request code 1016
        // identifies its result.
        intent.putExtra("EXTRA_DELETE_TYPE", pageKeys[currentPagePosition]);
        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        startActivityForResult(intent, 1016);
    }
}
