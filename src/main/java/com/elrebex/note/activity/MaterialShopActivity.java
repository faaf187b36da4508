package com.elrebex.note.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.elrebex.note.R;
import com.elrebex.note.fragment.MarketFragment;

/**
 * 素材商店 (独立页): 放一个 MarketFragment, 可按序号或素材类型名 (template, wallpaper, stickyGroup ...) 打开某一栏.
 */
public class MaterialShopActivity extends BaseActivity {
    public static final String EXTRA_TAB_INDEX = "EXTRA_TAB_INDEX";
    public static final String EXTRA_TAB_NAME = "EXTRA_TAB_NAME";

    public MarketFragment marketFragment;
    public boolean tabSelected;

    public static void startWithTabIndex(Context context, int tabIndex) {
        Intent intent = new Intent(context, MaterialShopActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    public static void startWithTabName(Context context, String tabName) {
        Intent intent = new Intent(context, MaterialShopActivity.class);
        intent.putExtra(EXTRA_TAB_NAME, tabName);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_container);
        setContentView(container);

        marketFragment = MarketFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, marketFragment).commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (tabSelected || marketFragment.getViewPager() == null) {
            return;
        }
        tabSelected = true;

        int index = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        String name = getIntent().getStringExtra(EXTRA_TAB_NAME);
        if (name != null && marketFragment.mMaterialType != null) {
            for (int i = 0; i < marketFragment.mMaterialType.length; i++) {
                if (name.equals(marketFragment.mMaterialType[i])) {
                    index = i;
                }
            }
        }
        if (index > 0 && index < marketFragment.getViewPager().getAdapter().getCount()) {
            marketFragment.getViewPager().setCurrentItem(index);
        }
    }
}
