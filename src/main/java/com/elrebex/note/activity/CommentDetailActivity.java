package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.google.gson.Gson;

import app.common.Navigator;
import app.diary.presenter.CommentListPresenter;
import app.diary.presenter.CommentReplyPresenter;
import app.diary.presenter.ReplyListPresenter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.net.api.DataLoadListener;
import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.ActivityView;
import app.user.UserManager;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情: 一条评论及其全部回复, 可回复、删除、举报.
 * 入参: EXTRA_COMMENT_MODEL 或 EXTRA_COMMENT_ID (消息中心), EXTRA_REPLY_ID (要定位的回复),
 * EXTRA_CONTENT_OWNER (是否内容作者, 可删任意回复), EXTRA_COMMENT_DETAIL_TYPE (diary / diary_book / dynamic).
 * 返回 (requestCode 1019): EXTRA_COMMENT_MODEL, 带最新的回复数和回复列表.
 */
public class CommentDetailActivity extends BaseActivity implements ActivityView, DataLoadListener, ModelListAdapter.ItemEventListener {
    public MaterialRecyclerView mRvComment;
    public View mContainer;

    public CommentListPresenter presenter;
    public HeaderFooterAdapter2 adapter;
    public CommentModel commentModel;
    public boolean isContentOwner;
    public String detailType;
    public long replyId;

    @Override
    public void initData() {
        super.initData();
        setContentView(R.layout.activity_comment_detail);
        mContainer = findViewById(R.id.container);
        mRvComment = findViewById(R.id.recycler_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickReply();
            }
        });

        Intent intent = getIntent();
        isContentOwner = intent.getBooleanExtra("EXTRA_CONTENT_OWNER", false);
        detailType = intent.getStringExtra("EXTRA_COMMENT_DETAIL_TYPE");
        replyId = intent.getLongExtra("EXTRA_REPLY_ID", 0L);
        CommentModel model = (CommentModel) intent.getSerializableExtra("EXTRA_COMMENT_MODEL");
        long commentId = intent.getLongExtra("EXTRA_COMMENT_ID", 0L);

        if (model != null) {
            showComment(model);
        } else if (commentId != 0) {
            loadComment(commentId);
        } else {
            ToastUtils2.showToast("参数错误");
            finish();
        }
    }

    public final void loadComment(long commentId) {
        addSubscription(ApiClient.getInstance().getComment(commentId)
                .subscribe(new ApiSubscriber<BaseResponse<CommentModel>>() {
                    @Override
                    public void onNext(BaseResponse<CommentModel> response) {
                        if (response == null || !response.isSucceed() || response.getData() == null) {
                            onError(new Throwable("response error"));
                            return;
                        }
                        showComment(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showToast("评论不存在或已删除");
                        finish();
                    }
                }));
    }

    public final void showComment(CommentModel model) {
        commentModel = model;
        commentModel.setInCommentDetail(true);

        if (TextUtils.isEmpty(detailType)) {
            if (model.getWelraRexId() > 0) {
                detailType = "diary_book";
            } else if (model.getUserShareId() > 0) {
                detailType = "dynamic";
            } else {
                detailType = "diary";
            }
        }

        // 日记本、动态、手帐的回复各走各的接口
        if ("diary_book".equals(detailType)) {
            presenter = new ReplyListPresenter(this);
        } else if ("dynamic".equals(detailType)) {
            presenter = new CommentReplyPresenter(this);
        } else {
            presenter = new CommentListPresenter(this);
        }
        presenter.setComment(commentModel);

        adapter = new HeaderFooterAdapter2(presenter.getItems());
        adapter.setItemEventListener(this);
        mRvComment.setAdapter(adapter);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.setMaterialPageApiListener(this);
        mRvComment.refresh();
    }

    public final void clickReply() {
        if (commentModel == null) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            presenter.showCommentInput(commentModel);
        } else {
            Navigator.openUserPage(this, false);
        }
    }

    @Override
    public void loadComments(int pageIndex, int pageSize) {
        if (presenter != null) {
            presenter.loadReplies(pageIndex, pageSize);
        }
    }

    @Override
    public void setPageBounds(int pageIndex, int start, int count, boolean reachedEnd) {
        if (pageIndex == 1) {
            adapter.notifyDataSetChanged();
            scrollToReply();
        } else {
            adapter.notifyItemRangeInserted(start, count);
        }
        mRvComment.finishLoadAtPage(pageIndex, reachedEnd);
    }

    // 从消息中心进入时定位到那条回复
    public final void scrollToReply() {
        if (replyId == 0) {
            return;
        }
        List<IModel> items = presenter.getItems();
        for (int i = 0; i < items.size(); i++) {
            IModel item = items.get(i);
            if (item instanceof ReplyCommentModel && ((ReplyCommentModel) item).getDiscussId() == replyId) {
                mRvComment.scrollToPosition(i);
                replyId = 0;
                return;
            }
        }
    }

    @Override
    public void selectPage(int page) {
        mRvComment.finishLoad(page);
    }

    @Override
    public void showModelDialog(String response, IModel model) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("data");
            ReplyCommentModel reply = new Gson().fromJson(data, ReplyCommentModel.class);
            if (reply == null) {
                return;
            }

            List<ReplyCommentModel> replyList = commentModel.getReplyList();
            if (replyList == null) {
                replyList = new ArrayList<>();
                commentModel.setReplyList(replyList);
            }
            replyList.add(0, reply);
            commentModel.setReplyNum(commentModel.getReplyNum() + 1);

            int position = presenter.getCommentPosition();
            presenter.getItems().add(position, reply);
            adapter.notifyItemInserted(position);
            adapter.notifyItemChanged(0);
            mRvComment.scrollToPosition(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshItem(IModel model, int index) {
        adapter.notifyItemRemoved(index);
        if (model instanceof ReplyCommentModel) {
            long id = ((ReplyCommentModel) model).getDiscussId();
            List<ReplyCommentModel> replyList = commentModel.getReplyList();
            if (replyList != null) {
                for (int i = replyList.size() - 1; i >= 0; i--) {
                    if (replyList.get(i).getDiscussId() == id) {
                        replyList.remove(i);
                    }
                }
            }
            commentModel.setReplyNum(Math.max(0, commentModel.getReplyNum() - 1));
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onItemEventNotify(String tag, View parentView, IModel model, int position) {
        if (model instanceof CommentModel || model instanceof ReplyCommentModel) {
            if ("click".equals(tag)) {
                presenter.setInputOffset(0);
                presenter.showMoreMenu(model, isContentOwner);
            } else if ("look_origin_diary_click".equals(tag)) {
                openOrigin();
            }
        } else if (model instanceof UserInfo) {
            Navigator.openUserHome(this, (UserInfo) model);
        }
    }

    // 查看原日记本 / 动态 / 手帐; 从内容详情页进来时返回即是原内容
    public final void openOrigin() {
        if (getIntent().hasExtra("EXTRA_COMMENT_MODEL")) {
            finish();
            return;
        }
        Intent intent;
        if (commentModel.getWelraRexId() > 0) {
            intent = new Intent(this, WelraRexDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", commentModel.getWelraRexId());
        } else if (commentModel.getUserShareId() > 0) {
            intent = new Intent(this, DynamicDetailActivity.class);
            intent.putExtra("EXTRA_DYNAMIC_ID", commentModel.getUserShareId());
        } else {
            intent = new Intent(this, NewDiaryDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_ID", commentModel.getDiaryId());
        }
        startActivity(intent);
    }

    @Override
    public void showMessage(String hint) {
        showTipDialog(hint);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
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
    public void onBackPressed() {
        if (presenter != null && presenter.hideInputWindow()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (commentModel != null) {
            Intent data = new Intent();
            data.putExtra("EXTRA_COMMENT_MODEL", commentModel);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribeAll();
        }
    }
}
