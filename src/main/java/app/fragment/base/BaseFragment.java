/*
 * Common base for the app's fragments: inflates the layout named by getLayoutId, then on activity
 * creation runs initView, initData and setListeners in that order. Later data from the activity
 * arrives through onBundleUpdate, which stores the bundle and calls handleArguments. RxJava
 * subscriptions are gathered in one composite cancelled in onDestroy, a single loading dialog is
 * reused, and the hidden state is saved and restored across recreation. tryLazyLoad calls
 * onLazyLoad once, guarded by hasLazyLoaded, when the fragment is shown after its view exists.
 */
package app.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import app.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import lib.util.LogUtils;
import app.util.ToastUtils2;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment
{
    // 根View
    public View rootView;
    public LoadingDialog loadingDialog;
    public Context context;
    public int index;

    /**
     * Latest bundle from setArgBundle, returned by getPendingBundle.
     */
    public Bundle arguments;

    public CompositeSubscription disposables;
    //是否已经lazyLoad过了
    public boolean hasLazyLoaded;
    //View是否已经被创建
    public boolean viewCreated;

    /**
     * Unchecked cast to the caller's type, so a wrong type fails with ClassCastException where the
     * result is assigned; works only after onCreateView has set rootView.
     */
    public <T> T findView(int id)
    {
        return (T) rootView.findViewById(id);
    }

    /**
     * 布局Id
     */
    @LayoutRes
    public abstract int getLayoutId();

    @SuppressWarnings("unused")
    public void closeActivity()
    {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @SuppressWarnings("unused")
    public Bundle getPendingBundle()
    {
        return arguments;
    }

    public void setArgBundle(Bundle bundle)
    {
        this.arguments = bundle;
    }

    public String getClassName()
    {
        return getClass().getName();
    }

    @SuppressWarnings("unused")
    public int getIndex()
    {
        return this.index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void openActivity(Class cls)
    {
        openActivityWithBundle(cls, null);
    }

    public void openActivityWithBundle(Class cls, Bundle bundle)
    {
        // Extras are added only for a non-null bundle.
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void hideKeyboard(View view)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        // The window token of the given view is used, so that view must be attached for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置监听器
     */
    public void setListeners()
    {

    }

    /**
     * 显示键盘/关闭键盘
     *
     * @param isShow true 显示，false 关闭
     */
    @SuppressWarnings("unused")
    public void toggleKeyboard(boolean isShow)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        if (isShow)
        {
            // With no focused view the keyboard is force-toggled; otherwise it is shown for the
            // focused view. Hiding needs a focused view and does nothing without one.
            if (activity.getCurrentFocus() == null)
            {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else
            {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else
        {
            if (activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 保存信息
     */
    public void save()
    {

    }

    /**
     * 当activity需要通知fragment的时候，调用此函数
     * @param aInnerBundle 需要通知fragment的数据
     */
    public final void onBundleUpdate(Bundle aInnerBundle)
    {
        // 处理数据，然后更新UI
        if(aInnerBundle != null)
        {
            LogUtils.debug("update :"+ getClassName() + ",bundle" + ":" + aInnerBundle.toString());
            // The bundle is stored before handleArguments so getPendingBundle returns it inside
            // that call; a null bundle only logs and keeps the previous one.
            setArgBundle(aInnerBundle);
            handleArguments();
        }
        else
        {
            LogUtils.warn("update : bundle is null");
        }

    }

    /**
     * 初始化数据
     */
    public void initData()
    {

    }

    /**
     * 处理参数
     */
    public void handleArguments()
    {

    }

    /**
     * 初始化View
     */
    public void initView()
    {

    }

    public void addSubscription(Subscription subscription)
    {
        // The composite is created on the first add.
        if (disposables == null)
        {
            disposables = new CompositeSubscription();
        }
        disposables.add(subscription);
    }

    public void dismissLoading()
    {
        // Dismisses only a dialog that is showing while the fragment is still attached.
        if(loadingDialog != null)
        {
            if(loadingDialog.isShowing())
            {
                if(isAdded() && getActivity() != null)
                {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    public final void unsubscribe()
    {
        if(disposables != null)
        {
            if(disposables.hasSubscriptions())
            {
                disposables.unsubscribe();
            }
        }
    }

    /**
     * 第一次创建的时候调用
     * @param savedInstanceState 需要缓存的信息
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Order matters: initData and setListeners use views that initView looks up, all after
        // onCreateView has inflated rootView.
        initView();
        initData();
        setListeners();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        getClassName();
    }

    /**
     * 恢复保存的隐藏状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // context is cached here, so it is null until onCreate runs.
        context = getContext();
        super.onCreate(savedInstanceState);
        // On recreation the flag written by onSaveInstanceState is reapplied with a hide or show
        // transaction, so the fragment keeps its visibility.
        if (savedInstanceState != null)
        {
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden)
                ft.hide(this);
            else
                ft.show(this);
            ft.commit();
        }
    }

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; ButterKnife then binds the subclass's
        // annotated fields to this view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewCreated = true;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void showToast(String message)
    {
        if(message == null)
        {
            return;
        }

        ToastUtils2.show(message);
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy()
    {
        unsubscribe();
        super.onDestroy();
    }

    /**
     * fragment 显示或隐藏时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if (!hidden)
        {
            // When shown, Glide requests resume and the lazy load is tried; when hidden, requests
            // are paused.
            Glide.with(this).resumeRequests();
            tryLazyLoad();
        } else
            Glide.with(this).pauseRequests();
    }

    /**
     * 保存隐藏状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    /**
     * 加载对话框
     *
     * @param message 对话框上显示的简单信息
     */
    public void showLoading(String message)
    {
        // Width and height 0 select the dialog's default size.
        showLoadingDialog(message, 0, 0);
    }

    /**
     * 指定加载对话框大小信息
     */
    public void showLoadingDialog(String message, int loadingWidth, int loadingHeight)
    {
        // Does nothing when detached; the dialog is created once, its message replaced on every
        // call, and a custom size used only when both sizes are nonzero, e.g. (300, 0) falls back
        // to show().
        if(isAdded() && getActivity() != null)
        {
            if(loadingDialog == null)
            {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setMessage(message);
            if(!loadingDialog.isShowing())
            {
                if(loadingWidth != 0 && loadingHeight != 0){
                    loadingDialog.show(loadingWidth,loadingHeight);
                }
                else{
                    loadingDialog.show();
                }
            }
        }
    }

    public final void tryLazyLoad(){
        // onLazyLoad runs only when the fragment is marked visible, its view exists and it has not
        // run yet; hasLazyLoaded is set afterwards.
        if(this.getUserVisibleHint()&&viewCreated&&!hasLazyLoaded){
            onLazyLoad();
            hasLazyLoaded = true;
        }
    }

    public void onLazyLoad(){
        //Override this
    }

}
