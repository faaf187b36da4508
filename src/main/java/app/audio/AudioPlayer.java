/*
 * Plays one background audio track at a time from either a local file path or a URL, reusing a
 * single MediaPlayer. play() first resets the player through stop(), then either uses the file
 * path directly or, for URLs, a file already cached in the BGM directory or a proxy URL from the
 * shared HttpProxyCacheServer. Each path sets the data source and calls prepareAsync. onPrepared
 * then starts playback and requests transient audio focus unless pause() has set the shared paused
 * flag in the meantime. For proxied streams, onCacheAvailable turns looping on once the cache
 * reports 100 percent. After release() the MediaPlayer is released and this object cannot play
 * again.
 */
package app.audio;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.elrebex.note.DiaryApplication;

import app.util.StoragePaths;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, CacheListener {
    public MediaPlayer mediaPlayer;
    public HttpProxyCacheServer playbackManager;
    /**
     * Set by pause() and cleared by play paths and resume(); onPrepared reads it, so pausing
     * between prepareAsync and preparation stops the automatic start.
     */
    public boolean paused;
    /**
     * Built lazily on API 26+ and kept, so abandonFocus releases the same request object that was
     * granted.
     */
    public AudioFocusRequest focusRequest;
    public AudioManager audioManager;
    /**
     * Last source handed to a play path; onCacheAvailable compares against it to ignore progress
     * reports for other URLs.
     */
    public String currentSource;
    public Md5FileNameGenerator fileNameEncoder;
    /**
     * Optional extra listener, called after this player's own onPrepared handling.
     */
    public MediaPlayer.OnPreparedListener preparedCallback;

    public AudioPlayer(Context context) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        playbackManager = DiaryApplication.getProxyCache();
        fileNameEncoder = new Md5FileNameGenerator();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        try {
            // The proxy may report progress for URLs other than the one now playing, so only the
            // current source is acted on.
            if (TextUtils.equals(url, currentSource)) {
                // Looping follows full caching: at 40 percent looping is false, and at 100 percent
                // it becomes true. setLooping is called only when the value actually changes.
                if (mediaPlayer.isLooping() != (percentsAvailable == 100)) {
                    mediaPlayer.setLooping(percentsAvailable == 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            // Pre-Oreo path; the focus was requested with a null listener, so it is abandoned the
            // same way.
            audioManager.abandonAudioFocus(null);
        }
    }

    public void release() {
        // Unregistered first so cache progress callbacks stop reaching a player that is about to
        // be released.
        playbackManager.unregisterCacheListener(this);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some states, for example after
        // release; any exception is logged and reported as not playing.
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Set even when nothing is playing yet, so a prepare that is still pending will not start
        // on its own.
        paused = true;
        abandonFocus();
    }

    public final void playLocalFile(String source) {
        try {
            File sourceFile = new File(source);
            if (sourceFile.exists()) {
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(sourceFile.getPath());
            }
            // If setDataSource or prepareAsync throws, the exception is only logged and
            // currentSource and paused keep their old values.
            mediaPlayer.prepareAsync();
            currentSource = source;
            paused = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void playRemoteOrCached(String source) {
        try {
            // The cache file name is the MD5-based name of the URL inside the BGM directory. An
            // existing file is played directly and loops from the start.
            File cachedFile = new File(StoragePaths.getBgmDir(), fileNameEncoder.generate(source));
            if (!cachedFile.exists()) {
                // Registered before playback so onCacheAvailable can enable looping once the proxy
                // has fully cached this URL.
                playbackManager.registerCacheListener(this, source);
                mediaPlayer.setDataSource(playbackManager.getProxyUrl(source));
            } else {
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(cachedFile.getPath());
            }
            mediaPlayer.prepareAsync();
            currentSource = source;
            paused = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {
                // Transient gain, the same as the pre-Oreo branch; the request is built once and
                // reused.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
            }
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void resume() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        paused = false;
        requestFocus();
    }

    public void seek(int position) {
        mediaPlayer.seekTo(position);
    }

    public void setPreparedCallback(MediaPlayer.OnPreparedListener preparedListener) {
        preparedCallback = preparedListener;
    }

    public void play(String source) {
        // stop() returns the player to the idle state, which setDataSource requires, and abandons
        // focus. An empty source therefore leaves the player reset and silent.
        stop();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Only strings that URLUtil accepts as URLs go through the cache proxy; everything else is
        // treated as a file path.
        if (URLUtil.isValidUrl(source)) {
            playRemoteOrCached(source);
        } else {
            playLocalFile(source);
        }
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        abandonFocus();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!paused) {
            mediaPlayer.start();
            requestFocus();
        }
        // The external callback runs whether or not playback was started.
        if (preparedCallback != null) {
            preparedCallback.onPrepared(mp);
        }
    }
}
