package com.elrebex.note.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.common.HttpBaseActivity;

import app.diary.WelraRexManager;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.util.ToastUtils2;

import okhttp3.ResponseBody;

/**
 * 带背景音乐的手帐本网页: 网页(KEY_URL)展示手帐本(EXTRA_DIARY_BOOK_MODEL), 播放手帐本的背景音乐,
 * 网页页面随页面 onResume/onPause 恢复/暂停; 更换背景音乐时同步到服务端.
 * requestWithLoading 来自 HttpBaseActivity (BaseActivity 的子类).
 */
public class BaseMusicWelraRexWebActivity extends HttpBaseActivity implements MediaPlayer.OnPreparedListener {

    public WebView webView;
    public WelraRexModel welraRexModel;
    public MediaPlayer mediaPlayer;
    // 音乐已准备好(可播放); loadMusic 的音乐准备好即播放
    public boolean prepared = false;
    // 页面暂停前正在播放, 回来时继续播放
    public boolean playingBeforePause = false;
    // 页面处于暂停状态
    private boolean paused = false;

    public int getLayoutResId() {
        return R.layout.activity_music_welra_rex_web;
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    public void initData() {
        super.initData();
        setContentView(getLayoutId());
        welraRexModel = (WelraRexModel) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
    }

    @Override
    public void initViews() {
        super.initViews();
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        loadUrlFromIntent();

        // 有背景音乐时打开页面即播放
        if (!TextUtils.isEmpty(getMusicUrl())) {
            loadMusic(getMusicUrl());
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    public void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("KEY_URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        onResumeWeb();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        onPauseWeb();
    }

    public void onResumeWeb() {
        if (webView != null) {
            webView.onResume();
        }
        if (playingBeforePause) {
            playingBeforePause = false;
            playMusic();
        }
    }

    public void onPauseWeb() {
        if (webView != null) {
            webView.onPause();
        }
        playingBeforePause = isPlaying();
        pauseMusic();
    }

    public void onReloadWeb() {
        if (webView != null) {
            webView.reload();
        }
    }

    public WelraRexModel getWelraRexModel() {
        return welraRexModel;
    }

    public WelraRexModel getWelraRex() {
        return getWelraRexModel();
    }

    /**
     * 手帐本的背景音乐地址, 音乐id为-1表示不播放音乐
     */
    public String getMusicUrl() {
        if (welraRexModel == null || welraRexModel.getMusic() == null || welraRexModel.getMusic().getMusicId() == -1) {
            return null;
        }
        return welraRexModel.getMusic().getMusicUrl();
    }

    public final void loadMusic(String url) {
        stopMusic();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (paused) {
                        playingBeforePause = true;
                    } else {
                        mp.start();
                    }
                    BaseMusicWelraRexWebActivity.this.onPrepared(mp);
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopMusic();
        }
    }

    /**
     * 音乐准备好 (页面未暂停时已开始播放, 子类据此更新播放按钮)
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void playMusic() {
        if (mediaPlayer == null) {
            loadMusic(getMusicUrl());
            return;
        }
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pauseMusic() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stopMusic() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void togglePlay() {
        if (isPlaying()) {
            pauseMusic();
        } else {
            playMusic();
        }
    }

    public void setBgm(BgmModel bgmModel) {
        selectBgm(bgmModel);
    }

    /**
     * 更换手帐本的背景音乐并同步到服务端
     */
    public void selectBgm(final BgmModel bgmModel) {
        if (welraRexModel == null || bgmModel == null) {
            return;
        }
        final BgmModel oldBgmModel = welraRexModel.getMusic();
        welraRexModel.setMusic(bgmModel);
        addSubscription(ApiClient.getInstance()
                .updateWelraRex(welraRexModel)
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ToastUtils2.showToast("背景音乐设置成功");
                        stopMusic();
                        // 如果音乐id为-1,表示不播放音乐
                        if (bgmModel.getMusicId() != -1) {
                            playMusic();
                        }
                        // 更新内存里面的数据
                        for (WelraRexModel model : WelraRexManager.getInstance().getAllBooks()) {
                            if (model.getWelraRexId() == welraRexModel.getWelraRexId()) {
                                model.setMusic(bgmModel);
                                break;
                            }
                        }
                        WelraRexManager.getInstance().refreshBooks();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showToast("背景音乐设置失败");
                        welraRexModel.setMusic(oldBgmModel);
                    }
                }));
    }

    /**
     * 手帐本设置修改后更新(背景音乐变了就换音乐)
     */
    public void updateWelraRexModel(WelraRexModel model) {
        if (model == null) {
            return;
        }
        String oldMusicUrl = getMusicUrl();
        welraRexModel = model;
        if (!TextUtils.equals(oldMusicUrl, getMusicUrl())) {
            boolean wasPlaying = isPlaying();
            stopMusic();
            if (wasPlaying) {
                playMusic();
            }
        }
    }

    /**
     * 提示框 (子类实现 MessageView 时使用)
     */
    public void showMessage(String message) {
        showTipDialog(message);
    }

    public void dismissMessage() {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMusic();
        if (webView != null) {
            webView.destroy();
        }
    }
}
