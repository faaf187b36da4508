/*
 * Lets the user choose a start and end second on a waveform of a local track, preview that range
 * in a loop, and save it as an MP3 that is handed back to the caller. initData loads the waveform
 * on an IO thread and leaves the inherited musicPlayer loaded but paused. onRangeChanged stores
 * the range that clickPlay, the one-second timer and onCompletion use to seek and wrap playback.
 * clickSave runs extractAudioTrack and then transcodeToMp3 off the main thread and, if the MP3
 * file exists, returns it as a BgmModel with RESULT_OK.
 */
package com.elrebex.note.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.note.R;
import com.elrebex.note.soundfile.SoundFile;
import com.elrebex.note.ui.customview.WaveformView;
import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import app.util.StoragePaths;
import app.util.ToastUtils2;
import app.core.note.sound.ElementRegistry;
import app.core.note.sound.WaveSoundFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import rx.Emitter;
import rx.schedulers.Schedulers;

public class MusicCutActivity extends BaseMusicActivity implements WaveformView.WaveformListener, MediaPlayer.OnCompletionListener {
    @BindView(R.id.waveform_view)
    public WaveformView mWaveformView;
    @BindView(R.id.et_music_name)
    public EditText mEtMusicName;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;

    public LocalMusicModel mLocalMusicModel;
    /**
     * Selected range in whole seconds, set only by onRangeChanged; extraction multiplies it by
     * 1,000,000 for microseconds and playback by 1000 for milliseconds.
     */
    public int mStartSeconds;
    public int mEndSeconds;
    /**
     * Set when the range changes, so the next clickPlay seeks to the new start once and then
     * clears the flag.
     */
    public boolean mNeedSeekStartPoint;
    /**
     * Written on the IO thread by loadWaveform and read later by extractAudioTrack, so saving
     * relies on loading having finished first.
     */
    public WaveSoundFile mSoundFile;
    /**
     * The current one-second playback ticker; startTimer and cancelTimer keep at most one of these
     * active.
     */
    public Subscription mTimerSubscription;

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#e4faf5");
    }

    @Override
    public void initData() {
        super.initData();
        setContentView(R.layout.activity_music_cut);
        ButterKnife.bind(this);
        // Starts with a cancelled result, so leaving by back or on an error returns
        // RESULT_CANCELED; only a successful save replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        mLocalMusicModel = (LocalMusicModel)getIntent().getSerializableExtra("EXTRA_LOCAL_MUSIC_MODEL");
        getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0L);
        // Without a music model there is nothing to cut, so the screen closes before any view or
        // player setup.
        if (mLocalMusicModel == null) {
            ToastUtils2.show("参数错误");
            finish();
            return;
        }

        mWaveformView.setWaveformListener(this);
        mEtMusicName.setText(mLocalMusicModel.title);
        loadWaveform();

        // 加载音乐，先暂停
        musicPlayer.play(mLocalMusicModel.path);
        // Play followed by an immediate pause leaves the source loaded but silent, so clickPlay
        // only needs resume to start sound.
        musicPlayer.pause();
        musicPlayer.getMediaPlayer().setOnCompletionListener(this);
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.iv_play)
    public void clickPlay() {
        if (!musicPlayer.isPlaying()) {
            musicPlayer.resume();
            // 如果已选择范围改变，需要重新定位开始位置
            if (mNeedSeekStartPoint) {
                // The range is in seconds while MediaPlayer seeks in milliseconds, so a start of
                // 12 s becomes 12000.
                musicPlayer.getMediaPlayer().seekTo(mStartSeconds * 1000);
                mNeedSeekStartPoint = false;
            }
            startTimer();
            // With looping off, reaching the end of the file fires onCompletion, which restarts
            // from the range start.
            musicPlayer.getMediaPlayer().setLooping(false);
        } else {
            musicPlayer.pause();
        }

        // The play icon's selected state mirrors the player, so it shows pause while playing.
        mIvPlay.setSelected(musicPlayer.isPlaying());
    }

    @OnClick(R.id.tv_save)
    public void clickSave() {
        if (TextUtils.isEmpty(mEtMusicName.getText().toString())) {
            ToastUtils2.show("名称不能为空");
            return;
        }

        showTipDialog("保存中...");
        // The save dialog cannot be dismissed, which keeps the user on this screen until the
        // result or error arrives.
        setLoadingCancelable(false);
        Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(Emitter<String> emitter) {
                try {
                    String pcmPath = extractAudioTrack();
                    String mp3Path = transcodeToMp3(pcmPath);
                    // Either step returns null on failure; new File(null) then throws
                    // NullPointerException, which the catch below passes to onError.
                    if(new File(mp3Path).exists()) {
                        emitter.onNext(mp3Path);
                    } else {
                        emitter.onError(new FileNotFoundException(mp3Path));
                    }
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.show(e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String path) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        BgmModel bgmModel = new BgmModel();
                        bgmModel.setMusicUrl(path);
                        bgmModel.setMusicName(mEtMusicName.getText().toString());
                        bgmModel.setPlaying(false);
                        // Id 0 marks the clip as a locally cut file rather than an entry from a
                        // catalogue.
                        bgmModel.setMusicId(0L);
                        intent.putExtra("DIARY_SELECTED_BGM_MODEL", bgmModel);
                        MusicCutActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public boolean isPlaying() {
        return musicPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        super.onPrepared(mediaPlayer);
        mIvPlay.setSelected(musicPlayer.isPlaying());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion leaves the player stopped, so it is resumed, moved back to the range start
        // and the position ticker is restarted.
        if(!musicPlayer.isPlaying()) {
            musicPlayer.resume();
        }
        musicPlayer.seek(mStartSeconds * 1000);
        mWaveformView.setCurrentPlaySeconds(mStartSeconds);
        startTimer();
    }

    @Override
    public void onRangeChanged(int start, int end) {
        mStartSeconds = start;
        mEndSeconds = end;
        mNeedSeekStartPoint = true;
    }

    public final void startTimer() {
        // Cancelling first keeps a single ticker running even when playback is started repeatedly.
        cancelTimer();

        mTimerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Once playback is paused the ticker ends itself; the next clickPlay or
                        // onCompletion starts a new one.
                        if(!musicPlayer.isPlaying()) {
                            cancelTimer();
                            return;
                        }

                        int playSeconds = musicPlayer.getMediaPlayer().getCurrentPosition() / 1000;
                        // With a range of 10–20 s, a position of 20300 ms gives 20, which is at
                        // least 20, so playback jumps back to 10000 ms.
                        if (playSeconds >= mEndSeconds) {
                            musicPlayer.seek(mStartSeconds * 1000);
                        }

                        mWaveformView.setCurrentPlaySeconds(playSeconds);
                    }
                });
        addSubscription(mTimerSubscription);
    }

    public final void cancelTimer() {
        // Guards against a timer that was never started or has already stopped.
        if(mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
    }

    public final void loadWaveform() {
        WaveSoundFile.ProgressListener progressListener = new WaveSoundFile.ProgressListener() {
            @Override
            public boolean reportProgress(double fractionComplete) {
                return true;
            }
        };

        showTipDialog("加载中...");
        addSubscription(Observable.create(new Action1<Emitter<WaveSoundFile>>() {
            @Override
            public void call(Emitter<WaveSoundFile> emitter) {
                try {
                    // The parsed file is kept in the field as well as emitted, because
                    // extractAudioTrack needs it when saving.
                    mSoundFile = WaveSoundFile.create(mLocalMusicModel.path, progressListener);
                    // A null result means the format could not be parsed; it becomes an exception
                    // whose message the catch shows.
                    if (mSoundFile == null) {
                        throw new SoundFile.InvalidInputException("不支持该文件~");
                    }

                    emitter.onNext(mSoundFile);
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    ToastUtils2.show(throwable.getMessage());
                    finish();
                }
            }
        }, Emitter.BackpressureMode.NONE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<WaveSoundFile>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                ToastUtils2.show("文件解析失败");
            }

            @Override
            public void onNext(WaveSoundFile waveSoundFile) {
                // The model's duration is in milliseconds, so 215000 becomes 215.0 seconds for the
                // waveform.
                waveSoundFile.setDuration(mLocalMusicModel.duration / 1000f);
                mWaveformView.setSoundFile(waveSoundFile);
                dismissLoadingDialog();
            }
        }));
    }

    /**
     * Writes the selected range to a cache file named music and returns its path, or null on
     * failure. ElementRegistry sound files are copied as raw samples with MediaExtractor, and all
     * others are cut by frame index through writeFile.
     */
    public String extractAudioTrack() {
        String path = StoragePaths.getCacheDir() + "music";
        if(mSoundFile instanceof ElementRegistry) {
            MediaExtractor mediaExtractor = null;
            BufferedOutputStream bufferedOutputStream = null;

            try {
                // 创建数据提取器
                mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(mLocalMusicModel.path);

                int audioTrackIndex = -1;
                // 获取音轨
                for(int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                    String mine = mediaFormat.getString(MediaFormat.KEY_MIME);
                    if(mine.startsWith("audio/")) {
                        audioTrackIndex = i;
                    }
                }

                if(audioTrackIndex < 0) {
                    return null;
                }

                mediaExtractor.selectTrack(audioTrackIndex);
                // Opening the FileOutputStream creates or truncates the cache file, so each save
                // replaces the previous extraction.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path), 200 * 1024);
                // The long literal forces 64-bit arithmetic; a start of 90 s gives 90,000,000 µs.
                long startUs = mStartSeconds * 1000 * 1000L;
                long endUs = mEndSeconds * 1000 * 1000L;
                // SEEK_TO_PREVIOUS_SYNC lands on the sync sample at or before the start, so the
                // output may begin slightly before mStartSeconds.
                mediaExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                while (true) {
                    // Each sample gets a fresh 200 KB buffer, and readSampleData fills it from
                    // index 0.
                    ByteBuffer inputBuffer = ByteBuffer.allocate(200 * 1024);
                    int dataSize = mediaExtractor.readSampleData(inputBuffer, 0);
                    long sampleUs = mediaExtractor.getSampleTime();
                    // Samples are kept while their time is below the end plus one second; with an
                    // end of 30 s, a sample at 30.8 s is written and one at 31.0 s stops the loop.
                    // The loop also stops when no more data can be read.
                    if ((sampleUs <= endUs || sampleUs - endUs < 1000 * 1000) && dataSize > 0) {
                        byte[] temp = new byte[dataSize];
                        inputBuffer.get(temp, 0, dataSize);
                        bufferedOutputStream.write(temp);

                        mediaExtractor.advance();
                    } else {
                        break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (mediaExtractor != null) {
                    mediaExtractor.release();
                }
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The finally block has already closed the stream, so the returned file is complete.
            return path;
        } else {
            try {
                // Seconds become frame indices; for example 10 s at 44100 Hz with 1152 samples per
                // frame gives 383.
                int startFrame = secondsToFrames(mStartSeconds, mSoundFile.getSampleRate(), mSoundFile.getSamplesPerFrame());
                int endFrame = secondsToFrames(mEndSeconds, mSoundFile.getSampleRate(), mSoundFile.getSamplesPerFrame());
                // 写出文件：起始帧 + 帧数
                mSoundFile.writeFile(new File(path), startFrame, endFrame - startFrame);
                return path;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }

        }
    }

    /**
     * Decodes the cut file to 16-bit PCM with MediaCodec and encodes each decoded buffer to MP3
     * with LAME as it arrives. It returns the MP3 path, or null when the input is missing, has no
     * audio track, or decoding throws.
     */
    public String transcodeToMp3(String mp3Path) throws Throwable {
        if(TextUtils.isEmpty(mp3Path)) {
            return null;
        }

        File file = new File(mp3Path);
        if(!file.exists()) {
            return null;
        }

        // Every save writes to this same cache file, overwriting the previous MP3.
        String path = StoragePaths.getCacheDir() + "user_diary_book_music.mp3";
        MediaExtractor mediaExtractor = new MediaExtractor();
        mediaExtractor.setDataSource(mp3Path);
        // 选择音轨
        int sampleRate;
        int channelCount;
        MediaFormat mediaFormat = selectAudioTrack(mediaExtractor);
        if(mediaFormat == null) {
            mediaExtractor.release();
            return null;
        }
        sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        // The encoder is set from the decoded track's sample rate and channel count, so the PCM
        // fed to it matches its input settings.
        AndroidLame androidLame = buildLameEncoder(sampleRate, channelCount);

        FileOutputStream o = new FileOutputStream(path);
        // 创建MediaCodec
        MediaCodec mediaCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
        // No output surface is given, so decoded PCM arrives in ByteBuffers.
        mediaCodec.configure(mediaFormat, null, null, 0);
        mediaCodec.start();

        // These are the older buffer arrays, indexed by the values the dequeue calls return; the
        // output array is fetched again on INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;

        // 解码为pcm，再编码为mp3
        try {

            while (!sawOutputEOS) {
                // 控制 输入
                if (!sawInputEOS) {
                    // Waits up to 5000 µs; a negative index means no input buffer is free yet, and
                    // the loop simply tries again.
                    int inputBufferIndex = mediaCodec.dequeueInputBuffer(5000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        // 从多媒体文件中读取一段待解码的数据
                        int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
                        if (sampleSize < 0) {
                            // An empty buffer flagged end-of-stream tells the decoder no more
                            // input follows, so the output side eventually sees EOS as well.
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {
                            long sampleTimeUs = mediaExtractor.getSampleTime();
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, sampleTimeUs, 0);
                            mediaExtractor.advance();
                        }
                    }
                }

                int res = mediaCodec.dequeueOutputBuffer(bufferInfo, 5000);
                if (res >= 0) {
                    // Codec configuration data holds no audio, so it is released without being
                    // encoded.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mediaCodec.releaseOutputBuffer(res, false);
                        continue;
                    }
                    if (bufferInfo.size != 0) {
                        // 当做 out -- 》 pcm -- encode --> mp3
                        ByteBuffer outBuf = outputBuffers[res];
                        // Only the valid slice from offset to offset plus size is copied out of
                        // the shared buffer.
                        outBuf.position(bufferInfo.offset);
                        outBuf.limit(bufferInfo.offset + bufferInfo.size);
                        byte[] mPcm = new byte[bufferInfo.size];
                        outBuf.get(mPcm);
                        // 16位采样转为short
                        short[] mShort = bytesToShorts(mPcm, mPcm.length);

                        byte[] mp3_buffer = new byte[mShort.length];

                        // Mono passes the same array as both left and right channels; stereo PCM
                        // is interleaved, so 4096 shorts hold 2048 samples per channel.
                        int encodeResult = channelCount == 1
                                ? androidLame.encode(mShort, mShort, mShort.length, mp3_buffer)
                                : androidLame.encodeBufferInterLeaved(mShort, mShort.length / 2, mp3_buffer);
                        try {
                            o.write(mp3_buffer, 0, encodeResult);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    mediaCodec.releaseOutputBuffer(res, false);
                    // The output buffer is released before the loop condition changes, so the
                    // final buffer is also returned to the codec.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }
                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = mediaCodec.getOutputBuffers();
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat oformat = mediaCodec.getOutputFormat();
                    String formatMessage = "output format has changed to " + oformat;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The codec and extractor are stopped and released whether the loop finishes or
            // throws.
            mediaCodec.stop();
            mediaCodec.release();
            mediaExtractor.release();
        }
        return path;
    }

    /**
     * Selects and returns the first audio track's format, or null when the extractor is null or
     * has no audio track.
     */
    public final MediaFormat selectAudioTrack(MediaExtractor extractor) {
        if(extractor == null) {
            return null;
        }

        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                return format;
            }
        }
        return null;
    }

    /**
     * Builds a LAME encoder for 16-bit PCM at the given input rate and channel count, producing
     * 128 kbps MP3 at 44100 Hz.
     */
    public final AndroidLame buildLameEncoder(int sampleRate, int channelCount) {
        LameBuilder lameBuilder = new LameBuilder();
        // 采样率
        lameBuilder.setInSampleRate(sampleRate);
        // 声道
        lameBuilder.setOutChannels(channelCount);
        // 比特率
        lameBuilder.setOutBitrate(128);
        // 输出采样率
        lameBuilder.setOutSampleRate(44100);
        // 质量
        lameBuilder.setQuality(9);
        return lameBuilder.build();
    }


    /**
     * pcm的字节数组转为short的数组
     */
    public final short[] bytesToShorts(byte[] rawData, int readSize) {
        // Two little-endian bytes make one sample, so bytes 0x01, 0x02 become 513 and an odd
        // trailing byte is dropped.
        int sReadSize = readSize / 2;
        short[] sData = new short[sReadSize];
        ByteBuffer byteBuffer = ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shortBuffer.get(sData);
        return sData;
    }

    /**
     * 秒数换算为帧序号（四舍五入）
     */
    public int secondsToFrames(double seconds, int sampleRate, int samplesPerFrame) {
        // Adding 0.5 before truncating rounds to the nearest frame; 441000 / 1152 = 382.81 rounds
        // to 383.
        return (int) (seconds * 1.0 * sampleRate / samplesPerFrame + 0.5);
    }
}
