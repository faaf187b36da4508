/*
 * Shows a single diary book's detail screen: a paged list of its items and comments, a title bar,
 * and a bottom tool bar with like, comment and play buttons. Setup reads a model or an id from the
 * intent. When only the id is known, it fetches the model through WelraRexPresenter, then binds
 * the title, the adapter and the scroll animation. The presenter owns the item list that the
 * adapter renders, so each insert or removal there is followed here by a matching adapter
 * notification and a footer refresh. Like and comment badges are set from diary attributes and
 * adjusted locally as comments are added or removed.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.base.FooterLoadingView;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.ui.contract.WelraRexView2;
import app.ui.contract.SimpleMessageView;
import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import app.net.api.DataLoadListener;
import app.diary.presenter.WelraRexPresenter;
import app.diary.presenter.WelraRexActionPresenter;
import app.diary.presenter.ScrollBarAnimator;
import app.common.Navigator;
import app.welrarex.shareboard.WelraRexShareBoard;
import app.user.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelraRexDetailActivity extends BaseActivity implements WelraRexView2, SimpleMessageView, DataLoadListener, ModelListAdapter.ItemEventListener {
    @BindView(R.id.title_bar)
    public View mTitleBar;
    @BindView(R.id.bottom_tool_bar)
    public View mBottomToolBar;
    @BindView(R.id.rv_diary_book_detail)
    public MaterialRecyclerView mRvWelraRexDetail;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_like)
    public BadgeImageView mIvLike;
    @BindView(R.id.iv_comment)
    public BadgeImageView mIvComment;
    @BindView(R.id.container)
    public View mContainer;

    /**
     * Owns the item list shown by the adapter; it is created in initData before any other step
     * uses it.
     */
    public WelraRexPresenter presenter;
    public WelraRexModel welraRexModel;
    public FooterLoadingView footerLoadingView;
    public View footerView;
    /**
     * Handles share-board actions; it is created only in bindData, so it is null until a model has
     * been bound.
     */
    public WelraRexActionPresenter detailHelper;
    /**
     * Zero means no id was supplied, and initData treats it that way.
     */
    public long welraRexId;
    public HeaderFooterAdapter2 adapter;

    @Override
    public void initData() {
        super.initData();
        // setContentView must come before ButterKnife.bind, which looks up views in the inflated
        // layout.
        setContentView(2131492916);
        ButterKnife.bind(this);
        presenter = new WelraRexPresenter(this);

        readIntentArgs();

        // A full model from the intent is bound at once. A bare id starts a fetch that ends in
        // showWelraRex. If there is neither, the screen shows an error toast and closes.
        if (welraRexModel != null) {
            bindData();
        } else if (welraRexId != 0) {
            presenter.loadWelraRex(welraRexId);
        } else {
            ToastUtils2.showToast("参数错误");
            finish();
        }
    }

    /**
     * Treats the keyboard as shown when the decor height minus the navigation bar height is larger
     * than the visible frame height. For example, 2000 - 100 - 1900 = 0 gives false, while a
     * visible frame of 1200 gives 700 and true.
     */
    public final boolean isKeyboardShowing() {
        Rect r = new Rect();

        View decorView = getWindow().getDecorView();

        decorView.getWindowVisibleDisplayFrame(r);

        int screenHeight = decorView.getHeight();

        int heightDifference = screenHeight - ScreenUtils.getNavigationBarHeight() - r.height();

        return heightDifference > 0;
    }

    /**
     * Returns zero when the keyboard is hidden, otherwise the height reported by ScreenUtils
     * rather than the measured difference.
     */
    public final int getKeyboardHeight() {
        if (isKeyboardShowing()) {
            return ScreenUtils.getSoftKeyboardHeight(this);
        }

        return 0;
    }

    @Override
    public void showWelraRex(WelraRexModel welraRexModel) {
        if (welraRexModel == null) {
            ToastUtils2.showToast("获取数据失败");
            finish();
            return;
        }

        this.welraRexModel = welraRexModel;

        bindData();
        presenter.loadDiaryAttr();
    }

    @Override
    public void showMessage(String message) {
        showTipDialog(message);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
    }

    @Override
    public void setPageBounds(int start, int end, int allCountChange, boolean isHasMore) {
        adapter.notifyItemRangeInserted(end, allCountChange);
        mRvWelraRexDetail.finishLoadAtPage(start, isHasMore);
        refreshFooter();
    }

    @Override
    public void selectPage(int page) {
        mRvWelraRexDetail.finishLoad(page);
    }

    @Override
    public void loadComments(int pageNumber, int pageCount) {
        presenter.loadComments(welraRexModel.getWelraRexId(), pageNumber, pageCount);
    }

    @Override
    public void showModelDialog(String response, IModel modelResult) {
        int commentPosition = presenter.getCommentPosition();

        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("data");

            if (modelResult instanceof CommentModel) {
                ReplyCommentModel replyCommentModel = new Gson().fromJson(data, ReplyCommentModel.class);

                List<ReplyCommentModel> replyCommentModels = ((CommentModel) modelResult).getReplyList();

                if (replyCommentModels == null) {
                    replyCommentModels = new ArrayList<>();
                    ((CommentModel) modelResult).setReplyList(replyCommentModels);
                }

                ((CommentModel) modelResult).setReplyNum(((CommentModel) modelResult).getReplyNum() + 1);

                replyCommentModels.add(0, replyCommentModel);
                adapter.notifyDataSetChanged();
            } else if (modelResult instanceof WelraRexModel) {
                CommentModel commentModel = new Gson().fromJson(data, CommentModel.class);
                // The presenter list and the adapter change together, insertion first, so the
                // adapter's count stays in step with the list.
                presenter.getItems().add(commentPosition, commentModel);
                adapter.notifyItemInserted(commentPosition);

                mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() + 1);
                refreshFooter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run only after welraRexModel is set: the title reads it, and the presenter receives it
     * before initAdapter builds the adapter over the presenter's item list.
     */
    public final void bindData() {
        bindTitle();

        presenter.setWelraRex(welraRexModel);
        detailHelper = new WelraRexActionPresenter(this, this);

        initAdapter();
        // Links the bottom tool bar and the title bar to the list's scrolling.
        new ScrollBarAnimator().bind(mBottomToolBar, mTitleBar, mRvWelraRexDetail);
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.iv_more)
    public void clickMore() {
        ShareBoard shareBoard = new WelraRexShareBoard(this, welraRexModel);
        shareBoard.setListener(new ShareBoard.OnShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel shareBoardItemModel) {
                if (shareBoardItemModel.isShareItem()) {
                    detailHelper.shareWelraRexByIndex(shareBoardItemModel.type, welraRexModel);
                    return;
                }

                switch (shareBoardItemModel.type) {
                    case 7:
                        detailHelper.copyBookLink(welraRexModel);
                        break;
                    case 9:
                        detailHelper.submitWelraRex(welraRexModel);
                        break;
                    case 13:
                        detailHelper.hideWelraRex(welraRexModel);
                        break;
                    case 11:
                        Navigator.openWebView(WelraRexDetailActivity.this, welraRexId);
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        shareBoard.show();
    }

    @OnClick(R.id.iv_open)
    public void clickOpen() {
        // 打开日记本
        if (welraRexModel == null)
            return;

        Intent intent = null;
        // The owner gets their own book screen. Anyone else gets the screen for others' books,
        // which also receives a one-element list holding this book; both screens get the id and
        // the model.
        boolean isSelfWelraRex = UserManager.getInstance().isSelf(welraRexModel.getUser());
        if (isSelfWelraRex) {
            // 个人日记本
            intent = new Intent(WelraRexDetailActivity.this, WelraRexActivity.class);
        } else {
            intent = new Intent(WelraRexDetailActivity.this, OthersWelraRexActivity.class);

            List<WelraRexModel> welraRexList = new ArrayList<>();
            welraRexList.add(welraRexModel);

            intent.putExtra("EXTRA_DIARY_BOOK_LIST", (Serializable) welraRexList);
        }

        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexModel.getWelraRexId());
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", welraRexModel);
        startActivity(intent);
    }

    @OnClick(R.id.iv_play)
    public void clickPlay() {
        if (welraRexModel == null)
            return;

        Navigator.openWelraRex(this, welraRexModel);
    }

    @OnClick(R.id.iv_like)
    public void clickLike() {
        // The badge is not changed here; setLoading and showDiaryAttr update it.
        presenter.playLikeAnimation(mIvLike);
        presenter.loadLikeStatus();
    }

    @OnClick(R.id.iv_comment)
    public void clickComment() {
        // Users who are not logged in are sent to the user page instead of the comment input.
        if (UserManager.getInstance().isLogin()) {
            presenter.showCommentInput(welraRexModel);
        } else {
            Navigator.openUserPage(WelraRexDetailActivity.this, false);
        }
    }

    @Override
    public void refreshItem(IModel model, int position) {
        adapter.notifyItemRemoved(position);
        if (model instanceof CommentModel) {
            mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() - 1 - ((CommentModel) model).getReplyNum());
        }

        refreshFooter();
    }

    public final void bindTitle() {
        mTvTitle.setText(welraRexModel.getWelraRexTitle());
    }

    public final void readIntentArgs() {
        // A serialized model takes priority and supplies the id; otherwise the id extra is read
        // with a default of zero.
        Intent intent = getIntent();
        welraRexModel = (WelraRexModel) intent.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");

        if (welraRexModel != null) {
            welraRexId = welraRexModel.getWelraRexId();
        } else {
            welraRexId = intent.getLongExtra("EXTRA_DIARY_BOOK_ID", 0L);
        }
    }

    public final void initAdapter() {
        // The adapter wraps the presenter's own list, so presenter changes appear after a notify
        // call. refresh() runs only once the adapter, layout manager and paging listener are in
        // place.
        adapter = new HeaderFooterAdapter2(presenter.getItems());

        adapter.setItemEventListener(this);
        mRvWelraRexDetail.setAdapter(adapter);

        mRvWelraRexDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvWelraRexDetail.setMaterialPageApiListener(this);

        refreshFooter();
        initItemDecoration();
        mRvWelraRexDetail.refresh();
    }

    public final void initItemDecoration() {
        mRvWelraRexDetail.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item is pushed down by the title bar height, and the last gets 47dp of
                // bottom space; a lone item gets both.
                int position = parent.getChildAdapterPosition(view);

                outRect.set(0,
                        position == 0 ? getResources().getDimensionPixelSize(R.dimen.common_title_bar_height) : 0,
                        0,
                        position == state.getItemCount() - 1 ? ScreenUtils.dp2px(47.0f) : 0);
            }
        });
    }

    public final void refreshFooter() {
        // A fully loaded list shows the static footer; otherwise a FooterLoadingView shows, with
        // its done state taken from isAllLoaded. Both footers are created once and reused, and
        // onItemEventNotify compares clicks against the static one.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(2131493184, mRvWelraRexDetail, false);
        }
        adapter.setFooterView(footerView);

        if (presenter.isFullyLoaded()) {
            if (footerView == null) {
                footerView = LayoutInflater.from(this).inflate(2131493184, mRvWelraRexDetail, false);
            }

            adapter.setFooterView(footerView);
        } else {
            if (footerLoadingView == null) {
                footerLoadingView = new FooterLoadingView(this);
            }

            boolean isAllLoaded = presenter.isAllLoaded();
            footerLoadingView.setLoadDone(isAllLoaded);
            adapter.setFooterView(footerLoadingView);
        }
    }

    @Override
    public View getAnchorView() {
        return mContainer;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (mIvLike.isSelected() == isLoading) {
            return;
        }

        mIvLike.setSelected(isLoading);
        mIvLike.setBadgeNumber(mIvLike.isSelected() ? mIvLike.getBadgeNumber() + 1 : mIvLike.getBadgeNumber() - 1);
    }

    @Override
    public void onLikeStatusFailed() {
        ToastUtils2.showToast("操作失败");
    }

    @Override
    public void showDiaryAttr(DiaryAttrModel diaryAttrModel) {
        mIvLike.setSelected(diaryAttrModel.isLike());
        mIvLike.setBadgeNumber(diaryAttrModel.getLikeNum());
        mIvComment.setBadgeNumber(diaryAttrModel.getDiscussNum());

        List<IModel> items = presenter.getItems();
        for (int i = 0; i < items.size(); i++){
            IModel iModel = items.get(i);
            if (iModel instanceof UserInfo){
                ((UserInfo) iModel).setFollowStatus(diaryAttrModel.isFollow() ? 1 : 0);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1019) {
            if (resultCode == RESULT_OK && data != null) {
                CommentModel tempModel = (CommentModel) data.getSerializableExtra("EXTRA_COMMENT_MODEL");

                int commentItemPosition = -1;
                if (tempModel != null) {
                    commentItemPosition = presenter.indexOfComment(tempModel.getDiscussId());
                }

                CommentModel commentModel = null;
                if (commentItemPosition >= 0 && commentItemPosition < presenter.getItems().size()) {
                    IModel item = presenter.getItems().get(commentItemPosition);
                    if (item instanceof CommentModel) {
                        commentModel = (CommentModel) item;
                    }
                }

                if (commentModel != null) {
                    commentModel.setReplyNum(tempModel.getReplyNum());
                    commentModel.setReplyList(tempModel.getReplyList());
                    adapter.notifyItemChanged(commentItemPosition);
                }
            }
        }

        // Every result, whatever its request code, is also passed to UMShareAPI so share flows can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter's subscriptions once the screen is destroyed.
        presenter.unsubscribeAll();
    }

    @Override
    public void onItemEventNotify(String tag, View parentView, IModel model, int position) {
        if (model instanceof CommentModel) {
            if ("click".equals(tag)) {
                View replyView = parentView.findViewById(R.id.comment_content);
                int inputOffset = getResources().getDimensionPixelSize(R.dimen.item_comment_reply_margin_top);
                // Visible list height minus the item's top, the reply content height and the reply
                // margin; for example, 1800 - 600 - 200 - 30 = 970.
                int replyTop = (int) (mRvWelraRexDetail.computeVerticalScrollExtent() - parentView.getY() - replyView.getHeight() - inputOffset);
                presenter.setKeyboardOffset(getKeyboardHeight());
                presenter.setInputOffset(replyTop);
                presenter.showMoreMenu(model, UserManager.getInstance().isSelf(welraRexModel.getUser()));
            } else if ("all_reply_click".equals(tag)) {
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("EXTRA_CONTENT_OWNER", UserManager.getInstance().isSelf(welraRexModel.getUser()));
                intent.putExtra("EXTRA_COMMENT_MODEL", model);
                startActivityForResult(intent, 1019);
            }
        } else if (model instanceof UserInfo) {
            Navigator.openUserHome(this, (UserInfo) model);
        } else if (TextUtils.equals("footer_click", tag)) {
            if (parentView == this.footerView) {
                clickComment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests like, comment and follow data again on each resume.
        presenter.loadDiaryAttr();
    }
}
