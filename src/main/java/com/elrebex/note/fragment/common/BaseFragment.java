/*
 * Abstract base for the app's support-library fragments. onCreateView inflates the subclass's
 * getLayoutId layout and binds it with ButterKnife, then onActivityCreated runs the initViews,
 * initListeners and initData hooks in that order. loadData runs lazily and at most once: lazyLoad
 * calls it when the fragment is unhidden, but only if it is user-visible and its view exists. The
 * hidden state is written to the saved instance bundle and replayed in a transaction when the
 * fragment is re-created. RxJava subscriptions collected by addSubscription are handled in
 * onDestroy, and one LoadingDialog is created on first use and reused.
 */
package com.elrebex.note.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.elrebex.m_common.util.Logger;
import com.elrebex.m_common.util.ToastUtils;
import com.elrebex.note.ui.dialog.LoadingDialog;
import com.bumptech.glide.Glide;

import rx.k;
import rx.r.b_2;

public abstract class BaseFragment extends Fragment
{
    /**
     * 宿主context
     */
    protected Context context;

    /**
     * Position set by the owner through setIndex; this class only stores it and returns it.
     */
    private int index;

    /**
     * rootView
     */
    protected View rootView;

    /**
     * Fragment启动时携带的数据
     */
    protected Bundle bundle;

    /**
     * Null until the first showLoadingDialog call builds it, then reused; dismissLoadingDialog
     * allows for the null case.
     */
    private LoadingDialog loadingDialog;

    /**
     * viewCreated
     */
    protected boolean viewCreated;
    /**
     * fragment是否已经加载过数据
     */
    private boolean dataLoaded;

    /**
     * RxJava管理
     */
    protected b_2 subscriptions;

    /**
     * Called from onDestroy. The container is created lazily, so a fragment that never subscribed
     * skips this; otherwise b() is called only when c() returns true.
     */
    private void unsubscribe()
    {
        if (subscriptions != null && subscriptions.c())
        {
            subscriptions.b();
        }
    }

    /**
     * dataLoaded is set after the call and never reset in this class, so later unhides do nothing.
     * If the view is not created yet or the hint is false, the load is skipped and is only tried
     * again on the next unhide.
     */
    private void lazyLoad()
    {
        //除了Visible外，还需要view创建完毕
        if (getUserVisibleHint() && viewCreated && !dataLoaded)
        {
            loadData();
            dataLoaded = true;
        }
    }

    /**
     * 查找view
     */
    public <T> T findView(@IdRes int resId)
    {
        // Unchecked cast to whatever type the caller assigns. It throws NullPointerException
        // before onCreateView sets rootView, and a wrong target type fails with ClassCastException
        // at the call site.
        return (T) rootView.findViewById(resId);
    }

    /**
     * 退出当前页面
     */
    public void finishActivity()
    {
        // getActivity returns null once the fragment is detached, so finishing is skipped then.
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
    }

    /**
     * 获取当前Bundle数据
     */
    public Bundle getBundle()
    {
        return bundle;
    }

    /**
     * 获取元素当前的类名
     */
    public String getClassName()
    {
        return getClass().getName();
    }

    /**
     * 获取fragment的index
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * 获取fragment在xml中的布局资源id
     * @return 布局资源id
     */
    public abstract int getLayoutId();

    /**
     * 跳转页面
     */
    public void openActivity(Class clazz)
    {
        openActivityWithExtras(clazz, null);
    }

    /**
     * 携带数据跳转页面
     */
    public void openActivityWithExtras(Class clazz, Bundle extras)
    {
        Intent intent = new Intent(getContext(), clazz);
        // A null extras bundle just starts the activity without extras; the intent uses the
        // fragment's own context.
        if (extras != null)
        {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard for the given view's window, and returns quietly when detached or
     * when the input service is unavailable.
     */
    protected void hideKeyboard(View view)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 页面初始化
     */
    public void initViews()
    {
    }

    /**
     * 监听初始化
     */
    public void initListeners()
    {
    }

    /**
     * Dismisses only while the fragment is still attached to its activity, so a request that ends
     * after the page is gone leaves the dialog alone.
     */
    public void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing() && isAdded() &&
                getActivity() != null)
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * fragment 数据初始化
     */
    public void initData()
    {
    }

    /**
     * 加载数据,fragment被visiable
     */
    public void loadData()
    {
    }

    /**
     * 刷新当前fragment
     */
    public void refresh()
    {

    }

    /**
     * 更新fragment携带的数据
     */
    public final void updateData(Bundle newBundle)
    {
        // A null bundle leaves the current one untouched and skips onBundleUpdated. Otherwise the
        // bundle is replaced first, so the hook already sees the new data.
        if (newBundle != null)
        {
            Logger.d("update :" + getClassName() + ",bundle:" + newBundle.toString());
            setBundle(newBundle);
            onBundleUpdated();
        } else
        {
            Logger.log("update : bundle is null");
        }
    }

    /**
     * 当启动数据更新后被调用
     */
    public void onBundleUpdated()
    {

    }

    /**
     * 设置Bundle
     */
    public void setBundle(Bundle bundle)
    {
        this.bundle = bundle;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * True shows the keyboard and false hides it. When showing with no focused view, it falls back
     * to a forced toggle because showSoftInput needs a view. Hiding needs a focused view and does
     * nothing without one.
     */
    protected void toggleKeyboard(boolean elseWise)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService
                (Activity.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        if (elseWise)
        {
            //只有当前activity有焦点view的时候才能用
            if (activity.getCurrentFocus() == null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            else
                imm.showSoftInput(activity.getCurrentFocus(), 0);
        } else
        {
            if (activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showLoading(String message)
    {
        // Zero offsets make showLoadingDialog use the plain show() position.
        showLoadingDialog(message, 0, 0);
    }

    /**
     * 显示加载中对话框
     */
    public void showLoadingDialog(String message, int offsetX, int offsetY)
    {
        // No dialog is built without an attached activity, because LoadingDialog is constructed
        // with it.
        if (!isAdded() || getActivity() == null)
            return;

        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even when the dialog is already visible, but a visible dialog is
        // not shown again or moved.
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing())
        {
            // Offsets apply only when both are non-zero: (0, 120) still goes through show(), while
            // (40, 120) goes through showAtOffset.
            if (offsetX != 0 && offsetY != 0)
            {
                loadingDialog.showAtOffset(offsetX, offsetY);
            } else
            {
                loadingDialog.show();
            }

        }
    }

    /**
     * 显示提醒消息
     */
    public void showToast(String message)
    {
        // Null messages are dropped; an empty string is still passed on to ToastUtils.
        if (message == null)
            return;

        ToastUtils.show(message);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // These hooks run after onCreateView, so rootView and the ButterKnife bindings already
        // exist, and they run before super.onActivityCreated.
        initViews();
        initListeners();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String name = getClassName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Captured before super.onCreate and kept in a field for subclasses.
        context = getContext();
        super.onCreate(savedInstanceState);

        //恢复FragmentHide状态
        if (savedInstanceState != null)
        {
            // Replays the flag written by onSaveInstanceState, so a restored fragment comes back
            // hidden or shown as it was. A missing key reads as false and shows the fragment.
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden)
            {
                ft.hide(this);
            } else
            {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        //设置view创建了
        viewCreated = true;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        unsubscribe();
        super.onDestroy();
    }

    /**
     * A show transaction is the only path in this class that triggers lazyLoad.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        //fragment显示或隐藏
        if (!hidden)
        {
            //重新启动glide
            Glide.with(this).w();
            lazyLoad();
        } else
        {
            Glide.with(this).v();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreate.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    /**
     * 添加订阅
     */
    protected void addSubscription(k s)
    {
        // The container is created on first use, which is why unsubscribe checks for null.
        if (subscriptions == null)
        {
            subscriptions = new b_2();
        }
        subscriptions.a(s);
    }
}
