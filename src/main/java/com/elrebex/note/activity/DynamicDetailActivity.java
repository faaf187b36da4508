package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.note.R;
import com.elrebex.note.model.DynamicDetailPhotoModel;
import com.elrebex.note.model.DynamicModel;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.diary.presenter.DynamicDetailPresenter;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.DiaryAttrView;

/**
 * 动态详情: 动态的文字、图片、作者和分页加载的评论; EXTRA_ACTION_COMMENT 打开评论输入, EXTRA_ACTION_SHARE 分享动态链接
 */
public class DynamicDetailActivity extends BaseActivity implements ModelListAdapter.ItemEventListener, DiaryAttrView {

    private static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public ModelListAdapter adapter;
    public DynamicDetailPresenter presenter;
    public int page;
    public boolean loading;
    public boolean ended;

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_dynamic_detail);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new DynamicDetailPresenter(this, getIntent().getLongExtra("EXTRA_DYNAMIC_ID", 0L));
        adapter = new ModelListAdapter(presenter.getItems());
        adapter.setItemEventListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findView(R.id.tv_send).setOnClickListener(v -> {
            if (presenter.getDynamic() != null) {
                presenter.showCommentInput(presenter.getDynamic());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!rv.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    public void loadNextPage() {
        DynamicModel dynamic = presenter.getDynamic();
        if (dynamic == null || loading || ended) {
            return;
        }
        loading = true;
        presenter.loadComments(dynamic.userShareId, page + 1, PAGE_SIZE);
    }

    public void shareDynamic() {
        DynamicModel dynamic = presenter.getDynamic();
        if (dynamic == null || TextUtils.isEmpty(dynamic.shareUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(dynamic.sentence) ? dynamic.shareUrl : dynamic.sentence + " " + dynamic.shareUrl);
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        DynamicModel dynamic = presenter.getDynamic();
        if (model instanceof DynamicModel || model instanceof DynamicDetailPhotoModel) {
            ArrayList<String> urls = dynamic == null ? null : dynamic.getUrlStringList();
            if (urls != null && !urls.isEmpty()) {
                int index = model instanceof DynamicDetailPhotoModel ? Math.max(0, urls.indexOf(((DynamicDetailPhotoModel) model).imgUrl)) : 0;
                PhotoViewActivity.openPhotoViewer(this, null, index, urls);
            }
        } else if (model instanceof CommentModel || model instanceof ReplyCommentModel) {
            if (TextUtils.equals("more", event)) {
                presenter.showMoreMenu(model, presenter.isOwnComment(model));
            } else {
                presenter.showCommentInput(model);
            }
        }
    }

    @Override
    public void showAttr(DiaryAttrModel model) {
        DynamicModel dynamic = presenter.getDynamic();
        if (model != null && dynamic != null) {
            dynamic.likeNum = model.getLikeNum();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAttrEditable(boolean isEditable) {
    }

    // 动态加载完成 (presenter.bindDynamic): 刷新列表, 加载评论和附加信息, 执行来源页要求的动作
    @Override
    public void dismissAttr() {
        adapter.notifyDataSetChanged();
        page = 0;
        ended = false;
        loading = false;
        loadNextPage();
        presenter.loadAttrs();
        presenter.loadFollowState();
        if (presenter.getDynamic() != null) {
            if (getIntent().getBooleanExtra("EXTRA_ACTION_COMMENT", false)) {
                presenter.showCommentInput(presenter.getDynamic());
            } else if (getIntent().getBooleanExtra("EXTRA_ACTION_SHARE", false)) {
                shareDynamic();
            }
        }
    }

    @Override
    public void setPageBounds(int index, int first, int count, boolean empty) {
        loading = false;
        page = index;
        ended = empty || count < PAGE_SIZE;
        adapter.notifyItemRangeInserted(first, count);
    }

    @Override
    public void selectPage(int page) {
        loading = false;
    }

    // 评论发出后的应答: 回复加到所回复的评论下, 新评论插到评论区最前
    @Override
    public void showModelDialog(String response, IModel model) {
        try {
            String data = new JSONObject(response).getString("data");
            if (model instanceof CommentModel) {
                CommentModel comment = (CommentModel) model;
                List<ReplyCommentModel> replies = comment.getReplyList();
                if (replies == null) {
                    replies = new ArrayList<>();
                    comment.setReplyList(replies);
                }
                comment.setReplyNum(comment.getReplyNum() + 1);
                replies.add(0, new Gson().fromJson(data, ReplyCommentModel.class));
                adapter.notifyDataSetChanged();
            } else if (model instanceof DynamicModel) {
                int position = presenter.getCommentPosition();
                presenter.getItems().add(position, new Gson().fromJson(data, CommentModel.class));
                adapter.notifyItemInserted(position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getAnchorView() {
        return recyclerView;
    }

    @Override
    public void refreshItem(IModel model, int index) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return this;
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
    public void onBackPressed() {
        if (!presenter.hideInputWindow()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        presenter.unsubscribeAll();
        super.onDestroy();
    }
}
