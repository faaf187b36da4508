package com.elrebex.note.activity;

import android.media.MediaPlayer;

import app.audio.AudioPlayer;

/**
 * 带背景音乐的页面 (音乐手帐本, 音乐剪切): musicPlayer 播放音乐, 音乐准备好后回调 onPrepared;
 * 页面 onPause 暂停音乐, 回来时继续播放 (同 BaseMusicWelraRexWebActivity).
 */
public class BaseMusicActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    public AudioPlayer musicPlayer;
    // 当前音乐地址, 没有音乐时为空
    public String currentMusicUrl;
    public boolean prepared;
    public boolean playingBeforePause;

    @Override
    public void initData() {
        super.initData();
        musicPlayer = new AudioPlayer(this);
        musicPlayer.setPreparedCallback(this);
    }

    // 加载并播放音乐
    public void loadMusic(String url) {
        prepared = false;
        currentMusicUrl = url;
        musicPlayer.play(url);
    }

    /**
     * 音乐准备好(未暂停时已开始播放)
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
    }

    public boolean isPlaying() {
        return musicPlayer != null && musicPlayer.isPlaying();
    }

    public void playMusic() {
        if (prepared) {
            musicPlayer.resume();
        } else {
            // 准备好后即播放
            musicPlayer.paused = false;
        }
    }

    public void pauseMusic() {
        musicPlayer.pause();
    }

    public void stopMusic() {
        musicPlayer.stop();
        prepared = false;
        currentMusicUrl = null;
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pauseMusic();
        } else {
            playMusic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playingBeforePause) {
            playingBeforePause = false;
            playMusic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playingBeforePause = isPlaying();
        if (playingBeforePause) {
            pauseMusic();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }
}
