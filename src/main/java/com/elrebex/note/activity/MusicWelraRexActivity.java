/*
 * Shows one book as flippable pages, with a catalog drawer, title and bottom bars, a page seek bar
 * and background music. initData binds the views, wires the listeners and hands the catalog
 * presenter's pages and catalog items to the views. initViews then reads the book from the intent,
 * starts its music when one is set, and asks that presenter to build the pages, so it depends on
 * initData having run first. onTouchEvent routes each gesture by where it starts: taps in the
 * outer quarters flip a page or show the bars, and drags past the touch slop hide the bars and
 * drive the flip view. The page-flip listener and the seek bar share pageCount to convert between
 * a page index and a percent.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.WelraRexCatalogModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;
import com.elrebex.note.ui.customview.PageFlipView;
import com.elrebex.note.ui.customview.RotateImageView;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.elrebex.note.ui.welrarex.WelraRexNavigationView;
import com.umeng.socialize.UMShareAPI;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.ui.contract.HintView;
import app.ui.contract.SimpleMessageView;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelraRexManager;
import app.diary.presenter.WelraRexActionPresenter;
import app.diary.presenter.WelraRexCatalogPresenter;
import app.welrarex.shareboard.WelraRexShareBoard;
import app.common.Navigator;
import app.common.SystemUiUtil;
import app.AppConfig;

import okhttp3.ResponseBody;

public class MusicWelraRexActivity extends BaseMusicActivity implements GestureDetector.OnGestureListener,
        AdapterView.OnItemClickListener, DrawerLayout.DrawerListener, SimpleMessageView, HintView
{
    @BindView(R.id.page_flip_view)
    public PageFlipView mPageFlipView;

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;

    @BindView(R.id.navigation_view)
    public WelraRexNavigationView mNavigationView;

    @BindView(R.id.iv_paly)
    public RotateImageView mIvPlay;

    @BindView(R.id.title_bar)
    public View mTitleBar;

    @BindView(R.id.bottom_bar)
    public View mBottomBar;

    @BindView(R.id.seekbar)
    public CustomSeekBar mSeekBar;

    @BindView(R.id.tv_page_index)
    public TextView mTvCatalog;

    /**
     * Position of the latest ACTION_DOWN; on release it decides which tap zone the gesture started
     * in.
     */
    public float downX;
    public float downY;
    public GestureDetector gestureDetector;
    /**
     * Scaled touch slop from ViewConfiguration; horizontal travel of at least this many pixels
     * turns a touch into a drag.
     */
    public int touchSlop;
    /**
     * Becomes true once a move passes touchSlop; it is reset on every ACTION_DOWN.
     */
    public boolean scrolling;
    /**
     * Set when the down event in an edge quarter showed the bars, so that later moves and the
     * release do not hide them again.
     */
    public boolean edgeTriggered = false;

    public Animation titleBarShowAnim;
    public Animation titleBarHideAnim;
    public Animation bottomBarShowAnim;
    public Animation bottomBarHideAnim;

    /**
     * Book read from the intent in initViews; stays null if that extra is missing, and play()
     * guards against that.
     */
    public WelraRexModel welraRexModel;
    /**
     * Catalog presenter that supplies the page list and catalog items; it is created in initData
     * and read by initViews and reload.
     */
    public WelraRexCatalogPresenter welraRexManager;
    public WelraRexActionPresenter shareHelper;

    /**
     * Last seek bar position derived from the current page, from 0 to 100.
     */
    public int seekPercent;
    /**
     * Updated by the page-flip listener and stays 0 until the first onPageChanged call;
     * onProgressChanged uses it to label the seek bar.
     */
    public int pageCount;

    /**
     * Applies the bar insets, then sets the translucent status flag only on API 19 to 22.
     */
    public final void initWindow()
    {
        initTitleBarPadding();
        initBottomBar();

        // 针对4.4-5.1的全透明
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 22)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * On API 19 and later the bottom bar gets a bottom margin equal to the navigation bar height,
     * which keeps it clear of the system navigation bar.
     */
    public final void initBottomBar()
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBottomBar.getLayoutParams();
            lp.bottomMargin = ScreenUtils.getNavigationBarHeight(this);
            mBottomBar.setLayoutParams(lp);
        }

        mSeekBar.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener()
                                            {
                                                @Override
                                                public void onStartTrackingTouch()
                                                {
                                                    // When a drag on the seek bar starts, the flip view
                                                    // receives the current progress before the label
                                                    // changes.
                                                    mPageFlipView.setProgress(mSeekBar.getProgress());

                                                    mTvCatalog.setText("目录");
                                                    mTvCatalog.setBackgroundResource(R.drawable.bg_catalog_pointer);
                                                }

                                                @Override
                                                public void onStopTrackingTouch()
                                                {

                                                }

                                                @Override
                                                public void onProgressChanged(int percent)
                                                {
                                                    // Maps the percent onto the range 1..pageCount, for
                                                    // example pageCount 11 and percent 50 give (int)(10
                                                    // * 0.5) + 1 = 6, shown as "6/11"; 0 gives 1 and 100
                                                    // gives 11.
                                                    int index = (int) ((pageCount - 1) * (percent / 100.0f)) + 1;
                                                    mTvCatalog.setText(index + "/" + pageCount);
                                                    mTvCatalog.setBackgroundDrawable(null);
                                                }
                                            }
        );
    }

    public final void initPageFlip()
    {
        mPageFlipView.setOnPageFlipListener(
                new PageFlipView.OnPageFlipListener()
                {
                    @Override
                    public void onPageChanged(int pageIndex, int pageCount)
                    {
                        // The outer field is qualified because the callback parameter has the same
                        // name.
                        MusicWelraRexActivity.this.pageCount = pageCount;
                        // This is the inverse of the seek bar mapping and takes a 1-based
                        // pageIndex, so page 6 of 11 gives (5 / 10) * 100 = 50; with a single page
                        // the float division 0/0 is NaN, and casting NaN to int yields 0.
                        seekPercent = (int) (((pageIndex - 1.0f) / (pageCount - 1.0f)) * 100);

                        mSeekBar.setProgress(seekPercent);

                        mNavigationView.setCurrentPage(pageIndex);
                    }
                }
        );

        // 等待PageFlipView渲染完成后，执行隐藏系统栏和Bar的逻辑
        mPageFlipView.post(new Runnable()
        {
            @Override
            public void run()
            {
                hideBars();
            }
        });

        // 如果不足自适应长度, 做特殊处理
        int height = (ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight());
        int diffHeight = height - AppConfig.getNavigationHeight();
        if (diffHeight > 0)
        {
            // Half of the leftover height becomes the flip view's bottom margin, for example 1800
            // available against 1600 gives a difference of 200 and a margin of 100; when there is
            // no leftover the layout is left unchanged.
            int diaryTopMargin = diffHeight / 2;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPageFlipView.getLayoutParams();
            lp.bottomMargin = diaryTopMargin;
            mPageFlipView.setLayoutParams(lp);
        }
    }

    public final void initTitleBarPadding()
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            // Pushes the title bar's content down by the status bar height on API 19 and later.
            mTitleBar.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * The four slide animations are loaded once here and reused by every showBars and hideBars
     * call.
     */
    public final void initAnimations()
    {
        titleBarShowAnim = AnimationUtils.loadAnimation(this, R.anim.activity_edit_sliding_in_from_top);
        titleBarHideAnim = AnimationUtils.loadAnimation(this, R.anim.activity_edit_sliding_out_to_top);
        bottomBarShowAnim = AnimationUtils.loadAnimation(this, R.anim.activity_edit_sliding_in_from_bottom);
        bottomBarHideAnim = AnimationUtils.loadAnimation(this, R.anim.activity_edit_sliding_out_to_bottom);
    }

    @OnClick({R.id.tv_back})
    public void onBackClick()
    {
        finish();
    }

    @OnClick(R.id.btn_share)
    public void onShareClick()
    {
        // The share board is built fresh on each click around the current book.
        ShareBoard shareBoard = new WelraRexShareBoard(this, welraRexModel);
        shareBoard.setListener(new ShareBoard.OnShareBoardListener()
        {
            @Override
            public void onItemSelected(ShareBoardItemModel shareItem)
            {
                // Share-platform items go straight to the presenter with their type; the rest are
                // dispatched by type code below.
                if (shareItem.isShareItem())
                {
                    shareHelper.shareWelraRexByIndex(shareItem.type, welraRexModel);
                    return;
                }

                // Type codes not listed here are ignored.
                switch (shareItem.type)
                {
                    case 7:
                        shareHelper.copyBookLink(welraRexModel);
                        break;
                    case 11:
                        Navigator.openWebView(MusicWelraRexActivity.this, welraRexModel.getWelraRexId());
                        break;
                    case 13:
                        shareHelper.hideWelraRex(welraRexModel);
                        break;
                    case 14:
                        shareHelper.showWelraRex(welraRexModel);
                        break;
                    case 9:
                        shareHelper.submitWelraRex(welraRexModel);
                        break;
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
        shareBoard.show();
    }

    @Override
    public void initData()
    {
        super.initData();

        setContentView(R.layout.activity_music_diary_book);
        ButterKnife.bind(this);

        shareHelper = new WelraRexActionPresenter(this, this);

        ViewConfiguration configuration = ViewConfiguration.get(this);
        touchSlop = configuration.getScaledTouchSlop();
        gestureDetector = new GestureDetector(this, this);

        mNavigationView.setOnItemClickListener(this);
        mDrawerLayout.addDrawerListener(this);

        initPageFlip();
        initAnimations();
        initWindow();

        // Created last here, yet initViews relies on it to build the pages.
        welraRexManager = new WelraRexCatalogPresenter(this);
        mPageFlipView.setDiaryFlipPageList(welraRexManager.getPages());
        mNavigationView.setDiaryList(welraRexManager.getCatalogItems());
    }

    @Override
    public void reload()
    {
        Intent intent = getIntent();
        DiaryModel newDiaryModel = (DiaryModel) intent.getSerializableExtra("EXTRA_DIARY_MODEL");

        // 如果不是新日记则刷新列表即可
        if (newDiaryModel == null)
        {
            mPageFlipView.refreshPages();
            return;
        }

        // 默认是首页
        int index = 1;

        // Linear search of the catalog for the diary with the same id; when none matches, the view
        // opens page 1 and the extra stays in the intent.
        for (WelraRexCatalogModel catalogModel : welraRexManager.getCatalogItems())
        {
            if (catalogModel.getDiaryModel() != null && newDiaryModel.getDiaryId() == catalogModel.getDiaryModel().getDiaryId())
            {
                index = catalogModel.getIndex();
                // 将日记从Intent移除
                intent.removeExtra("EXTRA_DIARY_MODEL");
                break;
            }
        }

        mPageFlipView.setPage(index);
    }

    @Override
    public void initViews()
    {
        welraRexModel = (WelraRexModel) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        if (welraRexModel == null)
        {
            Toast.makeText(this, "参数错误!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mNavigationView.setWelraRexModel(welraRexModel);

        // 初始化背景音乐
        if (welraRexModel.getMusic() != null && welraRexModel.getMusic().getMusicId() != -1)
        {
            loadMusic(welraRexModel.getMusic().getMusicUrl());
        }
        welraRexManager.initPages(welraRexModel);
    }

    /**
     * The title bar's visibility is the shared state for both bars, so a repeat call returns
     * early.
     */
    public final void showBars()
    {
        if (mTitleBar.getVisibility() == View.VISIBLE)
        {
            return;
        }

        SystemUiUtil.hideStatusBar(this);
        SystemUiUtil.hideNavigationBar(this);

        // The animations start before the visibility changes, so each bar slides while it appears.
        mTitleBar.startAnimation(titleBarShowAnim);
        mBottomBar.startAnimation(bottomBarShowAnim);

        mTitleBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early if the bars are already hidden; otherwise it enters immersive mode and slides
     * both bars out before marking them GONE.
     */
    public final void hideBars()
    {
        if (mTitleBar.getVisibility() != View.VISIBLE)
        {
            return;
        }

        SystemUiUtil.enterImmersiveMode(this);
        SystemUiUtil.hideSystemBars(this);

        mTitleBar.startAnimation(titleBarHideAnim);
        mBottomBar.startAnimation(bottomBarHideAnim);

        mTitleBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void setTranslucentStatusBar()
    {

    }

    @Override
    public int getStatusBarColor()
    {
        return Color.WHITE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Current x, used by the move and release branches.
        float x = event.getX();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                edgeTriggered = false;
                downX = x;
                downY = event.getY();
                scrolling = false;

                // Every down is passed to the flip view before the zone checks.
                mPageFlipView.onDrag(event.getX(), event.getY());

                // The zones come from integer division, for example width 1080 gives a left zone x
                // < 270 and a right zone x > 810 (270 * 3), with the middle in between.
                if (downX < ScreenUtils.getScreenWidth() / 4)
                {
                    // A down in the left quarter shows the bars only when isFlippable() returns
                    // false; in the right quarter it does so only when isFlipping() returns false.
                    if (!mPageFlipView.isFlippable())
                    {
                        showBars();
                        edgeTriggered = true;
                    }
                }
                else if (downX > ScreenUtils.getScreenWidth() / 4 * 3)
                {
                    if (!mPageFlipView.isFlipping())
                    {
                        showBars();
                        edgeTriggered = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is measured, and the move that first crosses the slop
                // does not yet drive the flip view.
                if (!scrolling)
                {
                    if (Math.abs(x - downX) >= touchSlop)
                    {
                        scrolling = true;
                    }
                    return gestureDetector.onTouchEvent(event);
                }
                else
                {
                    // While dragging, each move hides the bars and passes the current point to the
                    // flip view, unless the bars were shown by an edge tap.
                    if (!edgeTriggered)
                    {
                        hideBars();
                        mPageFlipView.onTouchDown(event.getX(), event.getY());
                    }
                    return gestureDetector.onTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果bar显示的时候
                if (mTitleBar.getVisibility() == View.VISIBLE && !edgeTriggered)
                {
                    hideBars();
                }
                else
                {
                    if (scrolling)
                    {
                        // A drag ends with a 500 ms fling from the release point.
                        mPageFlipView.onFlingTo(x, event.getY(), 500);
                    }
                    else
                    {
                        // A tap uses the same zones as the down event: left flings from the down
                        // point or shows the bars, right completes a flip in progress or shows the
                        // bars, and the middle always shows the bars.
                        if (downX < ScreenUtils.getScreenWidth() / 4)
                        {
                            if (mPageFlipView.isFlippable())
                            {
                                mPageFlipView.onFlingTo(downX, downY, 500);
                            }
                            else
                            {
                                showBars();
                            }
                        }
                        else if (downX > ScreenUtils.getScreenWidth() / 4 * 3)
                        {
                            if (mPageFlipView.isFlipping())
                            {
                                mPageFlipView.onTouchUp(downX, downY);
                            }
                            else
                            {
                                showBars();
                            }
                        }
                        else
                        {
                            showBars();
                        }
                    }
                }

                break;
            default:
                break;
        }

        // Down, up and cancel events also go through the gesture detector.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The detector returns this value for ACTION_DOWN.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    /**
     * The remaining detector callbacks do nothing and report the event as unhandled; all flip
     * handling lives in onTouchEvent.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * Releases the play button's rotation, the share SDK, both presenters' subscriptions and the
     * flip view's cache.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mIvPlay.releaseAnimator();
        UMShareAPI.get(this).release();
        shareHelper.unsubscribeAll();
        welraRexManager.unsubscribeAll();
        mPageFlipView.clearCache();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any loading dialog is dismissed when the activity leaves the foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // When the bars are hidden, immersive mode is re-applied so the screen is full again on
        // return.
        if (mTitleBar.getVisibility() != View.VISIBLE)
        {
            SystemUiUtil.enterImmersiveMode(this);
            SystemUiUtil.hideSystemBars(this);
        }
    }

    /**
     * Opens the music picker with the book id and its current music; request code 1018 is handled
     * in onActivityResult.
     */
    @OnClick(R.id.ll_music)
    public void onMusicClick()
    {
        Intent intent = new Intent(this, BgmSelectedActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexModel.getWelraRexId());
        intent.putExtra("DIARY_SELECTED_BGM_MODEL", welraRexModel.getMusic());
        startActivityForResult(intent, 1018);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are read, and a null BgmModel leaves the music
        // as it is.
        if (resultCode == RESULT_OK && data != null)
        {
            switch (requestCode)
            {
                case 1018:
                    BgmModel bgmModel = (BgmModel) data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
                    if (bgmModel != null)
                    {
                        changeBgm(bgmModel);
                    }
                    break;
            }
        }

        // Every result is forwarded to the share SDK, whatever its request or result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the new music on the model before the request, sends the model to the server, and puts
     * the old music back if the request fails.
     */
    public final void changeBgm(final BgmModel bgmModel)
    {
        final BgmModel oldBgmModel = welraRexModel.getMusic();
        welraRexModel.setMusic(bgmModel);
        addSubscription(ApiClient.getInstance()
                .updateWelraRex(welraRexModel)
                .subscribe(new ApiSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        ToastUtils2.showToast("背景音乐设置成功");
                        // The new URL is loaded first; when the id is -1 the playback and the
                        // rotation are stopped right away.
                        loadMusic(bgmModel.getMusicUrl());
                        // 如果音乐id为-1,表示不播放音乐
                        if (bgmModel.getMusicId() == -1)
                        {
                            stopMusic();
                            stopPlayingAnim();
                        }
                        // 更新内存里面的数据
                        for (WelraRexModel welraRexModel : WelraRexManager.getInstance().getAllBooks())
                        {
                            if (welraRexModel.getWelraRexId() == MusicWelraRexActivity.this.welraRexModel.getWelraRexId())
                            {
                                welraRexModel.setMusic(bgmModel);
                                break;
                            }
                        }
                        WelraRexManager.getInstance().refreshBooks();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        ToastUtils2.showToast("背景音乐设置失败");
                        welraRexModel.setMusic(oldBgmModel);
                    }
                }));
    }

    @OnClick(R.id.tv_page_index)
    public void onCatalogClick()
    {
        // The bars are hidden before the catalog drawer slides in.
        hideBars();
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {

    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        // Refreshing when the drawer opens keeps the catalog in step with the current page.
        mNavigationView.refreshCatalog();
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        // Redraws the flip view once the drawer no longer covers it.
        mPageFlipView.requestRender();
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {

    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // The page cache is dropped under memory pressure, the same as in onDestroy.
        mPageFlipView.clearCache();
    }

    @Override
    public void showMessage(String message)
    {
        // Message callbacks from the presenters map onto the base class's tip and loading dialogs.
        showTipDialog(message);
    }

    @Override
    public void dismissMessage()
    {
        dismissLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only WelraRexCatalogModel items jump to a page and close the drawer; any other item is
        // ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof WelraRexCatalogModel)
        {
            mPageFlipView.setPage(((WelraRexCatalogModel) item).getIndex());
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * A hint from a presenter only refreshes the catalog list.
     */
    @Override
    public void showHint()
    {
        // 刷新目录列表
        mNavigationView.refreshCatalog();
    }

    @OnClick(R.id.iv_paly)
    public void play()
    {
        // Guards the case where initViews finished early with no book.
        if (welraRexModel == null)
        {
            return;
        }

        // 如果没有添加音乐, 则进入音乐编辑界面
        if (TextUtils.isEmpty(currentMusicUrl))
        {
            ToastUtils2.showToast("请先选择一首音乐");
            Intent intent = new Intent(this, BgmSelectedActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexModel.getWelraRexId());
            intent.putExtra("DIARY_SELECTED_BGM_MODEL", welraRexModel.getMusic());
            startActivityForResult(intent, 1018);
            return;
        }

        togglePlayPause();
    }

    /**
     * The overrides of playMusic and pauseMusic keep the button's rotation in step with playback.
     */
    @Override
    public void playMusic()
    {
        super.playMusic();
        startPlayingAnim();
    }

    @Override
    public void pauseMusic()
    {
        super.pauseMusic();
        stopPlayingAnim();
    }

    public void startPlayingAnim()
    {
        mIvPlay.startRotation();
    }

    public void stopPlayingAnim()
    {
        mIvPlay.stopRotation();
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        super.onPrepared(mp);

        // After preparing, the rotation starts only if playback is already running.
        if (isPlaying())
        {
            startPlayingAnim();
        }
    }
}
