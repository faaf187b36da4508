/*
 * Shows a diary inside the web-view base screen and wires a native bar of edit, like, collect,
 * comment, share-menu and play controls around it. On start, loadUrlFromIntent takes a diary model
 * from the intent or fetches one by id. displayDiary then stores it, writes the page URL into the
 * intent, loads it through the base class and asks the detail presenter for counts, which come
 * back through showDiaryAttr. The three presenters made in initData carry out the actions and call
 * back into the view methods here, and the diaryModel field is the state they all read. The
 * runnable-posting methods move onto the main thread before they open input or start screens.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.umeng.socialize.UMShareAPI;

import app.ui.contract.DiaryEditView;
import app.ui.contract.DiaryPickView;
import app.ui.contract.SimpleMessageView;
import app.diary.AppConfigManager;
import app.diary.presenter.SharePresenter;
import app.diary.presenter.DiaryDetailPresenter;
import app.diary.presenter.DiaryOperatePresenter;
import app.welrarex.shareboard.SimpleShareBoard;
import app.user.UserCache;
import app.common.Navigator;
import app.common.UrlBuilder;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.comment.CommentActions;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements three view contracts so the presenters can call back into it; several contract
 * methods are empty here because this screen has no pager or list to update.
 */
public final class NoteDetailActivity extends WebViewActivity implements DiaryEditView, DiaryPickView, SimpleMessageView {

    /**
     * The diary on screen, set only by displayDiary; it stays null until a diary arrives, and
     * every click handler passes it, possibly null, on to a presenter.
     */
    @Nullable
    public DiaryModel diaryModel;

    /**
     * Static helpers let the anonymous listeners and runnables below reach members; each one just
     * forwards to the given instance.
     */
    public static final void bindDiaryModel(NoteDetailActivity noteDetailActivity, DiaryModel diaryModel) {
        noteDetailActivity.displayDiary(diaryModel);
    }

    public static final DiaryDetailPresenter getNotePresenter(NoteDetailActivity noteDetailActivity) {
        return noteDetailActivity.notePresenter;
    }

    public static final DiaryOperatePresenter getInteractPresenter(NoteDetailActivity noteDetailActivity) {
        return noteDetailActivity.interactPresenter;
    }

    public static final SharePresenter getSharePresenter(NoteDetailActivity noteDetailActivity) {
        return noteDetailActivity.sharePresenter;
    }

    @Override
    public void initData() {
        // Presenters are built before super.initData(); later uses still go through the static
        // getters and null-check the result.
        this.notePresenter = new DiaryDetailPresenter(this);
        this.interactPresenter = new DiaryOperatePresenter(this, this);
        this.sharePresenter = new SharePresenter(this, this);
        super.initData();
        // The play button is shown only when the caller sets this extra, and it defaults to
        // hidden; 0 and 8 are View.VISIBLE and View.GONE.
        boolean showPlayButton = getIntent().getBooleanExtra("EXTRA_SHOW_PLAY_BUTTON", false);
        ImageView iv_play = (ImageView) findViewCached(R.id.iv_play);
        Intrinsics.checkExpressionValueIsNotNull(iv_play, "iv_play");
        iv_play.setVisibility(showPlayButton ? 0 : 8);
        BadgeImageView iv_comment = (BadgeImageView) findViewCached(R.id.iv_comment);
        Intrinsics.checkExpressionValueIsNotNull(iv_comment, "iv_comment");
        // The comment button is hidden while the app config reports examine mode.
        iv_comment.setVisibility(AppConfigManager.getInstance().isExamine() ? 8 : 0);
    }

    @Nullable
    public final DiaryModel getDiaryModel() {
        return this.diaryModel;
    }

    public final void loadDiaryById(long diaryId) {
        // An id of 0 means no diary was given, so nothing is requested.
        if (diaryId == 0) {
            return;
        }
        // A null response or null data reaches displayDiary as null, which closes the screen.
        this.addSubscription(ApiClient.getInstance().getDiaryDetailById(diaryId).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
            @Override
            public void onNext(@Nullable BaseResponse<DiaryModel> t) {
                bindDiaryModel(NoteDetailActivity.this, t != null ? t.getData() : null);
            }
        }));
    }

    @Override
    public void setDiaryFavorite(@Nullable DiaryModel diaryModel, boolean isFavorite) {
        BadgeImageView iv_like = (BadgeImageView) findViewCached(R.id.iv_like);
        Intrinsics.checkExpressionValueIsNotNull(iv_like, "iv_like");
        iv_like.setSelected(isFavorite);
        BadgeImageView likeView = (BadgeImageView) findViewCached(R.id.iv_like);
        Intrinsics.checkExpressionValueIsNotNull(likeView, "iv_like");
        int likeNum = likeView.getBadgeNumber();
        likeNum += isFavorite ? 1 : -1;
        if (this.diaryModel != null) {
            this.diaryModel.setLikeNum(likeNum);
        }
        likeView = (BadgeImageView) findViewCached(R.id.iv_like);
        Intrinsics.checkExpressionValueIsNotNull(likeView, "iv_like");
        likeView.setBadgeNumber(likeNum);
    }

    @Override
    public void setDiarySelected(@Nullable DiaryModel diaryModel, boolean isSelected) {
        BadgeImageView iv_collect = (BadgeImageView) findViewCached(R.id.iv_collect);
        Intrinsics.checkExpressionValueIsNotNull(iv_collect, "iv_collect");
        iv_collect.setSelected(isSelected);
        BadgeImageView collectView = (BadgeImageView) findViewCached(R.id.iv_collect);
        Intrinsics.checkExpressionValueIsNotNull(collectView, "iv_collect");
        int collectionNum = collectView.getBadgeNumber();
        collectionNum += isSelected ? 1 : -1;
        collectView = (BadgeImageView) findViewCached(R.id.iv_collect);
        Intrinsics.checkExpressionValueIsNotNull(collectView, "iv_collect");
        collectView.setBadgeNumber(collectionNum);
    }

    /**
     * A null diary closes the screen. Otherwise the model is stored first, because the URL
     * builder, the owner check and the title all read it.
     */
    public final void displayDiary(DiaryModel it) {
        if (it == null) {
            this.finish();
        } else {
            this.diaryModel = it;
            // The page URL goes into the intent as KEY_URL, and the base loadUrlFromIntent is
            // called rather than this class's override, which would re-read the diary extras
            // instead of loading the page.
            getIntent().putExtra("KEY_URL", UrlBuilder.getNoteDiaryUrl(this.diaryModel));
            super.loadUrlFromIntent();
            DiaryDetailPresenter diaryDetailPresenter = this.notePresenter;
            // Requests the like, collect and comment counts, which arrive through showDiaryAttr.
            if (diaryDetailPresenter != null)
                diaryDetailPresenter.loadDiaryAttr();

            // The action button gets one label when the diary belongs to the signed-in user and
            // another otherwise; its click opens the editor in both cases.
            if (UserCache.getInstance().isCurrentUser(this.diaryModel != null ? this.diaryModel.getUser() : null)) {
                TextView tv_use = (TextView) findViewCached(R.id.tv_use);
                Intrinsics.checkExpressionValueIsNotNull(tv_use, "tv_use");
                tv_use.setText("修改");
            } else {
                TextView tv_use2 = (TextView) findViewCached(R.id.tv_use);
                Intrinsics.checkExpressionValueIsNotNull(tv_use2, "tv_use");
                tv_use2.setText("套用");
            }
            this.updateTitle(this.diaryModel != null ? this.diaryModel.getDiaryTitle() : null);
        }
    }

    /**
     * Posted to the main looper, so the input UI is touched on the main thread whichever thread
     * calls this. The comment input opens only when diaryId matches the diary shown, so a call for
     * another diary does nothing.
     */
    public final void refreshDiaryIfCurrent(long diaryId, @Nullable Long id) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                long id = diaryId;
                DiaryModel model = NoteDetailActivity.this.getDiaryModel();
                if (model != null && id == model.getDiaryId()) {
                    CommentActions commentActions2 = NoteDetailActivity.getNotePresenter(NoteDetailActivity.this);
                    if (commentActions2 != null) {
                        commentActions2.showCommentInput(NoteDetailActivity.this.getDiaryModel());
                    }

                }
            }

        });
    }

    /**
     * Builds a draft reply within a discussion: the UserInfo carries only replyId, and the draft
     * goes to the detail presenter's input on the main thread.
     */
    public final void postDiscussComment(final long diaryId, final long discussId, final long replyId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CommentModel comment = new CommentModel();
                comment.setDiaryId(diaryId);
                comment.setDiscussId(discussId);
                UserInfo replyUser = new UserInfo();
                replyUser.setId(replyId);
                comment.setUser(replyUser);
                CommentActions commentActions2 = NoteDetailActivity.getNotePresenter(NoteDetailActivity.this);
                if (commentActions2 != null) {
                    commentActions2.showInput(comment, false);
                }

            }

        });
    }

    /**
     * Opens the comment detail screen for commentId on the main thread, marking the viewer as not
     * the content owner and the type as diary.
     */
    public final void openCommentDetail(final long commentId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(NoteDetailActivity.this, CommentDetailActivity.class);
                intent.putExtra("EXTRA_CONTENT_OWNER", false);
                intent.putExtra("EXTRA_COMMENT_ID", commentId);
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary");
                NoteDetailActivity activity = NoteDetailActivity.this;
                activity.startActivityForResult(intent, 1019);
            }
        });
    }

    @Override
    public boolean removeBannerAd(@Nullable IModel model) {
        return false;
    }

    @Override
    public void showModelDialog(@Nullable String type, @Nullable IModel model) {
        // Ignores both arguments and asks the page script to jump to its comment list; refreshItem
        // does the same.
        evaluateJs("Hybrid.jump2CommentList()");
    }

    @Override
    public void selectPage(int position) {
    }

    @Override
    public void setPageBounds(int width, int height, int pageCount, boolean skipAnimation) {
    }

    @Override
    public void showDiary(@Nullable DiaryModel diaryModel) {
    }

    @Override
    public void loadUrlFromIntent() {
        // A serialized DiaryModel extra wins. Without it the numeric id is fetched, and with
        // neither the screen closes.
        Serializable extra = getIntent().getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL");
        // An extra of any other type counts as absent.
        if (!(extra instanceof DiaryModel))
            extra = null;
        DiaryModel model = (DiaryModel) extra;
        if (model == null) {
            long diaryId = getIntent().getLongExtra("EXTRA_DIARY_ID", 0);
            if (diaryId == 0) {
                this.finish();
            } else {
                this.loadDiaryById(diaryId);
            }
        } else {
            this.displayDiary(model);
        }
    }

    @Override
    @Nullable
    public DiaryModel getCurrentDiary() {
        return this.diaryModel;
    }

    @Override
    public void updateItem(@Nullable IModel model, int position) {
    }

    @Override
    public void updateTitle(@Nullable String title) {
        // The argument is ignored: the title always comes from the current diaryModel, or is null
        // when there is none.
        super.updateTitle(this.diaryModel != null ? this.diaryModel.getDiaryTitle() : null);
    }

    @Override
    public void refreshItem(@Nullable IModel model, int position) {
        this.evaluateJs("Hybrid.jump2CommentList()");
    }

    @Override
    @NotNull
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isWebBackEnabled() {
        return false;
    }

    @Override
    public void showDiaryAttr(@Nullable DiaryAttrModel diaryAttrModel) {
        // With a null model each badge keeps its current number, while both selected states are
        // cleared to false.
        BadgeImageView iv_like = (BadgeImageView) findViewCached(R.id.iv_like);
        Intrinsics.checkExpressionValueIsNotNull(iv_like, "iv_like");
        iv_like.setBadgeNumber(diaryAttrModel != null ? diaryAttrModel.getLikeNum() : ((BadgeImageView) findViewCached(R.id.iv_like)).getBadgeNumber());
        BadgeImageView iv_collect = (BadgeImageView) findViewCached(R.id.iv_collect);
        Intrinsics.checkExpressionValueIsNotNull(iv_collect, "iv_collect");
        iv_collect.setBadgeNumber(diaryAttrModel != null ? diaryAttrModel.getCollectionNum() : ((BadgeImageView) findViewCached(R.id.iv_collect)).getBadgeNumber());
        BadgeImageView iv_comment = (BadgeImageView) findViewCached(R.id.iv_comment);
        Intrinsics.checkExpressionValueIsNotNull(iv_comment, "iv_comment");
        iv_comment.setBadgeNumber(diaryAttrModel != null ? diaryAttrModel.getDiscussNum() : ((BadgeImageView) findViewCached(R.id.iv_comment)).getBadgeNumber());
        BadgeImageView iv_like2 = (BadgeImageView) findViewCached(R.id.iv_like);
        Intrinsics.checkExpressionValueIsNotNull(iv_like2, "iv_like");
        iv_like2.setSelected(diaryAttrModel != null ? diaryAttrModel.isLike() : false);
        BadgeImageView iv_collect2 = (BadgeImageView) findViewCached(R.id.iv_collect);
        Intrinsics.checkExpressionValueIsNotNull(iv_collect2, "iv_collect");
        iv_collect2.setSelected(diaryAttrModel != null ? diaryAttrModel.isCollection() : false);
    }

    @Override
    public int getLayoutResId() {
        // Layout resource for this screen, given as a raw id.
        return 2131492947;
    }

    @Override
    @NotNull
    public View getAnchorView() {
        // The bar container is returned as the anchor view.
        LinearLayout container = (LinearLayout) findViewCached(R.id.container);
        Intrinsics.checkExpressionValueIsNotNull(container, "container");
        return container;
    }

    @Override
    public void initListeners() {
        TextView tv_use = (TextView) findViewCached(R.id.tv_use);
        tv_use.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // Copies every extra of this screen's intent to the editor and then adds the
                // current diary. Request code 1014 is the one onActivityResult acts on.
                Intent intent = new Intent(NoteDetailActivity.this, NoteEditActivity.class);
                intent.putExtras(NoteDetailActivity.this.getIntent());
                intent.putExtra("EXTRA_DIARY_MODEL", NoteDetailActivity.this.getCurrentDiary());
                NoteDetailActivity.this.startActivityForResult(intent, 1014);
            }
        }));
        BadgeImageView iv_like = (BadgeImageView) findViewCached(R.id.iv_like);
        iv_like.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DiaryOperatePresenter diaryOperatePresenter = NoteDetailActivity.getInteractPresenter(NoteDetailActivity.this);
                if (diaryOperatePresenter != null) {
                    // The scale animation starts before the like toggle is sent for the current
                    // diary.
                    diaryOperatePresenter.playScaleAnimation((BadgeImageView) findViewCached(R.id.iv_like));
                }

                diaryOperatePresenter = NoteDetailActivity.getInteractPresenter(NoteDetailActivity.this);
                if (diaryOperatePresenter != null) {
                    diaryOperatePresenter.updateDiaryState(NoteDetailActivity.this.getDiaryModel());
                }

            }
        });
        BadgeImageView iv_collect = (BadgeImageView) findViewCached(R.id.iv_collect);
        iv_collect.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DiaryOperatePresenter diaryOperatePresenter = NoteDetailActivity.getInteractPresenter(NoteDetailActivity.this);
                if (diaryOperatePresenter != null) {
                    // Same order as the like button: animation first, then the collect request.
                    diaryOperatePresenter.playScaleAnimation((BadgeImageView) findViewCached(R.id.iv_collect));
                }

                diaryOperatePresenter = NoteDetailActivity.getInteractPresenter(NoteDetailActivity.this);
                if (diaryOperatePresenter != null) {
                    diaryOperatePresenter.collectDiary(NoteDetailActivity.this.getDiaryModel());
                }

            }
        });
        BadgeImageView iv_comment = (BadgeImageView) findViewCached(R.id.iv_comment);
        iv_comment.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                CommentActions commentActions = NoteDetailActivity.getNotePresenter(NoteDetailActivity.this);
                if (commentActions != null) {
                    // Opens comment input for the current diary through the detail presenter.
                    commentActions.showCommentInput(NoteDetailActivity.this.getDiaryModel());
                }

            }
        });
        ImageView iv_more = (ImageView) findViewCached(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The share board is built anew on each click, with a flag saying whether the
                // viewer owns the diary.
                boolean isMySelf = UserCache.getInstance().isCurrentUser(NoteDetailActivity.this.getDiaryModel() != null ? NoteDetailActivity.this.getDiaryModel().getUser() : null);
                ShareBoard shareBoard = new SimpleShareBoard(NoteDetailActivity.this, isMySelf);
                shareBoard.setListener(new ShareBoard.OnShareBoardListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onItemSelected(@NotNull ShareBoardItemModel itemModel) {
                        Intrinsics.checkParameterIsNotNull(itemModel, "itemModel");
                        int type;
                        // Share items pass their type on as the share-target index. Other items
                        // are dispatched by type: 5 opens the report dialog, 6 saves the diary
                        // image for VIP users and sends others to the VIP page, 7 copies the diary
                        // link, and any other type does nothing.
                        if (itemModel.isShareItem()) {
                            type = itemModel.type;
                            SharePresenter sharePresenter = NoteDetailActivity.getSharePresenter(NoteDetailActivity.this);
                            if (sharePresenter != null) {
                                sharePresenter.shareDiaryByIndex(type, NoteDetailActivity.this.getDiaryModel());
                            }

                        } else {
                            type = itemModel.type;
                            SharePresenter sharePresenter;
                            Intent intent;
                            switch (type) {
                                case 5:
                                    DiaryDetailPresenter diaryPresenter = NoteDetailActivity.getNotePresenter(NoteDetailActivity.this);
                                    if (diaryPresenter != null) {
                                        diaryPresenter.showReportDialog();
                                    }
                                    break;
                                case 6:
                                    UserCache userCache;
                                    userCache = UserCache.getInstance();
                                    Intrinsics.checkExpressionValueIsNotNull(userCache, "UserCache.getInstance()");
                                    if (!userCache.isVip()) {
                                        intent = new Intent(NoteDetailActivity.this, VipPrivilegeDetailActivity.class);
                                        NoteDetailActivity activity = NoteDetailActivity.this;
                                        activity.startActivity(intent);
                                    } else {
                                        DiaryOperatePresenter operatePresenter = NoteDetailActivity.getInteractPresenter(NoteDetailActivity.this);
                                        if (operatePresenter != null) {
                                            operatePresenter.saveImage(NoteDetailActivity.this.getDiaryModel());
                                        }

                                    }
                                    break;
                                case 7:
                                    sharePresenter = NoteDetailActivity.getSharePresenter(NoteDetailActivity.this);
                                    if (sharePresenter != null) {
                                        sharePresenter.copyDiaryLink(NoteDetailActivity.this.getDiaryModel());
                                    }
                            }
                        }

                    }

                });
                shareBoard.show();
            }
        });
        ImageView iv_play = (ImageView) findViewCached(R.id.iv_play);
        iv_play.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NoteDetailActivity noteDetailActivity = NoteDetailActivity.this;
                // Hands the current diary, possibly null, to the navigator.
                Navigator.openWelraRexOfDiary(noteDetailActivity, noteDetailActivity.getCurrentDiary());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK: a successful edit passes the editor's data back to this
        // screen's caller and closes this screen. Other request codes, including 1019, reach only
        // the base class.
        if (requestCode == 1014 && resultCode == -1) {
            this.setResult(-1, data);
            this.finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share library's instance for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    // Looks up views by id once and caches them.
    public View findViewCached(int i) {
        // The map is created lazily and keyed by the boxed id. A null lookup is stored too, but
        // because get then returns null, the view is looked up again on the next call.
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
    /**
     * Set in initData; the static getters return these and can return null before then.
     */
    public DiaryDetailPresenter notePresenter;
    public DiaryOperatePresenter interactPresenter;
    public SharePresenter sharePresenter;
    /**
     * Backs findViewCached; it stays null until the first lookup.
     */
    public HashMap viewCache;
}
