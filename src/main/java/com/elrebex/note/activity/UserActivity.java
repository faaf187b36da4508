package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.elrebex.note.R;

import app.fragment.FragmentFactory;
import app.fragment.base.BaseFragment;
import app.ui.contract.ActivityNavView;
import app.user.UserManager;

/**
 * 用户页: 已登录时编辑我的资料 (UserInfoFragment, 昵称/简介编辑 TitledInfoEditFragment, 换头像 PhotoPickFragment);
 * 未登录时转到登录页, 登录结果交给打开本页的页面 (如网页的 onLogin, requestCode 1036)
 */
public class UserActivity extends BaseFragmentActivity implements ActivityNavView
{
    // 资料页
    public BaseFragment currentFragment;
    // fragment缓存
    public SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    @Override
    public void initData()
    {
        if (!UserManager.getInstance().isLogin())
        {
            Intent intent = new Intent(this, LoginActivity.class);
            if (getIntent().getExtras() != null)
            {
                intent.putExtras(getIntent().getExtras());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_user);
    }

    @Override
    public void initViews()
    {
        if (isFinishing())
        {
            return;
        }
        currentFragment = FragmentFactory.create(18);
        currentFragment.setArgBundle(getIntent().getExtras());
        showFragments(R.id.fl_fragment_container, 0, currentFragment);
        fragmentCache.put(18, currentFragment);
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    /**
     * 关闭子页面, 回到资料页
     */
    @Override
    public void finishPage()
    {
        if (currentFragment != null)
        {
            showFragmentOnly(currentFragment);
        }
    }

    @Override
    public void openPageForResult(Class page, Bundle args, int reqCode)
    {
        Intent intent = new Intent(this, page);
        if (args != null)
        {
            intent.putExtras(args);
        }
        if (reqCode == -1)
        {
            startActivity(intent);
        } else
        {
            startActivityForResult(intent, reqCode);
        }
    }

    @Override
    public void setPageResult(int page, Bundle data)
    {
        BaseFragment fragment = fragmentCache.get(page);
        if (fragment == null)
        {
            fragment = FragmentFactory.create(page);
            if (fragment != null)
            {
                fragment.setArgBundle(data);
                fragmentCache.put(page, fragment);
                showFragment(R.id.fl_fragment_container, fragment);
            }
        } else
        {
            fragment.onBundleUpdate(data);
            showFragmentOnly(fragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null)
        {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        BaseFragment fragment = getVisibleFragment();
        if (fragment != null && fragment != currentFragment)
        {
            showFragmentOnly(currentFragment);
        } else if (currentFragment != null)
        {
            // 保存修改过的资料后关闭 (未修改直接关闭)
            currentFragment.save();
        } else
        {
            super.onBackPressed();
        }
    }
}
