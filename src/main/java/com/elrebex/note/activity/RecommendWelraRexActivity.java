package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import app.welrarex.pager.WelraRexMaterialPager;

import com.elrebex.note.R;

/**
 * 推荐日记本: 推荐的日记本列表 (welraRex/getRecommendWelraRex.api), 点开进日记本详情.
 */
public class RecommendWelraRexActivity extends BaseActivity {
    public WelraRexMaterialPager pager;

    @Override
    protected void initData() {

        pager = new WelraRexMaterialPager(this);
        setListPage(pager.getContentView());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.recommend_welra_rex);
        pager.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            pager.onDestroy();
        }
    }
}
