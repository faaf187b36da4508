/*
 * Shows one WelraRex item's web page with background music, keeping a spinning play button in step
 * with playback and sliding the action bar in and out over immersive mode. Inherited playback
 * calls are wrapped so every play starts the spin and every pause or stop ends it, and onPrepared
 * restarts it once audio is ready. Clicks on play or the music button can open BgmSelectedActivity
 * under request code 1018, whose result comes back through onActivityResult into setBgm. The share
 * button opens a share board whose choice is passed to the presenter by item type, and onDestroy
 * releases the animator, the presenter's subscriptions and the share SDK.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.RotateImageView;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;
import com.umeng.socialize.UMShareAPI;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.user.UserManager;
import app.diary.presenter.WelraRexActionPresenter;
import app.welrarex.shareboard.WelraRexShareBoard;
import app.common.Navigator;
import app.common.SystemUiUtil;
import app.ui.contract.SimpleMessageView;

import org.jetbrains.annotations.Nullable;

/**
 * Registers as MediaPlayer.OnPreparedListener so onPrepared can start the spin once audio is
 * ready, and passes itself to the presenter as its SimpleMessageView.
 */
public class MusicWelraRexWebActivity extends BaseMusicWelraRexWebActivity implements MediaPlayer.OnPreparedListener, SimpleMessageView {
    /**
     * Both animations are null until initData loads them, so hideActionBar and showActionBar must
     * not run before initData.
     */
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * Created in initData and unsubscribed in onDestroy, so share actions need initData to have
     * run first.
     */
    public WelraRexActionPresenter sharePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_welra_rex_web;
    }

    @Override
    public int getStatusBarColor() {
        // Gray on API 22 and below, white from API 23 on; setTranslucentStatusBar applies this
        // colour.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return Color.GRAY;
        return Color.WHITE;
    }

    @Override
    public void pauseMusic() {
        // The super call runs first, then the spin stops, so the spin follows the playback state.
        super.pauseMusic();
        stopRotateImage();
    }

    @Override
    public void playMusic() {
        super.playMusic();
        startRotateImage();
    }

    @Override
    public void stopMusic() {
        super.stopMusic();
        stopRotateImage();
    }

    public final void adjustActionBarPadding() {
        // From API 19 the action bar is padded at the top by the status bar height so its contents
        // start below that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.action_bar).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The activity is passed twice, once as context and once as the message view.
        sharePresenter = new WelraRexActionPresenter(MusicWelraRexWebActivity.this, MusicWelraRexWebActivity.this);

        // 操作栏的显示/隐藏动画
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_edit_sliding_in_from_top);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_edit_sliding_out_to_top);

        // Runs after super.initData and needs the action bar in the loaded layout, since
        // findViewById would otherwise return null.
        adjustActionBarPadding();
    }

    public final void hideActionBar() {
        // A bar that is already hidden returns at once, so the hide animation and the system-bar
        // calls are not repeated.
        if (findViewById(R.id.action_bar).getVisibility() != View.VISIBLE) {
            return;
        }

        SystemUiUtil.enterImmersiveMode(MusicWelraRexWebActivity.this);
        SystemUiUtil.hideSystemBars(MusicWelraRexWebActivity.this);

        // The animation starts before the view is set to GONE so the slide-out is still shown.
        findViewById(R.id.action_bar).startAnimation(hideAnimation);
        findViewById(R.id.action_bar).setVisibility(View.GONE);
    }

    public final void showActionBar() {
        // Mirrors the guard in hideActionBar; a visible bar returns with no animation.
        if (findViewById(R.id.action_bar).getVisibility() == View.VISIBLE) {
            return;
        }

        SystemUiUtil.hideStatusBar(MusicWelraRexWebActivity.this);
        SystemUiUtil.hideNavigationBar(MusicWelraRexWebActivity.this);

        findViewById(R.id.action_bar).startAnimation(showAnimation);
        findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
    }

    public final void startRotateImage() {
        // Assumes iv_play in the layout is a RotateImageView; any other type fails the assignment
        // with a ClassCastException.
        RotateImageView imageView = findViewById(R.id.iv_play);
        imageView.startRotation();
    }

    public final void stopRotateImage() {
        RotateImageView imageView = findViewById(R.id.iv_play);
        imageView.stopRotation();
    }

    @Override
    public void initViews() {
        super.initViews();

        // 只有自己的手账才显示背景音乐选择按钮
        boolean isNotMe = !UserManager.getInstance().isCurrentUser(getWelraRex() != null ? getWelraRex().getUser() : null);
        // With no item loaded, null goes to isCurrentUser, and the button's visibility follows
        // whatever that call returns.
        ImageView imageBgmSelect = findViewById(R.id.iv_select_bgm);
        imageBgmSelect.setVisibility(isNotMe ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlay();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShare();
            }
        });
        findViewById(R.id.iv_select_bgm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBgmSelect();
            }
        });
    }

    public final void clickPlay() {
        if (getWelraRex() == null) {
            return;
        }

        // 其他人的手账
        boolean isNotMe = !UserManager.getInstance().isCurrentUser(getWelraRex() != null ? getWelraRex().getUser() : null);
        // Three outcomes: no music URL and not the owner shows a toast and stops; no URL and the
        // owner shows a toast and opens the music picker; any URL toggles playback.
        if (TextUtils.isEmpty(getMusicUrl()) && isNotMe) {
            ToastUtils2.showToast("该手帐本没有背景音乐");
            return;
        }

        if (TextUtils.isEmpty(getMusicUrl())) {
            ToastUtils2.showToast("请先选择一首音乐");
            Intent intent = new Intent(MusicWelraRexWebActivity.this, BgmSelectedActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", getWelraRex() != null ? getWelraRex().getWelraRexId() : null);
            intent.putExtra("DIARY_SELECTED_BGM_MODEL", getWelraRex() != null ? getWelraRex().getMusic() : null);
            // Request code 1018 must match the check in onActivityResult, or the chosen music is
            // never applied.
            startActivityForResult(intent, 1018);
            return;
        }

        togglePlay();
    }

    public final void clickShare() {
        if (getWelraRex() == null) {
            return;
        }

        ShareBoard shareBoard = new WelraRexShareBoard(MusicWelraRexWebActivity.this, getWelraRex());
        shareBoard.setListener(new ShareBoard.OnShareBoardListener() {
            @Override
            public void onItemSelected(@Nullable ShareBoardItemModel shareBoardItemModel) {
                // A share item goes to shareWelraRexByIndex with its type; other items go by type
                // to copy link (7), submit (9), hide (13), open a web view by id (11) or show
                // (14), and any other type does nothing.
                if (shareBoardItemModel != null && shareBoardItemModel.isShareItem()) {
                    sharePresenter.shareWelraRexByIndex(shareBoardItemModel.type, getWelraRex());
                } else {
                    // A null item gives a null type, which matches no branch and is ignored.
                    Integer type = shareBoardItemModel != null ? shareBoardItemModel.type : null;
                    if (type != null && type == 7) {
                        sharePresenter.copyBookLink(getWelraRex());

                    } else if (type != null && type == 9) {
                        sharePresenter.submitWelraRex(getWelraRex());

                    } else if (type != null && type == 13) {
                        sharePresenter.hideWelraRex(getWelraRex());

                    } else if (type != null && type == 11) {
                        Navigator.openWebView(MusicWelraRexWebActivity.this, getWelraRex().getWelraRexId());

                    } else if (type != null && type == 14) {
                        sharePresenter.showWelraRex(getWelraRex());
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        shareBoard.show();
    }

    @Override
    public void setTranslucentStatusBar() {
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(getStatusBarColor());
        }

    }

    public final void openBgmSelect() {
        if (getWelraRex() == null) {
            return;
        }

        Intent intent = new Intent(MusicWelraRexWebActivity.this, BgmSelectedActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", getWelraRex() != null ? getWelraRex().getWelraRexId() : null);
        intent.putExtra("DIARY_SELECTED_BGM_MODEL", getWelraRex() != null ? getWelraRex().getMusic() : null);
        // Sends the same extras as the no-music branch of clickPlay, under the same request code
        // 1018.
        startActivityForResult(intent, 1018);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass, and an extra that is missing or not a BgmModel leaves the
        // music unchanged; the share SDK afterwards receives every result, not only code 1018.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1018) {
            Object object = data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
            BgmModel bgmModel = null;
            if (object instanceof BgmModel) {
                bgmModel = (BgmModel) object;
            }

            if (bgmModel != null) {
                setBgm(bgmModel);
            }
        }

        // 分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and relies on the layout views still being reachable at that
        // point.
        RotateImageView imageView = findViewById(R.id.iv_play);
        imageView.releaseAnimator();
        sharePresenter.unsubscribeAll();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The spin starts only if playback is already running once preparation ends, so a prepared
        // but paused track stays still.
        if (isPlaying()) {
            startRotateImage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the bar was hidden before leaving, immersive mode is applied again 500 ms after
        // resuming, as posted work on the action bar.
        if (findViewById(R.id.action_bar).getVisibility() != View.VISIBLE) {
            findViewById(R.id.action_bar).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUiUtil.enterImmersiveMode(MusicWelraRexWebActivity.this);
                    SystemUiUtil.hideSystemBars(MusicWelraRexWebActivity.this);
                }
            }, 500);
        }
    }
}
