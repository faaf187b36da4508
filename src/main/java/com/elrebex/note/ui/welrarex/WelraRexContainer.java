/*
 * Shows the notebook collection in a RelativeLayout in one of two forms: a horizontal pager of
 * covers or a scrolling list. The form is chosen once, at construction, from a stored boolean
 * preference. Before adding one form's view, the code detaches the other form and any earlier
 * parent of the new view, so no child view is added while it still has a parent. The list is
 * created lazily and reloaded each time it is shown. It reports load status back here through
 * ProgressView, where a trailing add entry is appended to its items. The container's height
 * follows the form: full height for the list, an externally supplied pixel height for the pager.
 */
package com.elrebex.note.ui.welrarex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.AddWelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.activity.WelraRexActivity;
import com.elrebex.note.activity.WelraRexSettingActivity;

import app.note.adapter.ModelListAdapter;
import app.ui.contract.ProgressView;
import app.common.Navigator;
import app.welrarex.pager.WelraRexSelectPager;
import app.prefs.Preferences;
import app.user.UserManager;

import java.util.List;

public class WelraRexContainer extends RelativeLayout implements ProgressView {
    /**
     * True when the list form was chosen; within this class it is assigned only in initView.
     */
    public boolean mListLayout;
    public WelraRexViewPager mPager;
    public WelraRexSelectPager mBookListView;
    /**
     * Pixel height used in pager mode by updateLayoutHeight; it stays 0 until setPagerLayoutHeight
     * is called.
     */
    public int mPagerLayoutHeight;

    public WelraRexContainer(@NonNull Context context) {
        super(context);
        initView();
    }

    public WelraRexContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // When the preference has never been stored, the default false selects the pager.
        mListLayout = Preferences.getBoolean2("PREF_DIARY_BOOK_LIST_LAYOUT", false);
        if (mListLayout) {
            showListView();
        } else {
            showPagerView();
        }
    }

    public boolean isListLayout() {
        return mListLayout;
    }

    public final void showListView() {
        // Built once and reused; the load listener and background color are set only on this first
        // creation.
        if (mBookListView == null) {
            mBookListView = new WelraRexSelectPager(getContext(), false);
            mBookListView.setLoadListener(this);
            mBookListView.getRecyclerView().setBackgroundColor(Color.parseColor("#fafafa"));
        }

        // Each time the list is shown, it starts again at the top.
        mBookListView.getRecyclerView().scrollToPosition(0);

        // The pager is removed first so the two forms are never attached together.
        if (mPager != null && mPager.getParent() != null) {
            ((ViewGroup) mPager.getParent()).removeView(mPager);
        }

        View contentView = mBookListView.getContentView();
        // addView would throw if the content view still had a parent, so it is detached from any
        // earlier one first.
        if (contentView.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 刷新数据
        mBookListView.reload();
        // Every call installs a fresh listener that replaces the previous one. Every event from a
        // logged-out user goes to the login page before its key is looked at.
        mBookListView.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String key, View view, IModel model, int position) {
                if (!UserManager.getInstance().isLogin()) {
                    Navigator.openUserPage(getContext(), false);
                    return;
                }


                if ("click".equals(key)) {
                    if (model instanceof WelraRexModel) {
                        WelraRexModel item = (WelraRexModel)model;
                        // 进入系统笔记本时，不处理点击事件
                        if (item.isLocalBook) {
                            return;
                        }

                        Intent intent = new Intent(getContext(), WelraRexActivity.class);
                        intent.putExtra("EXTRA_DIARY_BOOK_ID", item.getWelraRexId());
                        getContext().startActivity(intent);
                    } else if (model instanceof AddWelraRexModel) {
                        Intent intent = new Intent(getContext(), WelraRexSettingActivity.class);
                        getContext().startActivity(intent);
                    }

                } else if ("diary_book_setting".equals(key)) {
                    if (!(model instanceof WelraRexModel)) {
                        return;
                    }

                    // 本地的笔记本不允许修改
                    if (((WelraRexModel) model).isLocalBook) {
                        return;
                    }

                    Intent intent = new Intent(getContext(), WelraRexSettingActivity.class);
                    intent.putExtra("EXTRA_DIARY_BOOK_MODEL", model);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public final void showPagerView() {
        if (mPager == null) {
            mPager = new WelraRexViewPager(getContext());
        }

        if (mBookListView != null) {
            View contentView = mBookListView.getContentView();
            if (contentView != null && contentView.getParent() != null) {
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
        }

        if (mPager.getParent() != null) {
            ((ViewGroup)mPager.getParent()).removeView(mPager);
        }

        addView(mPager);
    }

    @Override
    public void onLoadFailed(int progress) {

    }

    @Override
    public void showStatus(int status, boolean empty) {
        // Reached through the load listener registered in showListView, which is where
        // mBookListView is created.
        List<IModel> list = mBookListView.getItems();

        // 删除旧的新建按钮
        for (IModel model : list) {
            // At most one type-2 entry is removed; the break ends the loop right after the
            // removal, before the for-each iterator is used again.
            if (model instanceof WelraRexModel && ((WelraRexModel) model).getWelraRexType() == 2) {
                list.remove(model);
                break;
            }
        }

        // 增加新建按钮
        list.add(new AddWelraRexModel());
    }

    public void updateLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // When no params are assigned yet, new LinearLayout params are made; only their height is
        // then set by mode.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        if (isListLayout()) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Example: after setPagerLayoutHeight(600) the container is 600 px tall in pager mode;
            // before any call it is 0.
            layoutParams.height = mPagerLayoutHeight;
        }

        setLayoutParams(layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Stores the height and reapplies the layout at once; in list mode the height still ends up as
     * MATCH_PARENT.
     */
    public void setPagerLayoutHeight(int height) {
        mPagerLayoutHeight = height;
        updateLayoutHeight();
    }
}
