/*
 * Builds one page of the push-message list: it inflates its layout, binds the views, and wires a
 * PushMessagePresenter, a header/footer adapter over the presenter's items and a loading footer
 * into a MaterialRecyclerView. Page requests are forwarded to the presenter through loadPageRange.
 * Results come back through setRect and setScale, which update the adapter, the footer, the list's
 * load state and the empty-state tip. Tapping a message marks it read and opens a screen chosen
 * from its push type and the ids it carries.
 */
package com.elrebex.note.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.PushMessageModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.activity.CommentDetailActivity;
import com.elrebex.note.activity.WelraRexDetailActivity;
import com.elrebex.note.activity.DynamicDetailActivity;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.activity.WebViewActivity;
import com.elrebex.note.ui.base.FooterLoadingView;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.common.Navigator;
import app.diary.presenter.PushMessagePresenter;
import app.net.api.DataLoadListener;
import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.LayoutView;

public abstract class BaseMessagePager implements LayoutView, ModelListAdapter.ItemEventListener, DataLoadListener {
    @BindView(R.id.rv_message)
    public MaterialRecyclerView mRvMessage;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_tip_container)
    public View mEmptyTipContainer;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    /**
     * Handed to the presenter in initViews through bindView. It is assigned before initViews runs,
     * so the presenter receives the constructor's value.
     */
    public int pageType;
    public Context context;
    public PushMessagePresenter presenter;
    /**
     * Built over presenter.getItems(); later code only notifies it of changes and never gives it
     * new data.
     */
    public HeaderFooterAdapter2 adapter;
    public FooterLoadingView footerView;
    public View rootView;

    public BaseMessagePager(Context context, int pageType) {
        this.pageType = pageType;
        this.context = context;

        // The layout is inflated with no parent, so the caller has to attach getRootView() itself.
        // Binding must follow inflation and come before initViews, which uses every bound field.
        rootView = LayoutInflater.from(context).inflate(R.layout.pager_app_message, null);
        ButterKnife.bind(this, rootView);
        initViews();
    }

    @Override
    public void loadPageRange(int typeIndex, int pageIndex) {
        presenter.loadMessages(typeIndex, pageIndex);
    }

    @Override
    public void setScale(int value) {
        mRvMessage.finishLoad(value);
    }

    @Override
    public void setRect(int typeIndex, int positionStart, int itemCount, boolean isLoadDone) {
        // A typeIndex of 1 redraws every row; any other value announces only the inserted range.
        // For example, positionStart 20 and itemCount 10 announces rows 20 to 29.
        if (typeIndex == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        // 设置底部加载是否完毕
        footerView.setLoadDone(isLoadDone);

        mRvMessage.finishLoadAtPage(typeIndex, isLoadDone);

        // The empty tip replaces the list only once loading is done and the presenter holds no
        // items. While loading is not done, visibility is left as it was.
        if (isLoadDone) {
            if (presenter.getItems().isEmpty()) {
                mEmptyTipContainer.setVisibility(View.VISIBLE);
                mRvMessage.setVisibility(View.GONE);
            } else {
                mEmptyTipContainer.setVisibility(View.GONE);
                mRvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The presenter must exist and be bound before the adapter reads its items, and the adapter
     * and layout manager must be set before refresh() is called. Because this runs inside the
     * constructor, getEmptyTip is called before any subclass fields are initialised.
     */
    public final void initViews() {
        presenter = new PushMessagePresenter();
        presenter.bindView(this, pageType);

        mRvMessage.setMaterialPageApiListener(this);
        adapter = new HeaderFooterAdapter2(presenter.getItems());
        footerView = new FooterLoadingView(context);
        adapter.setFooterView(footerView);
        adapter.setItemEventListener(this);
        mRvMessage.setLayoutManager(new LinearLayoutManager(context));
        mRvMessage.setAdapter(adapter);
        mRefreshLayout.setEnableLoadMore(true);

        mRvMessage.refresh();

        mTvTip.setText(getEmptyTip());
    }

    @Override
    public void onItemEventNotify(String eventType, View view, IModel model, int position) {
        // Any other model type, and null, is ignored without marking anything read.
        if (!(model instanceof PushMessageModel)) {
            return;
        }

        PushMessageModel messageModel = (PushMessageModel) model;
        int pushType = messageModel.getPushType();
        long diaryId = messageModel.getDiaryId();
        long welraRexId = messageModel.getWelraRexId();
        long dynamicId = messageModel.getUserShareId();

        // Only the tapped row is redrawn, and only the first time an unread message is opened.
        if (!messageModel.isHasRead()) {
            messageModel.setHasRead(true);
            adapter.notifyItemChanged(position);
        }

        // 评论 - 7
        if (pushType == 7) {
            Intent intent = new Intent(context, CommentDetailActivity.class);

            // A diary-book id takes precedence over a dynamic id, and with neither the comment is
            // treated as a diary comment. For example, welraRexId 0 and dynamicId 42 gives
            // "dynamic".
            if (welraRexId > 0) {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary_book");
            } else if (dynamicId > 0) {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "dynamic");
            } else {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary");
            }

            CommentModel commentModel = messageModel.getDiscuss();
            // Without a discuss model, the comment detail opens with only its type and the
            // notification flag.
            if (commentModel != null) {
                intent.putExtra("EXTRA_COMMENT_ID", commentModel.getParentDiscussId());
                intent.putExtra("EXTRA_REPLY_ID", commentModel.getDiscussId());
            }
            intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
            context.startActivity(intent);
        } else if (pushType == 6) { // 跳转web页面 - 6
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("KEY_URL", messageModel.getTargetUrl());
            intent.putExtra("KEY_SHOW_BACK", true);
            context.startActivity(intent);
        } else if (pushType == 3) {          // 打开用户主页 - 3
            UserInfo fromUser = messageModel.getFromUser();
            // A message with no sender opens nothing, although it has already been marked read.
            if (fromUser != null) {
                Navigator.openUserHome(context, fromUser);
            }
        } else if (pushType == 10) {          // vip - 10
            Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
            context.startActivity(intent);
        } else { // 以上都不是，则按日记本、动态、日记跳转
            // Any other push type uses the same precedence as comments: diary book, then dynamic,
            // then diary. The diary id is passed even when it is 0.
            if (welraRexId > 0) {
                // 是日记本id则跳转到日记本详情
                Intent intent = new Intent(context, WelraRexDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexId);
                context.startActivity(intent);
            } else if (dynamicId > 0) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("EXTRA_DYNAMIC_ID", dynamicId);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, NewDiaryDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_ID", diaryId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The default text placed in mTvTip; subclasses override it to change the tip. The override
     * runs during construction, so it must not depend on subclass fields.
     */
    public String getEmptyTip() {
        return "小伙伴还没有call你哦！";
    }
}
