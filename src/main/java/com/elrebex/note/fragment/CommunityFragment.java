/*
 * Four-tab community screen: a ViewPager holding a SearchPager under the recommend title, followed
 * diaries, topics and a material page, tied to a custom tab layout. The adapter creates each pager
 * lazily and keeps it in a field, so each pager object is built once and reused whenever its view
 * is instantiated again. Page changes bold the selected tab's text and, once scrolling settles,
 * call onPageShow on the visible page. The first scroll callback also does this once for the
 * starting page. Header buttons open search, university and welfare screens, the last only for a
 * logged-in user.
 */
package com.elrebex.note.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.note.R;
import com.elrebex.note.activity.LoginActivity;
import com.elrebex.note.activity.SearchActivity;
import com.elrebex.note.activity.UniversityActivity;
import com.elrebex.note.activity.WelfareActivity;
import com.elrebex.note.ui.base.MyTabLayout;
import com.elrebex.note.ui.home.HomeFollowDiaryPager;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.common.Navigator;
import app.fragment.base.BaseFragment;
import app.diary.AppConfigManager;
import app.welrarex.pager.WelraRexMaterialPager;
import app.core.note.pager.search.SearchPager;
import app.ui.search.TopicPager;
import app.user.UserManager;

import java.util.List;

public class CommunityFragment extends BaseFragment implements MyTabLayout.OnTabSelectedListener {
    @BindView(R.id.tab_layout_ctrl)
    public MyTabLayout mTabLayoutCtrl;
    @BindView(R.id.content_viewpager)
    public ViewPager mContentViewPager;
    @BindView(R.id.welfare_imgview)
    public ImageView mWelfareImgView;

    /**
     * True until the first onPageScrolled call, which shows the page under it once.
     */
    public boolean needsPageSync = true;
    /**
     * Each pager stays null until the adapter first instantiates its position, and every later use
     * checks for null.
     */
    public SearchPager firstPage;
    public HomeFollowDiaryPager followDiaryPage;
    public TopicPager thirdPage;
    public WelraRexMaterialPager fourthPage;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    public int getLayoutId() {
        return 2131493076;
    }

    @Override
    public void initView() {
        super.initView();
        CommunityPagerAdapter adapter = new CommunityPagerAdapter();
        mContentViewPager.setAdapter(adapter);
        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (needsPageSync) {
                    needsPageSync = false;
                    refreshPage(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Bolds only the tab at the selected position and resets the others. Tabs without
                // a TextView custom view are skipped.
                List<MyTabLayout.Tab> tabs = mTabLayoutCtrl.getTabList();
                for (int i = 0; i < tabs.size(); i++) {
                    MyTabLayout.Tab tab = tabs.get(i);
                    if (tab == null) {
                        continue;
                    }

                    View customView = tab.getCustomView();
                    if (customView instanceof TextView) {
                        if (i == position) {
                            ((TextView) customView).setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            ((TextView) customView).setTypeface(Typeface.DEFAULT);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 0) {
                    // 滚动停止以后再刷新
                    refreshPage(mContentViewPager.getCurrentItem());
                }
            }
        });

        mTabLayoutCtrl.setViewPager(mContentViewPager);
        // setupTabLayout reads getTabList, so it runs after the ViewPager has been attached to the
        // tab layout.
        setupTabLayout();

        // The welfare entry is shown only when AppConfigManager says ads should be shown.
        mWelfareImgView.setVisibility(AppConfigManager.getInstance().shouldShowAds() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Each pager that was created gets onDestroy. Pagers never instantiated are still null and
        // are skipped.
        super.onDestroy();
        if (firstPage != null) {
            firstPage.onDestroy();
        }

        if (followDiaryPage != null) {
            followDiaryPage.onDestroy();
        }

        if (thirdPage != null) {
            thirdPage.onDestroy();
        }

        if (fourthPage != null) {
            fourthPage.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContentViewPager != null && mContentViewPager.getCurrentItem() == 0 && followDiaryPage != null) {
            followDiaryPage.onPageShow();
        }
    }

    /**
     * Gives every text tab the same color state list, bolds tab 0 to match the starting page, and
     * sets the indicator text to 18 sp.
     */
    public final void setupTabLayout() {
        mTabLayoutCtrl.setIndicatorSpacing(ScreenUtils.dpToPx(30.0F));

        List<MyTabLayout.Tab> tabs = mTabLayoutCtrl.getTabList();
        for (int i = 0; i < tabs.size(); i++) {
            MyTabLayout.Tab tab = tabs.get(i);
            if (tab == null) {
                continue;
            }

            View customView = tab.getCustomView();
            if (customView instanceof TextView) {
                ColorStateList colorStateList = context.getResources().getColorStateList(2131099827);
                ((TextView) customView).setTextColor(colorStateList);
                if (i == 0) {
                    ((TextView) customView).setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }

        mTabLayoutCtrl.setIndicatorTextSizeSP(18);
    }

    @OnClick
    public void onSearchClick() {
        openActivity(SearchActivity.class);
    }

    @OnClick
    public void onUniversityClick() {
        openActivity(UniversityActivity.class);
    }

    @OnClick
    public void onWelfareClick() {
        // A logged-out user gets a toast and the login screen instead of the welfare screen.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils2.showToast(R.string.login_first);
            Navigator.launchActivity(context, LoginActivity.class);
            return;
        }

        WelfareActivity.launch(context);
    }

    public void refreshPage(int position) {
        // Maps positions 0 to 3 onto the four pagers in adapter order. A position whose pager has
        // not been created yet, or any other position, does nothing.
        if (position == 0 && firstPage != null) {
            firstPage.onPageShow();
        } else if (1 == position && followDiaryPage != null) {
            followDiaryPage.onPageShow();
        } else if (2 == position && thirdPage != null) {
            thirdPage.onPageShow();
        } else if (position == 3 && fourthPage != null) {
            fourthPage.onPageShow();
        }
    }

    @Override
    public void onTabSelected(MyTabLayout.Tab tab) {
        // A tab selection moves the ViewPager, whose onPageSelected then updates the tab
        // typefaces.
        int position = tab.getPosition();
        mContentViewPager.setCurrentItem(position);
    }

    public class CommunityPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            // Only the view is detached. The pager object stays in its field and gives its content
            // view again on the next instantiation.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 get an empty title.
            if (position == 0) {
                return getResources().getString(R.string.recommend);
            } else if (1 == position) {
                return getResources().getString(R.string.community_tab_follow);
            } else if (2 == position) {
                return getResources().getString(R.string.community_tab_topic);
            } else if (3 == position) {
                return getResources().getString(R.string.community_tab_musicbook);
            }

            return "";
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                // Each pager is created on first use with the fragment's context and reused from
                // then on.
                if (firstPage == null) {
                    firstPage = new SearchPager(context);
                }
                view = firstPage.getContentView();
            } else if (1 == position) {
                if (followDiaryPage == null) {
                    followDiaryPage = new HomeFollowDiaryPager(context);
                }
                view = followDiaryPage.getContentView();
            } else if (2 == position) {
                if (thirdPage == null) {
                    thirdPage = new TopicPager(context);
                }
                view = thirdPage.getContentView();
            } else if (3 == position) {
                if (fourthPage == null) {
                    fourthPage = new WelraRexMaterialPager(context);
                }
                view = fourthPage.getContentView();
            } else {
                // Any position beyond 3 gets an empty placeholder view.
                view = new View(context);
            }

            container.addView(view);
            return view;
        }
    }
}
