package com.elrebex.note.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragment.SearchFragment;
import app.ui.search.DiarySearchPager;
import app.ui.search.UserSearchPager;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.MyTabLayout;
import com.elrebex.note.ui.home.SearchResultPager;

/**
 * 搜索: 上面 SearchFragment (输入框, 热门标签, 搜索历史), 搜索后下面分 "日记" / "用户" 两栏显示结果
 * (diary/searchDiary.api, diary/searchUser.api).
 */
public class SearchActivity extends BaseActivity {
    public View resultView;
    public ViewPager resultPager;
    public MyTabLayout tabLayout;
    public SearchResultPager[] pagers;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_search);
        resultView = findViewById(R.id.ll_search_result);
        resultPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        pagers = new SearchResultPager[]{new DiarySearchPager(this), new UserSearchPager(this)};
        resultPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagers.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pagers[position].getRootView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.diary : R.string.search_tab_user);
            }
        });
        tabLayout.setViewPager(resultPager);

        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new SearchFragment()).commit();
        }
    }

    /** SearchFragment 提交关键字 */
    public void search(String keyword) {
        resultView.setVisibility(View.VISIBLE);
        for (SearchResultPager pager : pagers) {
            pager.setKeyword(keyword);
        }
    }

    @Override
    public void onBackPressed() {
        if (resultView.getVisibility() == View.VISIBLE) {
            resultView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
