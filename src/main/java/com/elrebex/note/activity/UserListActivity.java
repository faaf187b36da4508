/*
 * Shows a paged list of users: the people a user follows when the list type is 0, or that user's
 * fans for any other type. The MaterialRecyclerView requests pages through onLoadPage, which picks
 * the matching API call. Each response replaces or extends userList, notifies the adapter and
 * shows the server's total count in the title. Tapping a user opens that user's home page.
 */
package com.elrebex.note.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import app.note.adapter.ModelListAdapter;
import app.note.adapter.HeaderFooterAdapter2;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.net.api.DataLoadListener;
import app.common.Navigator;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseActivity implements DataLoadListener, ModelListAdapter.ItemEventListener {

    @BindView(R.id.mRv_user)
    MaterialRecyclerView mRvUser;
    @BindView(R.id.mTv_title)
    TextView mTvTitle;

    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<IModel> userList = new ArrayList<>();
    private HeaderFooterAdapter2 userAdapter;

    private long userId;

    /**
     * Starts at Integer.MAX_VALUE so the first page always clears the list. Any page number not
     * above the last loaded one counts as a restart; for example, after pages 1 to 3, a refresh
     * asking for page 1 clears the list first.
     */
    private int loadedPageNo = Integer.MAX_VALUE;

    private int listType = 0;   // 0:关注用户列表   1:粉丝列表

    @Override
    public void initViews() {
        // Falls back to the signed-in user's id when the extra is missing or 0. If the id is still
        // 0, no load is started.
        userId = getIntent().getLongExtra("EXTRA_USER_ID", 0);
        if (userId == 0) {
            userId = UserManager.getInstance().getUserId();
        }
        if (userId == 0) {
            return;
        }

        mRvUser.refresh();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_user_list);
        ButterKnife.bind(this);
        // Keeps the default of 0, the followed-users list, when the extra is absent.
        listType = getIntent().getIntExtra("EXTRA_USER_LIST_TYPE", listType);

        mRvUser.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new HeaderFooterAdapter2(userList);
        userAdapter.setItemEventListener(this);
        mRvUser.setAdapter(userAdapter);
        mRvUser.setMaterialPageApiListener(this);
    }

    @OnClick
    public void clickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadPage(int pageNo, int pageSize) {
        if (listType == 0) {
            loadFollowPage(pageNo, pageSize);
        } else {
            loadFansPage(pageNo, pageSize);
        }
    }

    /**
     * Fans come from getUsers. On error, finishLoad ends the loading state without changing the
     * list.
     */
    private void loadFansPage(int pageNo, int pageSize) {
        addSubscription(ApiClient.getInstance().getUsers(userId, pageNo, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<UserInfo>>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mRvUser.finishLoad(pageNo);
            }

            @Override
            public void onNext(BaseResponse<List<UserInfo>> response) {
                if (pageNo <= loadedPageNo) {
                    userList.clear();
                }
                loadedPageNo = pageNo;
                userList.addAll(response.getData());
                userAdapter.notifyDataSetChanged();
                // The list is complete once its size equals the server total. For example, a total
                // of 45 with a page size of 20 is reached after page 3.
                boolean allLoaded = response.getTotalNum() == userList.size();
                mRvUser.finishLoadAtPage(pageNo, allLoaded);
                mTvTitle.setText(String.format("%s个粉丝", response.getTotalNum()));
            }
        }));
    }

    /**
     * Followed users come from getUserList and follow the same clear-or-append rule as the fans
     * list.
     */
    private void loadFollowPage(int pageNo, int pageSize) {
        addSubscription(ApiClient.getInstance().getUserList(userId, pageNo, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<UserInfo>>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mRvUser.finishLoad(pageNo);
            }

            @Override
            public void onNext(BaseResponse<List<UserInfo>> response) {
                if (pageNo <= loadedPageNo) {
                    userList.clear();
                }
                loadedPageNo = pageNo;
                userList.addAll(response.getData());
                userAdapter.notifyDataSetChanged();
                boolean allLoaded = response.getTotalNum() == userList.size();
                mRvUser.finishLoadAtPage(pageNo, allLoaded);
                mTvTitle.setText(String.format("%s个关注", response.getTotalNum()));
            }
        }));
    }

    @Override
    public void onItemEventNotify(String type, View view, IModel item, int position) {
        // Only "click" events on UserInfo items open a home page.
        if (item instanceof UserInfo && TextUtils.equals(type, "click")) {
            Navigator.openUserHome(this, (UserInfo) item);
        }
    }
}
