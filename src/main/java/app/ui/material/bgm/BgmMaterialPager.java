/*
 * Hosts a two-tab background-music picker, with tab 0 as a BgmNonePage and tab 1 as a
 * BgmSelectPage. The inner adapter builds both pages lazily and stores them in fields that the
 * outer class reads. The pager is also the pages' listener: a "USER_BGM_CHANGED" event sent to
 * sendEvent goes into setBgmModel, which pushes the new selection to every page that exists.
 * Loading the second tab first checks storage permissions and starts a permission request if any
 * is missing. Pick results reach the select page only when the host activity forwards them through
 * onActivityResult.
 */
package app.ui.material.bgm;

import com.elrebex.note.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

import app.material.pager.PagerListener;
import app.util.PermissionUtils;
import app.util.ScreenUtils;

public class BgmMaterialPager extends MultipleCategoryMaterialPager implements PagerListener
{
    /**
     * The current selection can be set before either page exists, so each page is seeded with it
     * when the adapter creates that page.
     */
    public BgmModel mBgmModel;
    /**
     * Passed unchanged to BgmSelectPage when that page is created.
     */
    public long mBgmId;

    public BgmNonePage mBgmNonePage;
    public BgmSelectPage mBgmSelectPage;

    /**
     * Used to launch the permission screen; when it is null, loadPageData skips the second tab
     * entirely.
     */
    public Activity mActivity;

    public BgmMaterialPager(Context context, Activity activity, long bgmId)
    {
        super(context);

        hideLoading();
        // 分页indicator的间距
        mMyTabLayout.setIndicatorSpacing(ScreenUtils.getScreenWidth() / 3);

        mBgmId = bgmId;
        rootView.setBackgroundColor(Color.parseColor("#fafafa"));
        mTabLayoutContainer.setBackgroundColor(Color.parseColor("#fafafa"));
        mActivity = activity;
    }

    public BgmModel getBgmModel()
    {
        return this.mBgmModel;
    }

    /**
     * Pages not created yet are skipped here; they pick up the value later through getBgmModel in
     * createPageView.
     */
    public void setBgmModel(BgmModel bgmModel)
    {
        this.mBgmModel = bgmModel;

        if(mBgmNonePage != null)
        {
            mBgmNonePage.setSelectedBgm(bgmModel);
        }

        if(mBgmSelectPage != null)
        {
            mBgmSelectPage.setSelectedBgm(bgmModel);
        }
    }

    @Override
    public PagerAdapter createAdapter()
    {
        return new BgmPagerAdapter();
    }

    @Override
    public void loadNextPage()
    {

    }

    /**
     * Page 0 just refreshes the none page. Any other index is treated as the local tab, which
     * refreshes only when both storage permissions are held; otherwise it opens the permission
     * request with code 1004 and leaves the page unrefreshed.
     */
    @Override
    public void loadPageData(int pageNo)
    {
        //加载数据
        if(pageNo == 0)
        {
            if(mBgmNonePage != null)
            {
                mBgmNonePage.refresh();
            }
        }
        else
        {
            // Without the page there is nothing to refresh, and without an activity there is no
            // way to ask for permission, so nothing happens.
            if(mBgmSelectPage == null || mActivity == null) return;

            String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
            if(PermissionUtils.lacksAnyPermission(permissions))
            {
                PermissionActivity.startForPermissions(mActivity, mActivity.getString(R.string.ask_permission), 1004, permissions);
            }
            else
            {
                mBgmSelectPage.refresh();
            }
        }
    }

    /**
     * Uses the same index split as loadPageData: 0 targets the none page and any other index
     * targets the select page.
     */
    @Override
    public void notifyPageVisible(int pageIndex)
    {
        if(pageIndex == 0)
        {
            if(mBgmNonePage != null)
            {
                mBgmNonePage.showLoading();
            }
        }
        else
        {
            if(mBgmSelectPage != null)
            {
                mBgmSelectPage.showLoading();
            }
        }
    }

    /**
     * Both pages get the same tag, so their tagged adapters filter consistently.
     */
    public void applyKeyword(String tag)
    {
        if(mBgmNonePage != null)
        {
            mBgmNonePage.applyFilter(tag);
        }

        if(mBgmSelectPage != null)
        {
            mBgmSelectPage.applyFilter(tag);
        }
    }

    /**
     * Builds at most one view per page and reuses it, because the page objects are cached in the
     * outer fields. destroyItem only detaches the view, so a later instantiateItem re-adds the
     * same instance.
     */
    public class BgmPagerAdapter extends PagerAdapter
    {
        public BgmPagerAdapter()
        {

        }

        /**
         * Any position other than 0 maps to the select page. A new page gets this pager as its
         * listener and is seeded with the current selection, so it matches any setBgmModel call
         * made before it existed.
         */
        public final View createPageView(int position)
        {
            if(position == 0)
            {
                if(mBgmNonePage == null)
                {
                    mBgmNonePage = new BgmNonePage(context);
                    mBgmNonePage.setAdapterListener(BgmMaterialPager.this);
                    mBgmNonePage.setSelectedBgm(getBgmModel());
                }

                return mBgmNonePage.getContentView();
            }
            else
            {
                if(mBgmSelectPage == null)
                {
                    mBgmSelectPage = new BgmSelectPage(context, mBgmId);
                    // Only the select page is also registered through setRequest; the none page is
                    // not.
                    mBgmSelectPage.setRequest(BgmMaterialPager.this);
                    mBgmSelectPage.setAdapterListener(BgmMaterialPager.this);
                    mBgmSelectPage.setSelectedBgm(getBgmModel());
                }

                return mBgmSelectPage.getContentView();
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View)object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            View view = createPageView(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o)
        {
            // Each item's key object is its own view, so an identity match on the returned view
            // identifies the page.
            return view.equals(o);
        }

        @Override
        public int getCount()
        {
            // Fixed at two tabs; every index branch in this class treats 0 as the first tab and
            // any other value as the second.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            // Position 0 gets the recommended title; every other position gets the local title.
            if(position == 0)
            {
                return "推荐";
            }
            else
            {
                return "本地";
            }
        }
    }

    /**
     * Forwards the host activity's results; they are ignored until the select page has been
     * created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(mBgmSelectPage == null) return;
        mBgmSelectPage.onPickResult(requestCode, resultCode, data);
    }

    @Override
    public void trackEvent(String eventString, Object... objects)
    {

    }

    @Override
    public void reportEvent(String eventString, Object... params)
    {

    }

    /**
     * Handles only "USER_BGM_CHANGED" whose first parameter is a BgmModel. Other events, empty
     * params or a different parameter type are dropped.
     */
    @Override
    public void sendEvent(String eventString, Object... params)
    {
        if(TextUtils.equals(eventString, "USER_BGM_CHANGED"))
        {
            if(params.length > 0 &&
                    params[0] instanceof BgmModel)
            {
                setBgmModel((BgmModel)params[0]);
            }
        }

    }
}
