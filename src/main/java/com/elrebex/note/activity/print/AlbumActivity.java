/*
 * Hosts the album screen's pages as fragments inside one container. initViews shows fragment page
 * 21 as the root page, and setPageResult switches between pages cached by number, creating each
 * one the first time it is asked for. onBackPressed saves the visible page and returns to the root
 * page before it lets the activity close. Activity results go to the root fragment, the activity
 * then closes, and results for request codes 4 and 5 are passed on as local broadcasts.
 */
package com.elrebex.note.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.R;
import com.elrebex.note.activity.BaseFragmentActivity;

import app.ui.contract.ActivityNavView;
import app.fragment.base.BaseFragment;
import app.fragment.FragmentFactory;

public class AlbumActivity extends BaseFragmentActivity implements ActivityNavView
{
    // 当前展示的fragment
    public BaseFragment currentFragment;
    // fragment缓存
    public SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    @Override
    public void openPageForResult(Class pActivityClass, Bundle pBundle, int pRequestCode)
    {
        Intent intent = new Intent(this, pActivityClass);
        if (pBundle != null)
        {
            intent.putExtras(pBundle);
        }
        // A request code of -1 means no result is wanted: this page closes first and then starts
        // the target, so the target takes its place.
        if (pRequestCode == -1)
        {
            finishPage();
            this.startActivity(intent);
        } else
        {
            this.startActivityForResult(intent, pRequestCode);
        }
    }

    @Override
    public void initViews()
    {
        currentFragment = FragmentFactory.create(21);
        currentFragment.setArgBundle(this.getIntent().getExtras());
        this.showFragments(R.id.fl_fragment_container, 0, currentFragment);
        // Caching the root under 21 means a later setPageResult(21, ...) reuses this instance
        // instead of making a second one.
        fragmentCache.put(21, currentFragment);
    }

    @Override
    public void initData()
    {
        setContentView(R.layout.activity_photo_album);
    }

    /**
     * 关闭页面
     */
    @Override
    public void finishPage() {
        // Calls the base back handling directly, which skips this class's onBackPressed
        // save-and-return-to-root step.
        super.onBackPressed();
    }

    @Override
    public android.app.Activity getActivity()
    {
        return this;
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Runs for every result and request code, after the fragment has seen the result and
        // before the broadcasts below are sent.
        finishPage();

        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent();
                // Only the extras are copied onto a new intent, so receivers get the data under
                // this action rather than the returned intent itself.
                intent.putExtras(data.getExtras());
                intent.setAction("com.yy.only.ACTION_BACKGROUND_CROP_IMAGE");
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
            }
        }

        // 图片密码
        if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtras(data.getExtras());
                intent.setAction("com.yy.only.ACTION_IMAGELOCK_CROP_IMAGE");
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        BaseFragment fragment = getVisibleFragment();
        if (fragment != null) {
            fragment.save();
        }

        // For example, if page 7 is on screen, back saves it and shows page 21 again; the activity
        // closes only when the root page, or no page, is visible.
        if (fragment != null && fragment != currentFragment) {
            showFragmentOnly(currentFragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest extras.
        setIntent(intent);
    }

    @Override
    public void setPageResult(int pPage, Bundle pBundle)
    {
        BaseFragment fragment = fragmentCache.get(pPage);
        if (fragment == null) {
            // Nothing is cached or shown if the factory returns null for this page number.
            fragment = FragmentFactory.create(pPage);
            if (fragment != null) {
                fragment.setArgBundle(pBundle);
                fragmentCache.put(pPage, fragment);
                showFragment(R.id.fl_fragment_container, fragment);
                // A newly created page 21 becomes the root that onBackPressed returns to and that
                // receives activity results.
                if (pPage == 21) {
                    currentFragment = fragment;
                }
            }
        } else {
            fragment.onBundleUpdate(pBundle);
            showFragmentOnly(fragment);
        }
    }
}
