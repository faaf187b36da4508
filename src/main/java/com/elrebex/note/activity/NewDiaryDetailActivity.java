package com.elrebex.note.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.serializeModel.StageModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.common.HttpBaseActivity;
import com.elrebex.note.adapter.holder.TitleViewHolder;
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity;
import com.elrebex.note.model.AppUpdateModel;
import com.elrebex.note.model.BaseResponseAppUpdate;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.base.FooterLoadingView;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.DiarySavePopupWindow;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import app.util.DateFormatUtil;
import app.util.DeviceUtils;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.net.api.CompleteCallback;
import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import app.net.api.ApiCallback;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.net.api.DataLoadListener;
import app.net.api.SilentSubscriber;
import app.ui.contract.DiaryEditView;
import app.ui.contract.DiaryPickView;
import app.ui.contract.FollowView;
import app.ui.contract.SimpleMessageView;
import app.common.Navigator;
import app.common.VersionCodeParser;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.ElementLauncher;
import app.diary.AppConfigManager;
import app.diary.WelraRexManager;
import app.diary.DiaryManager;
import app.prefs.Preferences;
import app.diary.presenter.DiaryDetailPresenter;
import app.diary.presenter.DiaryOperatePresenter;
import app.diary.presenter.FollowPresenter;
import app.diary.presenter.ScrollBarAnimator;
import app.diary.presenter.SharePresenter;
import app.report.Analytics;
import app.fragment.UpdateDialog;
import app.user.UserManager;
import app.dialog.CopyrightTipDialog;
import app.welrarex.shareboard.ToggleShareBoard;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDiaryDetailActivity extends HttpBaseActivity implements DiaryEditView, FollowView, DiaryPickView, ModelListAdapter.ItemEventListener, DataLoadListener, SimpleMessageView, ApiCallback<Object> {
    /**
     * The views below are injected by ButterKnife.bind in initData and are null before it, which
     * is why readIntentExtras runs only after binding.
     */
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
    @BindView(R.id.iv_like)
    public BadgeImageView mIvLike;
    @BindView(R.id.iv_collect)
    public BadgeImageView mIvCollect;
    @BindView(R.id.iv_comment)
    public BadgeImageView mIvComment;
    @BindView(R.id.tv_use)
    public TextView mTvUse;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_root_diary)
    public ImageView mIvRootDiary;
    @BindView(R.id.tv_root_user_name)
    public TextView mTvRootUserName;
    @BindView(R.id.rv_diary_pic)
    public MaterialRecyclerView mRvDiaryPic;
    @BindView(R.id.bottom_bar)
    public View mBottomToolBar;
    @BindView(R.id.title_bar)
    public View mTitleBar;
    @BindView(R.id.container)
    public View mContainer;

    /**
     * Wraps the presenter's own item list, so it can only be built after initHelpers has created
     * picDataManager.
     */
    public HeaderFooterAdapter2 adapter;
    /**
     * Both footers are created lazily in updateFooter and then reused; emptyFooter is also
     * compared by identity in onItemEventNotify to route footer clicks.
     */
    public FooterLoadingView loadingFooter;
    public View emptyFooter;
    public DiaryDetailPresenter picDataManager;
    public FollowPresenter followHelper;
    public DiaryOperatePresenter diaryActionHelper;
    public SharePresenter shareHelper;
    /**
     * Null until it comes from the intent or from showDiary; several click handlers return early
     * while it is null.
     */
    public DiaryModel diary;
    /**
     * Zero means no id was given; initData treats that as missing unless isSignDiary is set.
     */
    public long diaryId;
    public boolean isSignDiary;
    /**
     * When true, buildItems gets it, the first comment page is not preloaded and onResume skips
     * reloading the counts; examine mode forces it on.
     */
    public boolean pureMode;
    public boolean showBottomBar;
    public boolean showPlayButton;
    /**
     * One-shot flag: setPageBounds clears it after the first page has loaded.
     */
    public boolean scrollToComment;

    // 检查新版本的请求
    public Observable updateRequest;

    // 保存的对话框
    public DiarySavePopupWindow savePopup;

    @Override
    public void showMessage(String str) {
        // Called with an empty string before network requests as a loading indicator, and closed
        // again through dismissMessage.
        showTipDialog(str);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
    }

    // 下发是否关注
    @Override
    public void setIsFollow(UserInfo userInfo, boolean isFollow) {
        // Callback for a follow change; it is ignored until a diary is loaded, and it refreshes
        // only the author row at getUserItemIndex.
        if (diary == null) {
            return;
        }

        if (userInfo != null) {
            userInfo.setFollowStatus(isFollow ? 1 : 0);
            adapter.notifyItemChanged(picDataManager.getUserItemIndex());
        }
    }

    /**
     * 查看版本是否太低
     */
    public final boolean isVersionNewer(String version) {
        // Returns true when the diary's version code is not above the running app's. Example: a
        // diary at 5 with the app at 6 gives true, so checkVersionThenEdit shows the save dialog;
        // a diary at 7 gives false and starts the update check.
        String currentVersion = StageModel.sversion;
        // 版本号比较
        int versionCode = VersionCodeParser.parseVersionCode(version);
        int currentVersionCode = VersionCodeParser.parseVersionCode(currentVersion);
        return versionCode <= currentVersionCode;
    }

    /**
     * 检查笔记版本,版本过高时提示升级
     */
    public final void checkVersionThenEdit(DiaryModel diaryModel) {
        // Downloads the body at the diary's JSON URL and reads its "version" field. An IOException
        // only prints a trace, with the loading dialog already gone. A JSONException, such as a
        // missing "version" key, still goes on to showSaveDialog. onError only closes the loading
        // dialog.
        showMessage("");
        Subscription subscription = ApiClient.getInstance().deleteAccount(diaryModel.getJsonUrl()).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                dismissLoadingDialog();
                try {
                    String dataStr = responseBody.string();
                    JSONObject dataJson = new JSONObject(dataStr);
                    String version = dataJson.getString("version");
                    if (!isVersionNewer(version)) {
                        checkAppUpdate();
                    } else {
                        showSaveDialog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    showSaveDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        });
        addSubscription(subscription);
    }

    /**
     * 检查App更新
     */
    public final void checkAppUpdate() {
        // Sends a fixed channel string and a versionCode of 1 with the device user agent; the
        // result comes back to onUpdateResponse through this activity's ApiCallback.
        String sign = DeviceUtils.getUserAgent();
        String appId = getPackageName();
        String channel = "vivo";
        int version = DeviceUtils.getVersionCode();
        int versionCode = 1;

        ApiClient apiClient = ApiClient.getInstance();
        updateRequest = apiClient.getUpdateService().checkUpdate(appId, channel, version, versionCode, sign);
        requestWithLoading(updateRequest, this);
    }

    /**
     * Also called from onNewIntent, so each field is overwritten from the new intent; diary
     * becomes null when the extra is missing.
     */
    public final void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        diary = (DiaryModel) intent.getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL");
        if (null == diary) {
            // Falls back to 0 when neither the model nor the id extra is present.
            diaryId = intent.getLongExtra("EXTRA_DIARY_ID", 0);
        } else {
            diaryId = diary.getDiaryId();
        }

        // 是否是签到笔记
        isSignDiary = intent.getBooleanExtra("EXTRA_IS_SIGN_DIARY", false);

        // 是否显示底部工具栏
        showBottomBar = intent.getBooleanExtra("DIARY_DETAIL_SHOW_BOTTOM_BAR", true);

        // 是否显示播放按钮
        showPlayButton = intent.getBooleanExtra("EXTRA_SHOW_PLAY_BUTTON", false);

        scrollToComment = intent.getBooleanExtra("EXTRA_SCROLL_TO_COMMENT", false);

        boolean allowUse = intent.getBooleanExtra("EXTRA_DIARY_ALLOW_USE", true);
        // Needs mTvUse bound already, so this method must run after ButterKnife.bind.
        mTvUse.setVisibility(allowUse ? View.VISIBLE : View.GONE);

        pureMode = intent.getBooleanExtra("DIARY_DETAIL_SHOW_PURE_MODE", false);
        // 如果是审核模式,则只展示笔记
        if (AppConfigManager.getInstance().isExamine()) {
            pureMode = true;

            if (mIvComment != null) {
                mIvComment.setVisibility(View.GONE);
            }
        } else {
            if (mIvComment != null) {
                mIvComment.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 键盘弹出时获取状态栏高度,否则为0
     */
    public final int getStatusBarHeight() {
        // Used as the keyboard offset for the comment input; it is 0 whenever isKeyboardShowing
        // reports false.
        boolean keyboardShowing = isKeyboardShowing();
        return keyboardShowing ? ScreenUtils.statusBarHeight(this) : 0;
    }

    /**
     * 由于需要获取最新的数据,所以重新获取一遍,最后加载编辑页面
     */
    public final void fetchDiaryForUse() {
        // Fetches the diary again by id so that the version check in checkVersionThenEdit sees the
        // server's newest copy; that method shows its own loading dialog after this one is closed.
        showMessage("");
        ApiClient apiClient = ApiClient.getInstance();
        Subscription subscription = apiClient.getDiaryDetailById(diary.getDiaryId()).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryModel> baseResponse) {
                dismissMessage();
                DiaryModel newestDiary = baseResponse.getData();
                checkVersionThenEdit(newestDiary);
            }

            @Override
            public void onError(Throwable e) {
                dismissMessage();
            }
        });

        addSubscription(subscription);
    }

    /**
     * Returns false after launching PermissionActivity with request code 1004 when either storage
     * permission is missing; the caller must stop on false.
     */
    public final boolean checkStoragePermission() {
        // 检查存储权限
        String[] permissions2Check = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (PermissionUtils.lacksAnyPermission(permissions2Check)) {
            PermissionActivity.launch(this, getString(R.string.request_storage_permission_tip), 1004, permissions2Check);
            return false;
        }
        return true;
    }

    /**
     * 刷新标题并加载详情数据
     */
    public final void refreshDiaryView() {
        // 设置顶部主题名称
        refreshTitle();

        // Passing false keeps the current items instead of clearing them before buildItems.
        loadDiaryInfo(false);
    }

    /**
     * 刷新收藏数
     */
    @Override
    public void setDiarySelected(DiaryModel diaryModel, boolean isCollect) {
        // Updates the collect badge optimistically by one from its current value, for example 4
        // becomes 5 on collect and 3 on uncollect; the diary model's count is left as is.
        mIvCollect.setSelected(isCollect);
        int collectNum = mIvCollect.getBadgeNumber();
        collectNum = isCollect ? collectNum + 1 : collectNum - 1;
        mIvCollect.setBadgeNumber(collectNum);
    }

    /**
     * 刷新喜欢数
     */
    @Override
    public void setDiaryFavorite(DiaryModel diaryModel, boolean isLike) {
        // Unlike collect, the new count is written into this.diary (not the diaryModel argument)
        // and the diary is passed on through DiaryManager.notifyDiaryChanged.
        mIvLike.setSelected(isLike);
        int likeNum = mIvLike.getBadgeNumber();
        likeNum = isLike ? likeNum + 1 : likeNum - 1;
        diary.setLikeNum(likeNum);
        mIvLike.setBadgeNumber(likeNum);

        DiaryManager.getInstance().notifyDiaryChanged(diary);
    }

    @Override
    public void selectPage(int pageIndex) {
        mRvDiaryPic.finishLoad(pageIndex);
    }

    @Override
    public View getAnchorView() {
        return mContainer;
    }
    /**
     * 点击关闭按钮,然后退出
     */
    @OnClick(R.id.iv_close)
    public void clickClose() {
        finish();
    }

    /**
     * 点击收藏,需要判定登陆
     */
    @OnClick(R.id.rl_collect)
    public void clickCollect() {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            Navigator.openUserPage(this, false);
            return;
        }

        if (null == diary) {
            return;
        }

        // The animation plays at once, before the collect request result is known.
        diaryActionHelper.playScaleAnimation(mIvCollect);
        diaryActionHelper.collectDiary(diary);
    }

    /**
     * 点击评论,需要判定登陆
     */
    @OnClick(R.id.rl_comment)
    public void clickComment() {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            Navigator.openUserPage(this, false);
            return;
        }

        if (null == diary) {
            return;
        }
        // Passed the diary itself as the comment target, which showModelDialog later handles as
        // the DiaryModel case.
        picDataManager.showCommentInput(diary);
    }

    /**
     * 点击喜欢,需要判定登陆,播放动画,请求数据
     */
    @OnClick(R.id.rl_like)
    public void clickLike() {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            Navigator.openUserPage(this, false);
            return;
        }

        // Login is checked first; the scale animation plays before the like state change is sent.
        diaryActionHelper.playScaleAnimation(mIvLike);
        diaryActionHelper.updateDiaryState(diary);
    }

    /**
     * 点击更多
     */
    @OnClick(R.id.rl_more)
    public void clickMore() {
        if (diary == null) {
            return;
        }

        UserManager userManager = UserManager.getInstance();
        // isMine picks the ToggleShareBoard flags: the first is true only for other users'
        // diaries, the other three only for the user's own.
        boolean isMine = userManager.isMe(diary.getUser());

        ShareBoard shareBoard = new ToggleShareBoard(this, !isMine, isMine, isMine, isMine);
        shareBoard.setListener(new ShareBoard.OnShareBoardListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(ShareBoardItemModel shareBoardItemModel) {
                // 分享部分项
                if (shareBoardItemModel.isShareItem()) {
                    shareHelper.shareDiaryByIndex(shareBoardItemModel.type, diary);
                } else {
                    switch (shareBoardItemModel.type) {
                        // 存为模板
                        case 8:
                            diaryActionHelper.saveAsTemplate(diary);
                            break;
                        // 举报
                        case 5:
                            picDataManager.showReportDialog();
                            break;
                        //复制笔记至我的笔记
                        case 15:
                            // The activity closes only when the copy callback reports true.
                            diaryActionHelper.copyDiary(diary, new CompleteCallback<Boolean>() {
                                @Override
                                public void onComplete(Boolean result) {
                                    if(result){
                                        finish();
                                    }
                                }
                            });
                            break;
                        //跳转网页修改
                        case 11:
                            Navigator.openWebView(NewDiaryDetailActivity.this, diary.getWelraRexId());
                            break;
                        //复制链接
                        case 7:
                            shareHelper.copyDiaryLink(diary);
                            break;
                        //笔记整页长截图
                        case 6:
                            // Same storage check as checkStoragePermission; the long image is
                            // saved only if both permissions are already held when the item is
                            // picked.
                            String[] permissions2Check = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            };
                            if (PermissionUtils.lacksAnyPermission(permissions2Check)) {
                                PermissionActivity.launch(NewDiaryDetailActivity.this, NewDiaryDetailActivity.this.getString(R.string.request_storage_permission_tip), 1004, permissions2Check);
                            } else {
                                diaryActionHelper.saveLongImage(diary);
                            }
                            break;
                        case 10:
                            // 编辑
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showSavePopup();
                                }
                            }, 250);
                            break;
                    }
                }
            }
        });
        shareBoard.show();

    }

    @OnClick(R.id.iv_play)
    public void clickPlay() {
        if (diary == null) {
            return;
        }
        // Guarded against a null diary like the other diary-based handlers.
        Navigator.openWelraRexOfDiary(this, diary);
    }

    /**
     * 跳转到原始笔记
     */
    @OnClick(R.id.rl_root_diary)
    public void clickRootDiary() {
        // Starts this same activity with only EXTRA_DIARY_ID, so every other flag takes its
        // default in readIntentExtras.
        Intent intent = new Intent(this, NewDiaryDetailActivity.class);
        intent.putExtra("EXTRA_DIARY_ID", diary.getRootDiaryId());
        startActivity(intent);
    }

    @OnClick(R.id.tv_use)
    public void clickUse() {
        if (diary == null) {
            return;
        }

        // Goes through a fresh fetch rather than using the diary already on screen.
        fetchDiaryForUse();
    }

    /**
     * 设置顶部主题名称
     */
    public final void refreshTitle() {
        // Does nothing while diary is null, so initData can call it before loading finishes.
        if (diary != null) {
            mTvTitle.setText(diary.getDiaryTitle());
        }
    }

    /**
     * 显示保存对话
     */
    public final void showSaveDialog() {
        // Login is checked again here because checkVersionThenEdit can reach this method directly.
        if (!UserManager.getInstance().isLoggedIn()) {
            Navigator.openUserPage(this, false);
            return;
        }

        BaseTipDialog tipDialog = CopyrightTipDialog.companion.create(this, diary);
        if (tipDialog == null) {
            checkPermissionThenSave();
            return;
        }

        tipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                // The left button opens another diary, fixed by id, in a new instance of this
                // activity; only the right button continues the save flow.
                Intent intent = new Intent(NewDiaryDetailActivity.this, NewDiaryDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_ID", 3045407275434048L);
                startActivity(intent);
            }

            @Override
            public void onRightClick() {
                checkPermissionThenSave();
            }
        });
        tipDialog.show();
    }

    @Override
    public boolean removeBannerAd(IModel diary) {
        // Removal is delegated to the adapter, and its result is returned.
        return adapter.removeItem(diary);
    }

    /**
     * 检查存储权限后编辑
     */
    public final void checkPermissionThenSave() {
        // Request code 3000 is answered in onRequestPermissionsResult, which closes the
        // explanation dialog and calls likeOrEdit only if every permission was granted.
        String[] permissions2Check = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (PermissionUtils.lacksAnyPermission(permissions2Check)) {
            PermissionUtils.showDialog(this, getString(R.string.storage_permission_illustrate));
            ActivityCompat.requestPermissions(this, permissions2Check, 3000);
        } else {
            likeOrEdit();
        }
    }

    /**
     * There are three outcomes: already liked, go straight to the editor; not liked and own diary,
     * edit at once; not liked and someone else's diary, like it first and then open the editor.
     * Each path copies the current intent extras into the bundle passed to the editor.
     */
    public final void likeOrEdit() {
        if (!mIvLike.isSelected()) {
            if (!UserManager.getInstance().isLoggedIn()) {
                Navigator.openUserPage(this, false);
                return;
            }
            //自己的笔记直接编辑
            if (UserManager.getInstance().isMe(diary.getUser())) {
                Bundle bundle = new Bundle();
                if (getIntent().getExtras() != null) {
                    bundle.putAll(getIntent().getExtras());
                }
                Navigator.startDiaryWithTemplate(this, diary, false, bundle);
            } else {
                //别人的喜爱并编辑
                diaryActionHelper.playScaleAnimation(mIvLike);
                diaryActionHelper.updateDiaryState(diary);
                // The editor opens 1000 ms after the like request is sent, using whatever diary
                // holds at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        if (getIntent().getExtras() != null) {
                            bundle.putAll(getIntent().getExtras());
                        }
                        Navigator.startDiaryWithTemplate(NewDiaryDetailActivity.this, diary, false, bundle);
                    }
                }, 1000);
            }
        } else {
            //已喜欢则直接编辑
            Bundle bundle = new Bundle();
            if (getIntent().getExtras() != null) {
                bundle.putAll(getIntent().getExtras());
            }
            Navigator.startDiaryWithTemplate(this, diary, false, bundle);
        }
    }

    /**
     * The loading tip appears in doOnSubscribe, so it shows only once the request is subscribed.
     * The diaryModel fields are changed only after the server accepts the update, so a failure
     * leaves the local model and title untouched.
     */
    public final void saveDiaryDetail(DiaryModel diaryModel, long welraRexId, String title
            , String publishDatetime, String tags,
                                 String topics) {
        ApiClient apiClient = ApiClient.getInstance();
        Subscription subscription = apiClient.updateDiaryTag(diaryModel.getDiaryId(), welraRexId,
                title, publishDatetime, tags, topics).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showTipDialog("保存中...");
            }
        }).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                dismissLoadingDialog();
                ToastUtils2.show("保存成功");
                // 刷新笔记本
                WelraRexManager.getInstance().refreshBooks();

                // Set after WelraRexManager.refreshBooks is called, then refreshTitle shows the
                // new title.
                diaryModel.setWelraRexId(welraRexId);
                diaryModel.setDiaryTitle(title);
                diaryModel.setPublishDatetime(publishDatetime);
                diaryModel.setTagListStr(tags);
                diaryModel.setTopicListStr(topics);
                refreshTitle();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                dismissLoadingDialog();
                ToastUtils2.show("保存失败");
            }
        });

        addSubscription(subscription);
    }

    /**
     * Routes adapter events by model type: comment taps and reply-list taps, author follow and
     * profile taps, and taps on the empty-comments footer.
     */
    @Override
    public void onItemEventNotify(String eventName, View v, IModel data, int position) {
        // 点击评论
        if (data instanceof CommentModel) {
            if ("click".equals(eventName)) {
                //点击评论
                View itemView = v.findViewById(R.id.ll_content);
                // 控制输入框位置
                int dp_43 = getResources().getDimensionPixelSize(R.dimen.dp_43);
                // computeVerticalScrollExtent gives the visible vertical extent of the list, used
                // here as its on-screen height.
                int rvHeight = mRvDiaryPic.computeVerticalScrollExtent();
                int inputOffet = (int) (rvHeight - v.getY() - itemView.getHeight() - dp_43);
                int statusBarHeight = getStatusBarHeight();
                picDataManager.setKeyboardOffset(statusBarHeight);
                picDataManager.setInputOffset(inputOffet);

                UserInfo owner = diary.getUser();
                boolean bIsDiaryOwner = UserManager.getInstance().isMe(owner);
                // The owner flag is passed so the presenter can build the menu for the diary's
                // owner or for another user.
                picDataManager.showMoreMenu(data, bIsDiaryOwner);
            }
            else if("all_reply_click".equals(eventName)){
                // 点击回复
                Intent commentDetailIntent = new Intent(NewDiaryDetailActivity.this, CommentDetailActivity.class);
                boolean isContentOwner = UserManager.getInstance().isMe(diary.getUser());
                commentDetailIntent.putExtra("EXTRA_CONTENT_OWNER", isContentOwner);
                commentDetailIntent.putExtra("EXTRA_COMMENT_MODEL", data);
                commentDetailIntent.putExtra("EXTRA_DIARY_MODEL", diary);
                // Request code 1019 brings the updated comment back in onActivityResult, where its
                // replies are merged into the list.
                startActivityForResult(commentDetailIntent, 1019);
            }
        }
        // 处理作者的关注
        else if (data instanceof UserInfo) {
            if("user_follow_click".equals(eventName)){
                UserManager userManager = UserManager.getInstance();
                if (!userManager.isLoggedIn()) {
                    Navigator.openUserPage(this, false);
                    return;
                }

                UserInfo userInfo = (UserInfo) data;
                // A status of 0 means not following, so it follows; any other value unfollows.
                if (userInfo.getFollowStatus() == 0) {
                    followHelper.follow(userInfo);
                } else {
                    followHelper.unfollow(userInfo);
                }
            }else if(TextUtils.equals("click", eventName)){
                Intent intent = new Intent(this, UserHomeActivity.class);
                intent.putExtra("EXTRA_USER_ID", ((UserInfo) data).getId());
                startActivity(intent);
            }
        }
        //点击空评论的footer时进入评论
        else if(TextUtils.equals("footer_click", eventName)){
            // Only the empty footer opens the comment input; clicks on the loading footer are
            // ignored.
            if(v == emptyFooter){
                clickComment();
            }
        }
    }

    @Override
    public void onPageRequest(int pageIndex, int pageSize) {
        // Pages are loaded for the current diary's id, so this relies on diary being set before
        // the list asks for a page.
        picDataManager.loadComments(diary.getDiaryId(), pageIndex, pageSize);
    }

    /**
     * 评论加载完成
     */
    @Override
    public void setPageBounds(int pageIndex, int positionStart, int itemCount, boolean finished) {
        // The adapter is notified of the inserted range first, then paging is closed for this
        // page, then the footer is updated for the new item count.
        adapter.notifyItemRangeInserted(positionStart, itemCount);
        mRvDiaryPic.finishLoadAtPage(pageIndex, finished);
        updateFooter();
        // 需要时滚动到评论区
        if (scrollToComment) {
            // Scrolls to the item just before the first comment position, 43 dp from the top; for
            // example, a comment position of 5 scrolls to item 4.
            int commentPosition = picDataManager.getCommentPosition() - 1;
            ((LinearLayoutManager) mRvDiaryPic.getLayoutManager()).scrollToPositionWithOffset(commentPosition, ScreenUtils.dp2px(43.0F));
            scrollToComment = false;
        }
    }

    /**
     * 发表评论或回复成功
     */
    @Override
    public void showModelDialog(String response, IModel target) {
        // Reads the "data" object of the server response. A reply to a comment is put at the front
        // of that comment's reply list. A new comment on the diary is inserted at
        // getCommentPosition, so the newest comment comes first. JSON errors only print a trace
        // and change nothing on screen.
        int insertIndex = picDataManager.getCommentPosition();
        try {
            String dataStr = new JSONObject(response).getString("data");
            if (target instanceof CommentModel) {
                // 回复评论
                ReplyCommentModel replyComment = new Gson().fromJson(dataStr, ReplyCommentModel.class);
                CommentModel commentModel = (CommentModel) target;
                List<ReplyCommentModel> replyList = commentModel.getReplyList();
                if (replyList == null) {
                    replyList = new ArrayList<>();
                    commentModel.setReplyList(replyList);
                }
                // The reply count goes up by one to match the prepended reply;
                // notifyDataSetChanged redraws the whole list because the comment's position is
                // not known here.
                commentModel.setReplyNum(commentModel.getReplyNum() + 1);
                replyList.add(0, replyComment);
                adapter.notifyDataSetChanged();
            } else if (target instanceof DiaryModel) {
                // 评论笔记
                CommentModel commentModel = new Gson().fromJson(dataStr, CommentModel.class);
                picDataManager.getItems().add(insertIndex, commentModel);
                adapter.notifyItemInserted(insertIndex);
                // The badge is bumped locally, and showDiaryAttr later overwrites it with the
                // server's count.
                mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() + 1);
                updateFooter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新评论
     */
    @Override
    public void refreshItem(IModel iModel, int position) {
        // A negative position skips the adapter removal, but the badge and footer are still
        // updated.
        if (position >= 0) {
            adapter.notifyItemRemoved(position);
        }

        if (iModel instanceof CommentModel) {
            // A removed comment takes its replies with it: a comment with 3 replies turns a badge
            // of 10 into 6.
            mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() - 1 - ((CommentModel) iModel).getReplyNum());
        }

        updateFooter();
    }

    @Override
    public void updateItem(IModel iModel, int position) {
        // The item is added through the adapter rather than through the presenter's list.
        adapter.addItem(iModel, position);
    }

    /**
     * Shows the empty-comments footer when only header items remain in the list; otherwise it
     * shows the loading footer, whose done state is set from getHasMoreComments.
     */
    public void updateFooter() {
        if (picDataManager.isItemsAtHeaderCount()) {
            if (null == emptyFooter) {
                emptyFooter = LayoutInflater.from(this).inflate(R.layout.footer_comment_none, mRvDiaryPic ,false);
            }
            adapter.setFooterView(emptyFooter);
        } else {
            if (loadingFooter == null) {
                loadingFooter = new FooterLoadingView(this);
            }
            boolean isFinished = picDataManager.getHasMoreComments();
            loadingFooter.setLoadDone(isFinished);
            adapter.setFooterView(loadingFooter);
        }

        // 设置空的点击监听
        mRvDiaryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 返回加载的笔记
     */
    @Override
    public void showDiary(DiaryModel diary) {
        // A null result closes the screen. Type 3 is handed to NoteDetailActivity and this screen
        // closes. Any other type becomes the current diary, is drawn, and its counts are
        // requested.
        if (diary == null) {
            finish();
        }
        else if(diary.getType() == 3){
            //跳转到笔记页面
            Intent intent = new Intent(NewDiaryDetailActivity.this, NoteDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_DETAIL_MODEL", diary);
            startActivity(intent);
            finish();
        }
        else {
            this.diary = diary;

            // 刷新视图
            refreshDiaryView();

            // 从服务器获取交互数据
            picDataManager.loadDiaryAttr();
        }
    }

    /**
     * 显示保存弹框
     */
    public final void showSavePopup() {
        // The popup is rebuilt on every call and stored in savePopup, so tag results in
        // onActivityResult reach the latest one.
        if (diary == null) {
            return;
        }
        savePopup = new DiarySavePopupWindow(this, diary, true);
        savePopup.setOnSaveListener(new DiarySavePopupWindow.OnSaveListener() {
            @Override
            public void onSave(String title, Date publishDatetime, WelraRexModel welraRexModel, String topics, String hashTags) {
                // When the chosen book has type 1 and the lock preference is on, the storage
                // permission must be held and the app lock passed before saving; cancelling the
                // lock saves nothing.
                boolean isLock = Preferences.getBoolean("PREF_KEY_IS_LOCK", false);
                if (welraRexModel.getWelraRexType() == 1
                        && isLock) {
                    if (!checkStoragePermission()) {
                        return;
                    }
                    AppLockManager.getInstance().show(NewDiaryDetailActivity.this, false);
                    // The save runs only from the unlock callback; the set-password callback opens
                    // the lock customization screen instead.
                    AppLockManager.getInstance().setOnUnlockListener(() -> {
                        saveDiary(publishDatetime, welraRexModel, title, hashTags, topics);
                    });
                    AppLockManager.getInstance().setOnSetPasswordListener(() -> openLockDiy());
                    AppLockManager.getInstance().setOnCancelListener(() -> {

                    });
                } else {
                    // Keeps the diary's current publish string when no new date was picked;
                    // otherwise the date is formatted as yyyy-MM-dd HH:mm:ss.
                    String dateStr2Save = diary.getPublishDatetime();
                    if (publishDatetime != null) {
                        dateStr2Save = DateFormatUtil.format(publishDatetime, "yyyy-MM-dd HH:mm:ss");
                    }
                    // 回调 给笔记本改变关联
                    saveDiaryDetail(diary, welraRexModel.getWelraRexId(), title, dateStr2Save, hashTags, topics);
                }
           }

            private void saveDiary(Date publishDatetime, WelraRexModel welraRexModel, String title, String hashTags, String topics) {
                String dateStr2Save = diary.getPublishDatetime();
                if (publishDatetime != null) {
                    dateStr2Save = DateFormatUtil.format(publishDatetime, "yyyy-MM-dd HH:mm:ss");
                }
                // 回调 给笔记本改变关联
                saveDiaryDetail(diary, welraRexModel.getWelraRexId(), title, dateStr2Save, hashTags, topics);
            }

            private void openLockDiy() {
                // Only element types 36 and 37 open LockDiyActivity, each with its own content
                // value; any other type does nothing.
                switch (ElementLauncher.getCurrentLockElementType()) {
                    case 36:
                        Intent intent = new Intent(NewDiaryDetailActivity.this, LockDiyActivity.class);
                        intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
                        intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
                        intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
                        startActivity(intent);
                        break;
                    case 37:
                        intent = new Intent(NewDiaryDetailActivity.this, LockDiyActivity.class);
                        intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
                        intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
                        intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
                        startActivity(intent);
                        break;
                }
            }
        });


        savePopup.showAtBottom(mContainer);
    }

    @Override
    public void initData() {
        // The order matters: binding before the intent extras touch views, helpers before the
        // recycler view uses their item list, and the list before any data load notifies the
        // adapter.
        setContentView(R.layout.activity_new_diary_detail);
        ButterKnife.bind(this);

        // 从intent中提取参数
        readIntentExtras(getIntent());

        // 初始化帮助器
        initHelpers();

        // 初始化recyclerView
        initRecyclerView();

        // 刷新标题栏
        updateToolBarVisibility();

        // 设置顶部主题名称
        refreshTitle();

        if (diary != null) {
            refreshDiaryView();
        } else {
            if (diaryId != 0) {
                // 从服务器获取笔记数据
                picDataManager.loadDiary(diaryId);
            } else if (isSignDiary) {
                picDataManager.loadMyDiary();
            } else {
                // With no diary, no id and no sign flag there is nothing to show, so the screen
                // closes.
                ToastUtils2.show("参数错误");
                finish();
                return;
            }
        }

        // 如果不是自己的笔记,则上报浏览
        if ((diary == null || diary.getUser() == null
                || !UserManager.getInstance().isMe(diary.getUser())) && diaryId != 0) {
            // When the diary is still loading, diary is null here, so the view is reported for any
            // nonzero id; sign diaries that arrive without an id are never reported. The request
            // goes through a SilentSubscriber.
            Subscription subscription = ApiClient.getInstance().followUser("diary", diaryId).subscribe(new SilentSubscriber<>());
            addSubscription(subscription);

            // 看过笔记的统计
            Analytics.recordDiaryView(diaryId);
        }
    }

    /**
     * 刷新底部工具栏的可见性
     */
    public final void updateToolBarVisibility() {
        // The bar hides only when pureMode is on and showBottomBar is off; for example, pure mode
        // with the default showBottomBar of true still shows it.
        mBottomToolBar.setVisibility(showBottomBar || !pureMode ? View.VISIBLE : View.GONE);
        mIvPlay.setVisibility(showPlayButton ? View.VISIBLE : View.GONE);
    }

    public final void initRecyclerView() {
        // The adapter and the presenter share one list, which is why callers here notify the
        // adapter after the presenter changes it.
        adapter = new HeaderFooterAdapter2(picDataManager.getItems());
        adapter.setItemEventListener(NewDiaryDetailActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        mRvDiaryPic.setLayoutManager(layoutManager);
        mRvDiaryPic.setAdapter(adapter);
        mRvDiaryPic.setMaterialPageApiListener(this);

        // 添加响应动画
        ScrollBarAnimator animator = new ScrollBarAnimator();
        // Binds both bars to the list's scrolling.
        animator.bind(mBottomToolBar, mTitleBar, mRvDiaryPic);

        addItemDecoration();
    }

    public final void addItemDecoration() {
        mRvDiaryPic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Title holders get no offsets. The first item gets a dp_12 top gap, and the last
                // gets bottom space equal to the bottom bar's height so it can scroll out from
                // under the bar. That height is read at layout time and is 0 before the bar is
                // measured.
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
                if (vh instanceof TitleViewHolder) {
                    return;
                }

                outRect.set(0, position == 0 ? getResources().getDimensionPixelSize(R.dimen.dp_12) : 0,
                        0, position == state.getItemCount() - 1 ? mBottomToolBar.getHeight() : 0);
            }
        });
    }

    public final void initHelpers() {
        // Must run before initRecyclerView, which reads picDataManager.getItems().
        picDataManager = new DiaryDetailPresenter(this);
        diaryActionHelper = new DiaryOperatePresenter(this, this);
        //关注
        followHelper = new FollowPresenter(this);

        shareHelper = new SharePresenter(this,this);
    }

    /**
     * 加载详情数据
     */
    public final void loadDiaryInfo(boolean isIntentChange) {
        // Does nothing without a diary, which includes onNewIntent while only an id is known.
        if (null == diary) {
            return;
        }

        // 新intent的时候,需要刷新
        if (isIntentChange) {
            picDataManager.getItems().clear();
        }
        picDataManager.buildItems(pureMode);
        adapter.notifyDataSetChanged();

        // 预加载首页
        if (!pureMode) {
            // Starts loading the first comment page through the list's paging listener, which ends
            // in onPageRequest.
            mRvDiaryPic.refresh();
        }

        // 原始笔记
        if (diary.getRootDiaryId() == 0) {
            mIvRootDiary.setVisibility(View.GONE);
            mTvRootUserName.setVisibility(View.GONE);
        } else {
            mIvRootDiary.setVisibility(View.VISIBLE);
            mTvRootUserName.setVisibility(View.VISIBLE);
            diary.getRootDiaryId();
            ApiClient apiClient = ApiClient.getInstance();
            // Two chained requests: the root diary, then its author's profile for the name. An
            // error in the first hides both root views; the second request has no onError override
            // here.
            Subscription rootDiarySub = apiClient.getDiaryDetailById(diary.getRootDiaryId()).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
                @Override
                public void onNext(BaseResponse<DiaryModel> baseResponse) {
                    DiaryModel diary = baseResponse.getData();
                    Subscription subscription = ApiClient.getInstance().getUserInfo(diary.getUser().getId()).subscribe(new ApiSubscriber<BaseResponse<UserInfo>>() {
                        @Override
                        public void onNext(BaseResponse<UserInfo> baseResponse) {
                            String userName = baseResponse.getData().getName();
                            if (!TextUtils.isEmpty(userName)) {
                                // Names longer than 3 characters are cut to 3 plus "..", for
                                // example "abcdef" becomes "abc..".
                                if (userName.length() > 3) {
                                    mTvRootUserName.setText(userName.substring(0, 3) + "..");
                                } else {
                                    mTvRootUserName.setText(userName);
                                }
                            } else {
                                mTvRootUserName.setVisibility(View.GONE);
                            }
                        }
                    });

                    addSubscription(subscription);
                }

                @Override
                public void onError(Throwable e) {
                    mIvRootDiary.setVisibility(View.GONE);
                    mTvRootUserName.setVisibility(View.GONE);
                }
            });

            addSubscription(rootDiarySub);
        }

        UserManager userManager = UserManager.getInstance();
        // The use button reads "修改" for the user's own diary and "套用" otherwise.
        if (userManager.isMe(diary.getUser())) {
            mTvUse.setText("修改");
        } else {
            mTvUse.setText("套用");
        }
    }

    /**
     * 在新的intent中,覆盖原来的intent
     * @param intent   新的intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces every flag, and diary becomes null if the intent carries only an
        // id.
        readIntentExtras(intent);
        if (diary == null && diaryId != 0) {
            picDataManager.getItems().clear();
            adapter.notifyDataSetChanged();
            picDataManager.loadDiary(diaryId);
        }
        // true clears the old items before rebuilding; the list then scrolls back to the top for
        // the new content.
        loadDiaryInfo(true);
        mRvDiaryPic.scrollToPosition(0);
    }

    /**
     * 拿到点赞收藏数等数据
     */
    @Override
    public void showDiaryAttr(DiaryAttrModel diaryAttrModel) {
        // Server values here replace any optimistic badge and selection changes made by the click
        // handlers.
        if (diary == null) {
            return;
        }

        // 更新交互图标
        mIvLike.setBadgeNumber(diaryAttrModel.getLikeNum());
        mIvCollect.setBadgeNumber(diaryAttrModel.getCollectionNum());
        mIvComment.setBadgeNumber(diaryAttrModel.getDiscussNum());

        mIvLike.setSelected(diaryAttrModel.isLike());
        mIvCollect.setSelected(diaryAttrModel.isCollection());

        // 刷新关注
        UserInfo userInfo = diary.getUser();
        if (userInfo != null) {
            userInfo.setFollowStatus(diaryAttrModel.isFollow() ? 1 : 0);
            adapter.notifyItemChanged(picDataManager.getUserItemIndex());
        }
    }

    @Override
    public DiaryModel getCurrentDiary() {
        return diary;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1019 merges an updated comment back into the list; 1005 passes tags and topics to the
        // save popup, with topics as the first argument; 1014 passes its result up to the caller
        // and closes this screen. Every result is also forwarded to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019 && resultCode == RESULT_OK) {
            // 处理返回数据
            if (data != null) {
                CommentModel returnComment = (CommentModel) data.getSerializableExtra("EXTRA_COMMENT_MODEL");

                int commentPosition = -1;
                if (returnComment != null) {
                    // The comment is matched by discussId, and the index is bounds-checked and
                    // type-checked before use, so a comment that is no longer in the list is
                    // skipped.
                    commentPosition = picDataManager.indexOfComment(returnComment.getDiscussId());
                }
                CommentModel commentModel = null;
                if (commentPosition >= 0 && commentPosition < picDataManager.getItems().size()) {
                    IModel iModel = (IModel) picDataManager.getItems().get(commentPosition);
                    if (iModel instanceof CommentModel) {
                        commentModel = (CommentModel) iModel;
                    }
                }

                if (commentModel != null) {
                    commentModel.setReplyNum(returnComment.getReplyNum());
                    commentModel.setReplyList(returnComment.getReplyList());
                    adapter.notifyItemChanged(commentPosition);
                }
            }
        } else if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                String[] tags = data.getStringArrayExtra("EXTRA_TAG_LIST");
                String[] topics = data.getStringArrayExtra("EXTRA_TOPIC_LIST");
                if (savePopup != null) {
                    savePopup.setTagData(topics, tags);
                }
            }
        } else if (requestCode == 1014 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter holds its own subscriptions, so each must be unsubscribed here as well as
        // the activity's own; the share API is released last.
        diaryActionHelper.unsubscribeAll();
        shareHelper.unsubscribeAll();
        picDataManager.unsubscribeAll();
        followHelper.unsubscribeAll();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counts are fetched again on every return to this screen so that changes made
        // elsewhere show up.
        if (!pureMode) {
            // 重新刷新交互图标
            picDataManager.loadDiaryAttr();
        }
    }

    public final boolean isKeyboardShowing() {

        // a contentView is the main content frame of a Window, it is the highest view in the window’s
        // hierarchy that the window manager knows about
        View contentView = getWindow().getDecorView();

        Rect r = new Rect();
        // getWindowVisibleDisplayFrame fills r with the part of the window left visible by system
        // decorations such as the soft keyboard; the result is true only when the decor height is
        // more than the screen height plus that visible height.
        contentView.getWindowVisibleDisplayFrame(r);

        int screenHeight = ScreenUtils.getScreenHeight();

        return contentView.getHeight() - screenHeight > r.height();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 3000 from checkPermissionThenSave is handled. Any denied entry shows a
        // toast. An empty grantResults array, which the platform delivers when the request is
        // interrupted, leaves the flag true.
        if (requestCode == 3000) {
            // 隐藏权限提示
            PermissionUtils.dismissDialog();

            boolean writePermissionStatus = true;
            for (int i = 0; i < grantResults.length; i++) {
                int grantStatus = grantResults[i];
                if (PackageManager.PERMISSION_DENIED == grantStatus) {
                    writePermissionStatus = false;
                    break;
                }
            }

            if (writePermissionStatus) {
                // 开始编辑
                likeOrEdit();
            } else {
                ToastUtils2.showRes(R.string.write_permission_denied_tip);
            }
        }
    }

    @Override
    public void onUpdateResponse(Observable observable, Object data) throws Exception {
        // Only responses to updateRequest are handled. The model is changed to a non-forced
        // upgrade with fixed title, button and remark texts before the dialog is shown.
        if (observable == updateRequest) {
            BaseResponseAppUpdate baseResponseAppUpdate = (BaseResponseAppUpdate) data;
            AppUpdateModel appUpdateModel = (AppUpdateModel) baseResponseAppUpdate.getData();
            appUpdateModel.setForceUpgrade(0);
            appUpdateModel.setTitle("版本更新");
            appUpdateModel.setBtnText("升级");
            appUpdateModel.setRemark("当前APP版本太低，必须升级后才能编辑该手帐");
            UpdateDialog updateDialog = new UpdateDialog(NewDiaryDetailActivity.this, NewDiaryDetailActivity.this, appUpdateModel, true);
            updateDialog.show();
        }
    }

    @Override
    public Activity getActivity() {
        // Returns this activity for callers that need an Activity.
        return this;
    }

    @Override
    public void onUpdateError(Observable observable, Throwable e) {

    }
}
