/*
 * Shows one diary book's entries in a pager and handles the actions around that book: switching
 * books, sharing, printing, deleting entries, changing the cover, editing an entry's metadata, and
 * locking. The book id comes from the launching intent; `loadWelraRexFromIntent` finds it in
 * `WelraRexManager`'s list, and the activity listens to that manager so it reloads the same book,
 * matched by id, whenever the list changes. Child screens are started with request codes, and
 * `onActivityResult` sends their results back into the pager, the save popup or the cover flow.
 * Books of type 1 can be gated by `AppLockManager` when the lock preference is on. After an edit,
 * `checkPostEditTips` picks at most one follow-up prompt: a notification tip, a rate dialog or a
 * VIP ad.
 */
package com.elrebex.note.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModelV2;
import com.elrebex.note.R;
import com.elrebex.note.activity.common.HttpBaseActivity;
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity;
import com.elrebex.note.model.VipAdModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.WelraRexSelectPopupWindow;
import com.elrebex.note.ui.dialog.DiarySavePopupWindow;
import com.elrebex.note.ui.dialog.NotificationTipDialog;
import com.elrebex.note.ui.dialog.RateDialog;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.umeng.socialize.UMShareAPI;

import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.DateFormatUtil;
import app.util.ImagePickIntents;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.note.adapter.ModelListAdapter;
import app.net.api.ApiCallback;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.ElementLauncher;
import app.ui.popup.LockTypePopup;
import app.diary.AppConfigManager;
import app.diary.WelraRexManager;
import app.diary.DiaryManager;
import app.prefs.Preferences;
import app.diary.presenter.WelraRexActionPresenter;
import app.note.guide.NoviceGuidePopup;
import app.material.pager.PagerListener;
import app.welrarex.pager.WelraRexDiaryPager;
import app.dialog.VipAdPopup;
import app.dialog.WriteNoteDialog;
import app.welrarex.shareboard.WelraRexShareBoard;
import app.dialog.VipTipDialog.VipAdNotifier;
import app.user.UserManager;
import app.common.Navigator;
import app.common.SystemUtils;
import app.ui.contract.ProgressView;
import app.ui.contract.SimpleMessageView;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;

/**
 * Acts as its own listener in four roles: item clicks from the book selector popup, the message
 * and progress contracts used by the presenter, book-list changes from `WelraRexManager`, and
 * responses to the ad-list request.
 */
public class WelraRexActivity extends HttpBaseActivity implements ModelListAdapter.ItemEventListener,
        SimpleMessageView, ProgressView, WelraRexManager.WelraRexListener, ApiCallback<BaseResponse> {

    @BindView(R.id.fl_content)
    public FrameLayout mContentView;
    @BindView(R.id.iv_play)
    public View mIvPlay;
    @BindView(R.id.mask)
    public View mMask;
    @BindView(R.id.iv_indicator)
    public ImageView mIvIndicator;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.title_container)
    public View mTitleContainer;
    @BindView(R.id.iv_change_layout)
    public ImageView mIvChangeLayout;
    @BindView(R.id.bottom_bar)
    public View mBottomBar;
    @BindView(R.id.iv_write)
    public ImageView mIvWrite;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.iv_share)
    public View mIvShare;
    @BindView(R.id.iv_print)
    public View mIvPrint;

    /**
     * Set only by `checkPostEditTips`. `showStatus` reads it to decide whether the lock-password
     * prompt applies, so it stays null until a post-edit check has run.
     */
    public WelraRexModel currentBook;

    /**
     * Pager showing the entries of the selected category. Its current category is the single
     * source for which book every toolbar action works on.
     */
    public WelraRexDiaryPager welraRexView;
    /**
     * Created on the first call to `showBookSelector` and reused after that. It stays null until
     * then, which is why the book-change and item-click paths check it for null.
     */
    public WelraRexSelectPopupWindow bookSelectPopup;
    /**
     * Refreshed from `WelraRexManager` on intent load and on every book-list change, then handed
     * to the selector popup.
     */
    public List<WelraRexModel> diaryBooks;
    public WelraRexActionPresenter presenter;
    public RateDialog rateDialog;
    /**
     * Holds the most recent metadata-edit popup so that tag results (request 1005) and book-list
     * changes can update it while it is open.
     */
    public DiarySavePopupWindow savePopup;
    public LockTypePopup passwordPopup;
    /**
     * Set by `checkStoragePermission` and by the result of the permission screen (request 1004).
     */
    public Boolean hasStoragePermission = false;
    /**
     * Kept so `onAdResponse` can tell the ad-list response apart from other requests that report
     * to this same callback.
     */
    public Observable adRequest;

    @Override
    public void initViews() {
        // Relies on `initData` having already bound the views and created the pager, because it
        // sets bar visibility and the pager category.
        loadWelraRexFromIntent();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_diary_book);
        ButterKnife.bind(this);

        // The presenter takes this activity as both its message view and its progress view, and
        // `onDestroy` unsubscribes it.
        presenter = new WelraRexActionPresenter(this, this);
        welraRexView = createWelraRexView();
        mContentView.addView(welraRexView.getContentView());
        // The pager reports load results back through `showStatus` and `onLoadFailed`.
        welraRexView.setLoadListener(this);
        updateLayoutIcon();
        // Registered here and removed in `onDestroy`. Without the removal, the manager would keep
        // calling `onDiaryBooksChanged` on a finished activity.
        WelraRexManager.getInstance().addListener(this);

    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    public void initListeners() {
        // Listens to item events from the pager's adapter, which are separate from the
        // selector-popup clicks handled by `onItemEventNotify`. Events on anything other than a
        // diary entry are ignored, and each handled event refreshes the adapter after acting.
        welraRexView.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String event, View view, IModel model, int position) {
                if (!(model instanceof DiaryModel)) {
                    return;
                }

                if ("click".equals(event)) {
                    DiaryModel diaryModel = (DiaryModel) model;
                    // Entries of type 3 open straight in the editor. All other entries open the
                    // detail screen with request 1013; its result may carry a book id to switch
                    // to.
                    if (diaryModel.getWelraRexType() == 3) {
                        Navigator.startDiaryEdit(WelraRexActivity.this, diaryModel);
                        welraRexView.refreshAdapter();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_FLAG_JUMP_FROM_USER_DIARY", true);
                    // The detail screen shows the play button only when the entry's author is the
                    // signed-in user.
                    bundle.putBoolean("EXTRA_SHOW_PLAY_BUTTON", UserManager.getInstance().isCurrentUser(diaryModel.getUser()));
                    DiaryManager.getInstance().openDetailForResult(WelraRexActivity.this, diaryModel, bundle, 1013);
                    welraRexView.refreshAdapter();
                    return;
                }

                if ("edit".equals(event)) {
                    // Opens the metadata popup for the entry; `position` is carried through to
                    // `saveDiary`.
                    showSaveDialog((DiaryModel) model, position);
                    welraRexView.refreshAdapter();
                    return;
                }

                if ("dragging".equals(event)) {
                    welraRexView.refreshAdapter();
                    return;
                }

                if ("EVENT_LONG_CLICK_DIARY_BOOK_LIST".equals(event)) {
                    return;
                }
            }
        });
    }

    public WelraRexDiaryPager createWelraRexView() {
        return new WelraRexDiaryPager(this);
    }

    @OnClick(R.id.iv_change_layout)
    public void changeLayout() {
        welraRexView.setExpanded(!welraRexView.isExpanded());
        updateLayoutIcon();
    }

    @OnClick(R.id.indicator)
    public void clickIndicator() {
        showBookSelector();
    }

    @OnClick({R.id.iv_print})
    public void clickPrint() {
        // Falls back to id 0 when the current category is not a diary book.
        long id = 0;
        if (welraRexView.getCategory() instanceof WelraRexModel) {
            id = ((WelraRexModel) welraRexView.getCategory()).getWelraRexId();
        }
        Navigator.openWebView(this, id);
    }

    @OnClick({R.id.iv_share})
    public void clickShare() {
        final CategoryModel category = welraRexView.getCategory();
        // Only diary books can be shared. Any other category returns without showing the board.
        if (!(category instanceof WelraRexModel)) {
            return;
        }

        WelraRexShareBoard shareBoard = new WelraRexShareBoard(this, (WelraRexModel) category);
        shareBoard.setListener(new ShareBoard.OnShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel item) {
                // Share items go to the presenter along with their type index. Other item types
                // trigger book actions through the switch below, and type 11 reuses the print
                // action.
                if (item.isShareItem()) {
                    presenter.shareWelraRexByIndex(item.type, (WelraRexModel) category);
                    return;
                }

                switch (item.type) {
                    case 7:
                        presenter.copyBookLink((WelraRexModel) category);
                        break;
                    case 9:
                        presenter.submitWelraRex((WelraRexModel) category);
                        break;
                    case 13:
                        presenter.hideWelraRex((WelraRexModel) category);
                        break;
                    case 14:
                        presenter.showWelraRex((WelraRexModel) category);
                        break;
                    case 11: {
                        clickPrint();
                        break;
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        shareBoard.show();
    }

    @OnClick(R.id.tv_title)
    public void clickTitle() {
        showBookSelector();
    }

    @OnClick({R.id.iv_delete})
    public void delete() {
        Intent intent = new Intent(this, DeleteDiaryActivity.class);
        // The delete screen receives the whole current category. Its result comes back as request
        // 1012 and can ask for a reload.
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", welraRexView.getCategory());
        startActivityForResult(intent, 1012);
    }

    @Override
    public void showStatus(int state, boolean isSuccess) {
        // Runs after the pager loads. The first time, while the edit-guide flag is still true, it
        // waits 200 ms so the list rows are laid out, then points a guide at the first row whose
        // menu icon is visible and clears the flag. From then on it skips the guide and only
        // offers the lock-password prompt. The prompt needs a current book of type 1, the lock
        // preference off, and the password-tip flag still true.
        if (!Preferences.getBoolean2("PREF_GUIDE_EDIT_DIARY_INFO", true)) {
            if (currentBook == null
                    || (Preferences.getBoolean2("PREF_KEY_IS_LOCK", false)
                    || currentBook.getWelraRexType() != 1
                    || !Preferences.getBoolean2("PREF_NEED_SHOW_DIARY_PASSWORD_TIP", true))) {
                return;
            }

            showLockPasswordDialog();
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the activity is finishing during the 200 ms delay, so no popup is
                // attached to a closing window.
                if (isFinishing()) {
                    return;
                }
                int childCount = welraRexView.getRecyclerView().getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = welraRexView.getRecyclerView().getChildAt(i);
                    final View viewById = childAt.findViewById(R.id.iv_menu);
                    // Rows without a menu view, or with the menu hidden, are passed over. The
                    // guide is shown for at most one row because of the break below.
                    if (viewById == null) continue;
                    if (viewById.getVisibility() == View.VISIBLE) {
                        // Cleared only when a visible menu is found. If none is visible, the guide
                        // is tried again on the next load.
                        Preferences.putBoolean("PREF_GUIDE_EDIT_DIARY_INFO", false);
                        NoviceGuidePopup guidePopup = new NoviceGuidePopup(WelraRexActivity.this, 3);
                        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            // Once the guide is dismissed, the same lock-password conditions as in
                            // the branch above are checked, so the two prompts appear one after
                            // the other instead of together.
                            @Override
                            public void onDismiss() {
                                if (currentBook != null
                                        && (!Preferences.getBoolean2("PREF_KEY_IS_LOCK", false)
                                        && currentBook.getWelraRexType() == 1
                                        && Preferences.getBoolean2("PREF_NEED_SHOW_DIARY_PASSWORD_TIP", true))) {
                                    showLockPasswordDialog();
                                }
                            }
                        });
                        guidePopup.setOperatingView2(viewById);
                        guidePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                        break;
                    }
                }
            }
        }, 200);
    }

    @Override
    public void showMessage(String s) {
        showTipDialog(s);
    }

    @Override
    public void dismissMessage() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed(int progress) {
    }

    @Override
    public void onDiaryBooksChanged(int type, Bundle data) {
        // Keeps the currently shown book by matching its id in the refreshed list. If that book is
        // gone, it falls back to the first book, for example after it was deleted elsewhere. If
        // the list is empty, only the selector is updated and the pager keeps its old category.
        CategoryModel category = welraRexView.getCategory();
        if (!(category instanceof WelraRexModel)) {
            return;
        }
        // This local variable hides the `currentBook` field, which is not changed here.
        WelraRexModel currentBook = (WelraRexModel) category;

        diaryBooks = WelraRexManager.getInstance().getAllBooks();
        if (bookSelectPopup != null) {
            bookSelectPopup.setDiaryBooks(diaryBooks);
        }
        if (diaryBooks.size() == 0) {
            return;
        }

        WelraRexModel displayBook = diaryBooks.get(0);
        for (WelraRexModel item : diaryBooks) {
            if (item.getWelraRexId() == currentBook.getWelraRexId()) {
                displayBook = item;
                break;
            }
        }

        welraRexView.setCategory(displayBook);
        welraRexView.reload();
        if (savePopup != null) {
            savePopup.refreshData();
        }
    }

    @Override
    public void handleUnLogin(Intent intent) {
        super.handleUnLogin(intent);
        // The screen closes once the base class has handled the signed-out case.
        finish();
    }

    /**
     * Returns immediately. When either storage permission is missing it opens the permission
     * screen with request 1004 and returns false. The caller then stops, and the user has to
     * repeat the action after granting. The permission result updates `hasStoragePermission` in
     * `onActivityResult`.
     */
    public final boolean checkStoragePermission() {
        String[] permissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        //判断是否有没有授予的权限
        if (PermissionUtils.lacksAnyPermission(permissionList)) {
            PermissionActivity.startForPermission(this, getString(R.string.permission_content_storage), 1004, permissionList);
            hasStoragePermission = false;
        } else {
            hasStoragePermission = true;
        }
        return hasStoragePermission;
    }

    @Override
    public void onActivityResult(int i, int i1, Intent data) {
        super.onActivityResult(i, i1, data);
        // Handles the OK results of the screens started here: 1012 delete, 1005 tags for the save
        // popup, 1017 image picked, 1001 image cropped, and 1013 or 1014 entry detail. The 1013
        // and 1014 results may name a book id to switch to, and the post-edit tips then run for
        // that book.
        if (i1 == Activity.RESULT_OK) {
            if (i == 1012) {
                if (data.getBooleanExtra("EXTRA_REFRESH_CURRENT_DIARY_BOOK", false)) {
                    welraRexView.reload();
                }
            } else if (i == 1005) {
                String[] topics = data.getStringArrayExtra("EXTRA_TAG_LIST");
                String[] tags = data.getStringArrayExtra("EXTRA_TOPIC_LIST");
                if (savePopup != null) {
                    savePopup.setTagData(tags, topics);
                }
            } else if (i == 1017) {
                handlePhotoPicked(data);
            } else if (i == 1001) {
                handleCropResult(data);
            } else if (i == 1013 || i == 1014) {
                if (data != null) {
                    long bookId = data.getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
                    // An id of 0 means the extra was absent. Otherwise an id that is not in the
                    // current book list is ignored.
                    if (bookId != 0) {
                        WelraRexModel targetModel = null;
                        List<WelraRexModel> allBooks = WelraRexManager.getInstance().getAllBooks();
                        for (WelraRexModel item : allBooks) {
                            if (bookId == item.getWelraRexId()) {
                                targetModel = item;
                                break;
                            }
                        }
                        if (targetModel != null) {
                            showWelraRex(targetModel);
                            checkPostEditTips(targetModel);
                        }
                    }
                }
            }
        }

        // 读写权限是否允许
        if (i == 1004) {
            // Checked outside the OK block, because a cancel from the permission screen also has
            // to record the permission as missing.
            if (i1 == Activity.RESULT_CANCELED) {
                hasStoragePermission = false;
            } else {
                hasStoragePermission = true;
            }
        }

        // Setting the current expanded state again reapplies the layout after another screen
        // returns.
        welraRexView.setExpanded(welraRexView.isExpanded());
        // Passes every result on to the share SDK so that share callbacks can finish.
        UMShareAPI.get(this).onActivityResult(i, i1, data);
    }

    public final void showRenderTip(WelraRexModel welraRexModel) {
        // Prompts only for books whose render type is 0. The dialog cannot be dismissed without a
        // button, and its right button starts the cover flow: pick (1017), then crop (1001), then
        // save.
        if (welraRexModel.getRenderType() != 0) {
            return;
        }

        BaseTipDialog tipDialog = new BaseTipDialog(this);
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setTexts("新的日记本封面支持高清大图啦，需要你动动手指重新设置以获得最佳展示效果",
                null, "进入设置");
        tipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                startActivityForResult(ImagePickIntents.createPickIntent(), 1017);
            }

            @Override
            public void onLeftClick() {
            }
        });
        tipDialog.show();
    }

    public final void handleCropResult(Intent data) {
        if (data == null) {
            return;
        }

        // The crop screen hands back a cache key, not the bitmap itself. The entry is removed
        // right after it is read, so each crop result is used once, and a missing entry ends the
        // flow silently.
        String photoId = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
        Bitmap bitmap = BitmapCache.getInstance().get(photoId);
        if (bitmap == null) {
            return;
        }
        BitmapCache.getInstance().remove(photoId);

        Bitmap coverBitmap = BitmapUtils.createCoverBitmap(bitmap);
        WelraRexCoverModel coverModel = new WelraRexCoverModel();
        // Render type 1 marks the new cover. Because `showRenderTip` only prompts for type 0, a
        // book saved this way is not prompted again.
        coverModel.setRenderType(1);
        coverModel.setCustomizeCover(coverBitmap);
        CategoryModel category = welraRexView.getCategory();
        if (category instanceof WelraRexModel) {
            // The saving message is shown from `trackEvent`; `sendEvent` reports success and
            // `reportEvent` reports failure, and both close the loading dialog.
            WelraRexManager.getInstance().saveWelraRex((WelraRexModel) category, coverModel, new PagerListener() {
                @Override
                public void trackEvent(String event, Object... args) {
                    showTipDialog("保存中...");
                }

                @Override
                public void sendEvent(String event, Object... args) {
                    ToastUtils2.show("封面修改成功");
                    dismissLoadingDialog();
                }

                @Override
                public void reportEvent(String event, Object... args) {
                    ToastUtils2.show("封面修改失败");
                    dismissLoadingDialog();
                }
            });
        }
    }

    public final void handlePhotoPicked(Intent data) {
        if (data == null) {
            return;
        }

        Uri selected = data.getData();
        // A result without a data URI shows an error toast instead of opening the cropper.
        if (selected == null) {
            ToastUtils2.show("获取图片失败");
            return;
        }

        Intent intent = new Intent(this, PurePhotoCropActivity.class);
        intent.putExtra("EXTRA_PHOTO_URI", selected.toString());
        // The URI is passed as a string, together with crop type 1, and the cropped result returns
        // under request 1001.
        intent.putExtra("EXTRA_CROP_TYPE", 1);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that `loadWelraRexFromIntent` reads the new
        // book id.
        setIntent(intent);
        loadWelraRexFromIntent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.iv_play})
    public void play() {
        WelraRexModel currentCategory = (WelraRexModel) welraRexView.getCategory();
        if ( currentCategory== null) {
            return;
        }

        // Books of type 3 have no playback, which matches the bottom bar being hidden for them.
        if (currentCategory.getWelraRexType() == 3) {
            return;
        }

        Navigator.openWelraRex(this, currentCategory);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pager, share SDK, presenter subscriptions and the manager listener are released here,
        // after the base class teardown.
        welraRexView.onDestroy();
        UMShareAPI.get(this).release();
        presenter.unsubscribeAll();
        WelraRexManager.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog left open when the screen is paused.
        dismissLoadingDialog();
    }

    public final void updateLayoutIcon() {
        // Shows the icon for the layout the next tap switches to, based on the pager's current
        // expanded state.
        if (welraRexView.isExpanded()) {
            mIvChangeLayout.setImageResource(R.drawable.ic_diary_book_list);
        } else {
            mIvChangeLayout.setImageResource(R.drawable.ic_diary_book_recommend);
        }
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        if ("click".equals(event) && model instanceof WelraRexModelV2) {
            WelraRexModelV2 welraRexModelV2 = (WelraRexModelV2) model;
            boolean needCheckPermission = welraRexModelV2.getWelraRexModel().getWelraRexType() == 1 && Preferences.getBoolean2("PREF_KEY_IS_LOCK", false);
            if (!needCheckPermission) {
                if (bookSelectPopup != null) {
                    bookSelectPopup.dismiss();
                }
                WelraRexModel welraRexModel = welraRexModelV2.getWelraRexModel();
                if (welraRexModel != null) {
                    showWelraRex(welraRexModel);
                    boolean shouldBarVisible = welraRexModel.getWelraRexType() != 3;
                    mBottomBar.setVisibility(shouldBarVisible ? View.VISIBLE : View.GONE);
                    // The print button needs both a book type other than 3 and printing enabled in
                    // the app config.
                    mIvPrint.setVisibility(shouldBarVisible && AppConfigManager.getInstance().isPrintEnabled() ? View.VISIBLE : View.GONE);
                }
                return;
            }
            if (checkStoragePermission()) {
                // The callbacks are set right after verification starts. On success the book is
                // applied; if no password exists the lock editor opens; a cancel leaves the
                // current book in place.
                AppLockManager.getInstance().startVerify(this, false);
                AppLockManager.getInstance().setOnVerifySuccess(() -> WelraRexActivity.this.applyWelraRexModel(model));
                AppLockManager.getInstance().setOnPasswordMissing(() -> {
                    WelraRexActivity.this.openLockDiyForPassword();
                });
                AppLockManager.getInstance().setOnCancel(() -> {
                });
            }

        }
    }

    private void openLockDiyForPassword() {
        // Opens the lock editor asking for a password to be set, using the element and content
        // values that belong to the current lock element type. For any other element type nothing
        // opens.
        if (ElementLauncher.getCurrentLockElementType() == 36) {
            Intent intent = new Intent(this, LockDiyActivity.class);
            intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
            intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
            intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
            startActivity(intent);
        } else if (ElementLauncher.getCurrentLockElementType() == 37) {
            Intent intent = new Intent(this, LockDiyActivity.class);
            intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
            intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
            intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
            startActivity(intent);
        }
    }

    /**
     * Same steps as the unlocked branch of `onItemEventNotify`, run once verification succeeds.
     */
    private void applyWelraRexModel(IModel model) {
        if (bookSelectPopup != null) {
            bookSelectPopup.dismiss();
        }
        WelraRexModel welraRexModel = ((WelraRexModelV2) model).getWelraRexModel();
        if (welraRexModel != null) {
            showWelraRex(welraRexModel);
            boolean shouldBarVisible = welraRexModel.getWelraRexType() != 3;
            mBottomBar.setVisibility(shouldBarVisible ? View.VISIBLE : View.GONE);
            mIvPrint.setVisibility(shouldBarVisible && AppConfigManager.getInstance().isPrintEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public final void loadWelraRexFromIntent() {
        Intent intent = getIntent();
        // A missing extra reads as 0. An id of 0, or one not in the manager's list, shows an error
        // toast and finishes the activity.
        long welraRexId = intent.getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
        diaryBooks = WelraRexManager.getInstance().getAllBooks();

        WelraRexModel targetModel = null;
        if (welraRexId != 0) {
            for (WelraRexModel item : diaryBooks) {
                if (item.getWelraRexId() == welraRexId) {
                    targetModel = item;
                    break;
                }
            }
        }


        if (targetModel == null) {
            ToastUtils2.show("参数错误");
            finish();
            return;
        }

        showRenderTip(targetModel);
        // Books of type 3 hide the whole bottom bar. The print button also needs printing enabled
        // in the config.
        mBottomBar.setVisibility(targetModel.getWelraRexType() != 3 ? View.VISIBLE : View.GONE);
        mIvPrint.setVisibility(targetModel.getWelraRexType() != 3
                && AppConfigManager.getInstance().isPrintEnabled()
                ? View.VISIBLE : View.GONE);

        mTvTitle.setText(targetModel.getWelraRexTitle());
        welraRexView.setCategory(targetModel);
        welraRexView.reload();
        //检查需要需要出发的提示框
        boolean afterEditDiary = intent.getBooleanExtra("EXTRA_AFTER_EDIT_DIARY", false);
        if (afterEditDiary) {
            checkPostEditTips(targetModel);
        }

    }

    /**
     * Switches the pager and the title to the given book and reloads it. Bar visibility is left to
     * the callers.
     */
    public final void showWelraRex(WelraRexModel welraRexModel) {
        welraRexView.setCategory(welraRexModel);
        mTvTitle.setText(welraRexModel.getWelraRexTitle());
        welraRexView.reload();
    }

    public final void showAdPopup(List<VipAdModel> vipAdModels) {
        // VIP users never see the ad. Otherwise it shows at most once per day of the year for each
        // user, because both preference keys end in the user id.
        if (UserManager.getInstance().isVip()) {
            return;
        }

        String suffix = "" + UserManager.getInstance().getUserId();
        Calendar calendar = Calendar.getInstance();
        final int todayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int index = Preferences.getInt2("KEY_AD_LIST_INDEX" + suffix, 1);
        int adPopupDate = Preferences.getInt2("KEY_AD_LIST_POPUP_DATE" + suffix, -1);
        if (todayOfYear == adPopupDate) {
            return;
        }


        // A null list means the ad image is taken from the cache file for the current index. If
        // that file does not exist, the ad list is requested and the method returns before either
        // preference is written, so the response calls back in with a list.
        if (vipAdModels == null) {
            File file = new File(getCacheDir().getPath() + "/ad_cache_" + index + ".png");
            if (!file.exists()) {
                requestAdList();
                return;
            }
            VipAdPopup adPopup = new VipAdPopup(index, file, this);
            mBottomBar.post(() -> showAdFromFile(adPopup));
        } else {
            // With a list, an index past its end shows nothing, but the index and the date are
            // still written below.
            if (index < vipAdModels.size()) {
                final VipAdPopup adPopup = new VipAdPopup(vipAdModels.get(index), this);
                mBottomBar.post(() -> showAdFromList(adPopup));
            }
        }

        // Moves to the next ad for the next day. For example, index 3 becomes 4, and index 9
        // becomes 10, which the next line resets to 0.
        index = index + (index != 0 ? 1 : 0);
        index = index >= 10 ? 0 : index;
        Preferences.putInt("KEY_AD_LIST_INDEX" + suffix, index);
        Preferences.putInt("KEY_AD_LIST_POPUP_DATE" + suffix, todayOfYear);
    }

    private void showAdFromList(VipAdPopup adPopup) {
        adPopup.handleClick(mBottomBar);
    }

    private void showAdFromFile(VipAdPopup adPopup) {
        adPopup.handleClick(mBottomBar);
    }

    public final void requestAdList() {
        adRequest = ApiClient.getInstance().getMainService().getVipAdList();
        // The response arrives in `onAdResponse`, matched through the stored `adRequest`.
        requestWithOptionalLoading(adRequest, this, false);
    }

    public final void showBookSelector() {
        if (bookSelectPopup == null) {
            bookSelectPopup = new WelraRexSelectPopupWindow(this);
            bookSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mMask.setVisibility(View.GONE);
                    animateIndicator();
                }
            });

            bookSelectPopup.setOnItemClickListener(this);
            bookSelectPopup.setDiaryBooks(diaryBooks);
        }

        // Highlights the shown book in the selector before the popup opens.
        WelraRexModel currentBook = (WelraRexModel) welraRexView.getCategory();
        if (currentBook != null) {
            bookSelectPopup.selectWelraRex(currentBook.getWelraRexId());
        }


        // The horizontal offset is half of the screen width minus 182 dp. For example, if
        // `dp2px(182)` returns 546 on a 1080-pixel screen, the offset is (1080 - 546) / 2 = 267.
        bookSelectPopup.showAsDropDown(mTitleContainer, (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(182.0f)) / 2, 0);
        // The mask and the indicator change here on show and in the dismiss listener, so the arrow
        // turns back when the popup closes.
        mMask.setVisibility(View.VISIBLE);
        animateIndicator();
    }

    public void animateIndicator() {
        // Animates from the current angle, so each call adds another 180 degrees over 250 ms. Two
        // calls, one on show and one on dismiss, bring the arrow back to where it started.
        float rotation = mIvIndicator.getRotation();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(rotation, rotation + 180);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mIvIndicator.setRotation(value);
            }
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
    }

    @Override
    public void onAdResponse(Observable call, BaseResponse result) throws Exception {
        // Other requests reporting to this callback are ignored. The ad popup is built from the
        // returned list, and the list's images are then loaded for later display from the cache.
        if (call == adRequest) {
            List<VipAdModel> model = (List<VipAdModel>) result.getData();
            showAdPopup(model);
            VipAdPopup.Companion.loadImages(this, model);
        }
    }

    @Override
    public void onAdError(Observable call, Throwable throwable) {

    }

    public final void showSaveDialog(final DiaryModel diaryModel, final int position) {
        // A new popup is created for each edit and stored in `savePopup` so later results can
        // reach it.
        savePopup = new DiarySavePopupWindow(this, diaryModel, true);
        savePopup.setOnSaveListener(new DiarySavePopupWindow.OnSaveListener() {
            @Override
            public void onSave(String text, Date date, WelraRexModel welraRexModel, String coverUrl, String template) {
                // A target book of type 1 with the lock preference on needs storage permission and
                // app-lock verification before saving. If permission is missing, the save is
                // dropped.
                boolean needPermission = welraRexModel.getWelraRexType() == 1 && Preferences.getBoolean2("PREF_KEY_IS_LOCK", false);
                if (!needPermission) {
                    saveDateText(diaryModel, date, welraRexModel, text, template, coverUrl, position);
                    return;
                }

                if (!checkStoragePermission()) {
                    return;
                }

                AppLockManager.getInstance().startVerify(WelraRexActivity.this, false);
                AppLockManager.getInstance().setOnVerifySuccess(() -> saveDateText(diaryModel, date, welraRexModel, text, template, coverUrl, position));
                // When no password exists, the lock editor opens instead of saving.
                AppLockManager.getInstance().setOnPasswordMissing(() -> openLockDiyEditor());
                AppLockManager.getInstance().setOnCancel(() -> {
                });

            }

            private void openLockDiyEditor() {
                if (ElementLauncher.getCurrentLockElementType() == 36) {
                    Intent intent = new Intent(WelraRexActivity.this, LockDiyActivity.class);
                    intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
                    intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
                    intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
                    startActivity(intent);
                } else if (ElementLauncher.getCurrentLockElementType() == 37) {
                    Intent intent = new Intent(WelraRexActivity.this, LockDiyActivity.class);
                    intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
                    intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
                    intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
                    startActivity(intent);
                }
            }

            private void saveDateText(DiaryModel diaryModel, Date date, final WelraRexModel welraRexModel, String text, String template, String coverUrl, int position) {
                // Keeps the entry's existing publish time unless the user chose a date. A chosen
                // date is formatted as "yyyy-MM-dd HH:mm:ss".
                String datetime = diaryModel.getPublishDatetime();
                if (date != null) {
                    datetime = DateFormatUtil.format(date, "yyyy-MM-dd HH:mm:ss");
                }
                WelraRexActivity.this.saveDiary(diaryModel, welraRexModel, text, datetime, template, coverUrl, position);
            }
        });

        savePopup.showAtBottom(getWindow().getDecorView());
    }

    public final void saveDiary(final DiaryModel diaryModel, final WelraRexModel welraRexModel, String text, String datetime, String template, String coverUrl, final int position) {
        // Sends the entry's new book, text, time, template and cover to the API. The loading
        // dialog appears when the request subscribes.
        Observable observable = ApiClient.getInstance().updateDiaryTag(diaryModel.getDiaryId(), welraRexModel.getWelraRexId(), text, datetime, template, coverUrl);
        addSubscription(observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showTipDialog("保存中...");
            }
        }).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                dismissLoadingDialog();
                ToastUtils2.show("保存成功");
                // Refreshing the books makes the manager notify its listeners, so this activity's
                // `onDiaryBooksChanged` reloads the current book.
                WelraRexManager.getInstance().refreshBooks();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                ToastUtils2.show("保存失败");
            }
        }));
    }

    public final void showLockPasswordDialog() {
        final boolean vip = UserManager.getInstance().isVip();
        // Sets lock element type 4 before the popup opens. A chosen type then opens the lock
        // editor with the matching element value.
        ElementLauncher.setCurrentLockElementType(4);
        passwordPopup = new LockTypePopup(this);
        passwordPopup.setCallback(new LockTypePopup.LockTypeListener() {
            @Override
            public void onTypeSelected(int type) {
                // Each choice needs storage permission first. Without it the permission screen
                // opens and the choice is dropped.
                if (!checkStoragePermission()) {
                    return;
                }

                if (type == 74) {
                    // Type 74 is only for VIP users; other users get the VIP tip. Type 144 is open
                    // to everyone.
                    if (vip) {
                        Intent intent = new Intent(WelraRexActivity.this, LockDiyActivity.class);
                        intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
                        intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", type);
                        startActivity(intent);
                    } else {
                        VipAdNotifier.showVipTip(getApplicationContext());
                    }
                } else if (type == 144) {
                    Intent intent = new Intent(WelraRexActivity.this, LockDiyActivity.class);
                    intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
                    intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", type);
                    startActivity(intent);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        passwordPopup.showAtCenter(getWindow().getDecorView());

        // Cleared as soon as the popup is shown, so the prompt from `showStatus` appears only
        // once.
        Preferences.putBoolean("PREF_NEED_SHOW_DIARY_PASSWORD_TIP", false);

    }

    @OnClick(R.id.iv_write)
    public void write() {
        WriteNoteDialog diaryPopup = new WriteNoteDialog(this);
        Bundle bundle = new Bundle();
        // The write dialog receives the current category's type id as its book id.
        bundle.putLong("EXTRA_DIARY_BOOK_ID", welraRexView.getCategory().getTypeId());
        bundle.putBoolean("EXTRA_FLAG_JUMP_FROM_USER_DIARY", true);
        diaryPopup.setExtras(bundle);
        diaryPopup.setBottomOffset(ScreenUtils.dp2px(31.0f));
        diaryPopup.show(getWindow().getDecorView());
    }

    public final void checkPostEditTips(WelraRexModel targetModel) {
        // Stores the book for `showStatus`, which checks it later for the lock-password prompt.
        this.currentBook = targetModel;

        // Read here but not written, and compared with the saved threshold for showing the rate
        // dialog.
        int saveDiaryCount = Preferences.getInt2("PREF_SAVE_DIARY_COUNT", 0);
        boolean notificationTipNeeded = Preferences.getBoolean2("PREF_NEED_SHOW_NOTIFICATION_TIP", true)
                && !NotificationManagerCompat.from(this).areNotificationsEnabled();
        boolean needRate = Preferences.getBoolean2("PREF_NEED_RATE", true);
        boolean showPasswordTip = Preferences.getBoolean2("PREF_NEED_SHOW_PASSWORD_TIP", true)
                && (targetModel.getWelraRexType() == 1) && !SystemUtils.isPasswordSet();
        // At most one prompt is shown. A type 0 book with notifications off gets the one-time
        // notification tip. If the password tip applies, nothing is shown here. Otherwise the rate
        // dialog or the ad popup is shown.
        if (notificationTipNeeded
                && targetModel.getWelraRexType() == 0) {
            NotificationTipDialog tipDialog = new NotificationTipDialog(this);
            tipDialog.show();
            Preferences.putBoolean("PREF_NEED_SHOW_NOTIFICATION_TIP", false);
        } else if (!showPasswordTip) {
            if (needRate) {
                int rateDialogCount = Preferences.getInt2("PREF_SHOW_RATE_DIALOG_COUNT", 0);
                // After the rate dialog has been shown twice, rating is turned off for good and
                // the ad popup is shown instead.
                if (rateDialogCount >= 2) {
                    Preferences.putBoolean("PREF_NEED_RATE", false);
                    showAdPopup(null);
                    return;
                }

                int nextShowRateDiaryCount = Preferences.getInt2("PREF_NEXT_SHOW_RATE_DIARY_COUNT", 0);
                // Example: with 3 saved diaries and a threshold of 0, the threshold becomes 5, the
                // rate count goes up by one and the dialog shows. A later check with 4 saved
                // diaries is below 5 and shows the ad popup.
                if (saveDiaryCount >= nextShowRateDiaryCount) {
                    Preferences.putInt("PREF_NEXT_SHOW_RATE_DIARY_COUNT", saveDiaryCount + 2);
                    Preferences.putInt("PREF_SHOW_RATE_DIALOG_COUNT", rateDialogCount + 1);
                    showRateDialog();
                } else {
                    showAdPopup(null);
                }
            } else {
                showAdPopup(null);
            }
        }
    }


    public final void showRateDialog() {
        // The rate dialog is created once and reused on later calls.
        if (rateDialog == null) {
            rateDialog = new RateDialog(this);
        }
        rateDialog.showDialog();
    }
}
