/*
 * Shows one user's home page. It reads a user id from the launching intent and loads that user's
 * profile over the API, then fills the header views with name, avatar, description, like and fan
 * counts, follow button, badge and SVIP marker. Below the header, a two-page ViewPager holds a
 * diary list (position 0) and a book list (position 1); each page is built on first request and
 * cached in a field. Follow, unfollow and report go through a FollowPresenter, which reports back
 * through setIsFollow. The follow, fans, like and more handlers do nothing until the profile load
 * has set mUserInfo.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.DiffColorTextView;
import com.elrebex.note.ui.base.MyTabLayout;
import com.elrebex.note.ui.dialog.ReportDialog;
import com.elrebex.note.ui.dialog.UserDiarySortWindow;
import com.elrebex.note.ui.dialog.UserHomeLikeDialog;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.ui.contract.ProgressView;
import app.ui.contract.FollowView;
import app.note.adapter.ModelListAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.presenter.FollowPresenter;
import app.dialog.ActionPopup;
import app.dialog.TalentInfoDialog;
import app.common.ModelUtils;
import app.page.BookListPage;
import app.page.DiaryListPage;
import app.user.UserManager;

import java.io.Serializable;

/**
 * 用户主页/创作者主页
 */
public class UserHomeActivity extends BaseActivity implements ProgressView, MyTabLayout.OnTabSelectedListener, FollowView, ModelListAdapter.ItemEventListener
{
    /**
     * Header views are assigned by ButterKnife.bind in initData and are null before that call.
     */
    @BindView(R.id.mIv_user_image)
    ImageView mIvUserImage;
    @BindView(R.id.mIv_vip)
    View mIvVip;
    @BindView(R.id.mIv_talent)
    ImageView mIvTalent;
    @BindView(R.id.mTv_user_name)
    TextView mTvUserName;
    @BindView(R.id.mTv_user_desc)
    TextView mTvUserDesc;
    @BindView(R.id.mTv_fans_num)
    DiffColorTextView mTvFansNum;
    @BindView(R.id.mTv_like_num)
    DiffColorTextView mTvLikeNum;
    @BindView(R.id.mTv_follow)
    TextView mTvFollow;

    @BindView(R.id.mTabLayout)
    MyTabLayout mTabLayout;
    @BindView(R.id.mVp_user_home)
    ViewPager mVpUserHome;

    /**
     * Built once on the first showSortWindow call and reused after that.
     */
    private UserDiarySortWindow mUserDiarySortWindow;

    /**
     * A value of 0 means the extra was missing, and initData closes the screen in that case.
     */
    private long mUserId;

    /**
     * Stays null until loadUserInfo's onNext runs; handlers that read it check for null first.
     */
    private UserInfo mUserInfo;

    /**
     * Both pages are created lazily by createPageView, so each stays null until the ViewPager
     * first asks for its position.
     */
    private DiaryListPage mDiaryListPage;
    private BookListPage mBookListPage;

    /**
     * Its pending requests are cancelled in onDestroy.
     */
    private FollowPresenter mFollowPresenter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_user_home);
        ButterKnife.bind(this);

        // The early return skips tab setup and the profile request, so nothing runs with an id of
        // 0.
        readUserId();
        if (mUserId == 0) {
            ToastUtils2.show(this, "参数错误，用户id为0");
            finish();
            return;
        }

        // A third of the screen width; showSortWindow uses half of it to place the popup. For
        // example, a 1080 px screen gives a spacing of 360, so the popup's x offset is 180 minus
        // 18dp.
        mTabLayout.setIndicatorSpacing(ScreenUtils.getScreenWidth() / 3);
        // The adapter must be attached before setupTabs, because createTabView reads the page
        // title through mVpUserHome.getAdapter().
        mVpUserHome.setAdapter(new TabPagerAdapter());
        mTabLayout.setViewPager(mVpUserHome);
        mTabLayout.setOnTabClickListener(this);
        setupTabs();
        loadUserInfo();

        mFollowPresenter = new FollowPresenter(this);
    }

    private void readUserId() {
        mUserId = getIntent().getLongExtra("EXTRA_USER_ID", 0);
    }

    /**
     * Position 1 builds the book page, wires the progress and follow listeners to this activity
     * and starts loading at once. Any other position returns the diary page, which gets only the
     * user id here and receives the profile later in loadUserInfo. Cached pages are returned as
     * they are.
     */
    private View createPageView(int position) {
        // 本子
        if (position == 1) {
            if (mBookListPage == null) {
                mBookListPage = new BookListPage(this);
                mBookListPage.setProgressListener(this);
                mBookListPage.setUserId(mUserId);
                mBookListPage.setFollowListener(this);
                mBookListPage.load();
            }
            return mBookListPage.getView();
        } else {
            if (mDiaryListPage == null) {
                mDiaryListPage = new DiaryListPage(this);
                mDiaryListPage.setUserId(mUserId);
            }
            return mDiaryListPage.getView();
        }
    }

    /**
     * Only tab 0 gets a custom view and is marked selected. Nothing happens if the layout has no
     * holder at index 0.
     */
    private void setupTabs()
    {
        MyTabLayout.Tab tab = mTabLayout.getTabHolder(0);
        if (tab != null) {
            tab.setCustomView(createTabView());
            mTabLayout.setSelectedTabPosition(0);
        }
    }

    private View createTabView() {
        // The view is inflated with no parent, so its layout params are set explicitly below.
        TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_note, null);
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setGravity(Gravity.CENTER);
        tab.setText(mVpUserHome.getAdapter().getPageTitle(0));
        tab.setTextSize(13);
        // The color state list changes the text color when the tab's selected state changes.
        tab.setTextColor(getResources().getColorStateList(R.color.selector_text_tab));
        return tab;
    }

    /**
     * The request is registered with addSubscription, and the header is filled in onNext.
     */
    private void loadUserInfo() {
        addSubscription(ApiClient.getInstance().getUserInfoById(mUserId)
                .subscribe(new ApiSubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onNext(BaseResponse<UserInfo> baseResponse) {
                mUserInfo = baseResponse.getData();

                // 名字
                mTvUserName.setText(mUserInfo.getName());
                // 头像
                ImageLoader.with(UserHomeActivity.this).load(mUserInfo.getUserImg())
                        .placeholder(R.drawable.ic_mine_avatar_default)
                        .error(R.drawable.ic_mine_avatar_default)
                        .circleCrop().into(mIvUserImage);
                // 个人简介
                mTvUserDesc.setText(mUserInfo.getDesc());

                // 粉丝数
                int highlightColor = getResources().getColor(R.color.diaryHomeMarkerColor);
                // Each counter shows a label padded with spaces, followed by the number in the
                // highlight color. A like count of 12 shows "喜欢    " followed by a highlighted
                // "12".
                String followText = "喜欢    ";
                mTvLikeNum.appendHighlightText(followText, mUserInfo.getLikeNum() + "", highlightColor);
                String fansText = "粉丝    ";
                mTvFansNum.appendHighlightText(fansText, mUserInfo.getFansNum() + "", highlightColor);

                // 关注状态让自己设为隐藏，去关注设为可见
                if (UserManager.getInstance().isSelf(mUserInfo)) {
                    mTvFollow.setVisibility(View.GONE);
                } else {
                    mTvFollow.setVisibility(View.VISIBLE);
                }

                // A follow status of 0 means not followed, which shows the button as selected.
                mTvFollow.setSelected(mUserInfo.getFollowStatus() == 0);
                // 刷新关注按钮
                refreshFollowButton();

                // 刷新内容
                if (mDiaryListPage != null) {
                    mDiaryListPage.setUserInfo(mUserInfo);
                }

                //徽章
                int talentLevel = mUserInfo.getTalentLevel();
                // The badge is shown only for a level above 0, but its image is set for every
                // level.
                mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
                mIvTalent.setImageResource(ModelUtils.getBadgeRes(talentLevel));

                // 是否是SVIP用户
                mIvVip.setVisibility(mUserInfo.isSVip() ? View.VISIBLE : View.GONE);
            }
        }));
    }

    private void refreshDiaryList() {
        mDiaryListPage.refresh();
    }

    /**
     * A status of 0 sends follow; any other value sends unfollow. The presenter's result comes
     * back through setIsFollow.
     */
    @OnClick
    public void clickFollow() {
        if (null == mUserInfo) {
            return;
        }

        if (mUserInfo.getFollowStatus() == 0) {
            mFollowPresenter.follow(mUserInfo);
        } else {
            mFollowPresenter.unfollow(mUserInfo);
        }
    }

    @OnClick
    public void clickFollowNum() {
        if (mUserInfo == null) {
            return;
        }
        // 打开粉丝列表页
        Intent intent = new Intent(this, UserListActivity.class);
        // List type 1 makes UserListActivity load the fans list; type 0 would load the followed
        // users instead.
        intent.putExtra("EXTRA_USER_ID", mUserInfo.getId());
        intent.putExtra("EXTRA_USER_LIST_TYPE", 1);
        startActivity(intent);
    }

    @OnClick
    public void clickLikeNum()
    {
        if (mUserInfo != null)
        {
            UserHomeLikeDialog userHomeLikeDialog = new UserHomeLikeDialog(this);
            userHomeLikeDialog.setLikeNum(mUserInfo.getLikeNum());
            userHomeLikeDialog.show();
        }
    }

    /**
     * Setup runs only when the popup is first built. Closing the popup resets the diary list. The
     * initial selection is copied from the page's sort options at that moment, and each choice is
     * pushed into the diary page.
     */
    private void showSortWindow() {
        if (mUserDiarySortWindow == null) {
            mUserDiarySortWindow = new UserDiarySortWindow(this);
            mUserDiarySortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetDiaryList();
                }
            });
            mUserDiarySortWindow.updateSelection(mDiaryListPage.getSortOptions());
            mUserDiarySortWindow.setListener(new UserDiarySortWindow.OnSortSelectedListener() {
                @Override
                public void onSortSelected(String sort) {
                    mDiaryListPage.setSort(sort);
                }
            });
        }
        // The popup is shifted right by half the tab spacing minus 18dp. It sits under the first
        // tab, and the diary list is refreshed right after it opens.
        mUserDiarySortWindow.showAsDropDown(mTabLayout, mTabLayout.getIndicatorSpacing() / 2 - ScreenUtils.dp2px(18), 0);
        refreshDiaryList();
    }

    private void resetDiaryList() {
        mDiaryListPage.reset();
    }

    /**
     * Status 0 shows the selected "关注" label, and any other status shows the unselected "已关注"
     * label.
     */
    private void refreshFollowButton() {
        if (null == mUserInfo) {
            return;
        }
        if (mUserInfo.getFollowStatus() == 0) {
            mTvFollow.setSelected(true);
            mTvFollow.setText("关注");
        } else {
            mTvFollow.setSelected(false);
            mTvFollow.setText("已关注");
        }
    }

    @OnClick
    public void clickBack()
    {
        finish();
    }

    @OnClick
    public void clickMore() {
        if (mUserInfo == null)
            return;

        // The popup has a single item, so any item click dismisses it and opens the report dialog.
        ActionPopup.Builder builder = new ActionPopup.Builder(this);
        builder.addItem("举报");
        builder.setListener(new ActionPopup.Listener() {
            @Override
            public void onItemClick(ActionPopup pop, String item, int position, Object extra) {
                pop.dismiss();
                showReportDialog();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.create().show();
    }

    @OnClick
    public void clickTalent() {
        // Hands the current profile reference to the dialog.
        TalentInfoDialog dialog = new TalentInfoDialog(this, mUserInfo);
        dialog.show();
    }

    @OnClick
    public void clickVip() {
        Intent intent = new Intent(this, VipPrivilegeDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadFailed(int progress) {

    }

    @Override
    public void showStatus(int status, boolean show) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's follow and report calls still in flight when the screen closes.
        if (mFollowPresenter != null) {
            mFollowPresenter.unsubscribeAll();
        }
    }

    @Override
    public void onItemEventNotify(String type, View view, IModel item, int position) {
        // Only WelraRexModel items open a detail screen. An item with no user gets the profile
        // owner attached before the intent is built.
        if (item instanceof WelraRexModel) {
            WelraRexModel welraRexModel = (WelraRexModel) item;
            if (welraRexModel.getUser() == null) {
                welraRexModel.setUser(mUserInfo);
            }
            Intent intent = new Intent(this, WelraRexDetailActivity.class);
            // Passes the book page's full list along with the tapped item's id and the item
            // itself.
            intent.putExtra("EXTRA_DIARY_BOOK_LIST", (Serializable) mBookListPage.getBookList());
            intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexModel.getWelraRexId());
            intent.putExtra("EXTRA_DIARY_BOOK_MODEL", item);
            startActivity(intent);
        }
    }

    @Override
    public void setIsFollow(UserInfo userInfo, boolean follow) {
        if (follow) {
            userInfo.setFollowStatus(1);
        } else {
            userInfo.setFollowStatus(0);
        }
        refreshFollowButton();
    }

    @Override
    public void onTabSelected(MyTabLayout.Tab tab) {
        int position = tab.getPosition();

        // Tapping tab 0 again while page 0 is showing opens the sort popup. Any other tap switches
        // pages; for example, tapping tab 0 while on page 1 sets the current item to 0.
        if (position == 0 && position == mVpUserHome.getCurrentItem()) {
            showSortWindow();
        } else {
            mVpUserHome.setCurrentItem(position);
        }
    }

    private void showReportDialog() {
        ReportDialog dialog = new ReportDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_report);
        dialog.setReportListener(new ReportDialog.ReportConfirmListener() {
            @Override
            public void onReportConfirm(IModel model, int reportType, String reportDesc) {
                // 举报用户
                mFollowPresenter.reportUser(mUserInfo, reportType, reportDesc);
            }
        });
        dialog.showForModel(mUserInfo);
    }

    /**
     * Serves two fixed pages. instantiateItem adds the page view to the container and returns that
     * view as the page key, which isViewFromObject matches by equality.
     */
    private class TabPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = createPageView(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled "手帖" and every other position "本子".
            return position == 0 ? "手帖" : "本子";
        }
    }
}
