package com.elrebex.note.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core.note.ui.base.BaseMaterialPager;
import app.core.note.ui.pager.BaseModelListPager;
import app.net.api.ApiClient;

import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import rx.Observable;

/**
 * 手帐大学: 教程文章列表 (diary/getUniversityHallList.api), 点开在网页里看.
 */
public class UniversityActivity extends BaseActivity {
    public BaseModelListPager pager;

    @Override
    protected void initData() {

        pager = new BaseMaterialPager(this) {
            @Override
            public Observable<?> requestSource(int page, int pageSize) {
                // 大学文章只有一页
                return page == 1 ? ApiClient.getInstance().getCourseArticles() : null;
            }

            @Override
            public void onItemEventNotify(String event, View view, IModel model, int position) {
                if ("click".equals(event) && model instanceof CourseArticleModel) {
                    CourseArticleModel article = (CourseArticleModel) model;
                    WebViewActivity.launch(getContext(), article.getArticleTitle(), article.getArticleDetailUrl());
                }
            }
        };
        setListPage(pager.getContentView());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.course);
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
