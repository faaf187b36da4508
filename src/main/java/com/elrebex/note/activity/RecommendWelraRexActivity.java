package com.elrebex.note.activity;

import android.view.View;
import android.widget.LinearLayout;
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
        setContentView(R.layout.activity_list_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.recommend_welra_rex);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = new WelraRexMaterialPager(this);
        ((LinearLayout) findViewById(R.id.ll_content)).addView(pager.getContentView(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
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
