package app.core.note.sound;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.elrebex.note.soundfile.SoundFile;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 把音频文件解码为 16 位 PCM (MediaExtractor + MediaCodec), 按每帧 SAMPLES_PER_FRAME 个采样计算增益供绘制波形,
 * 并可把其中一段帧写出为 WAV 文件 (音乐剪切).
 */
public class WaveSoundFile extends SoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;

    public int sampleRate;
    public int channels;
    public int numSamples;
    // 解码后的PCM采样(各声道交错)
    public ShortBuffer decodedSamples;

    // 解码进度回调, 返回false取消解码
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    /**
     * 解码音频文件, 取消时返回null
     */
    public static WaveSoundFile create(String path, ProgressListener progressListener) throws IOException, InvalidInputException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new InvalidInputException("No audio track found in " + path);
            }

            WaveSoundFile soundFile = "audio/mpeg".equals(format.getString(MediaFormat.KEY_MIME)) ? new ElementRegistry() : new WaveSoundFile();
            return soundFile.decode(extractor, format, progressListener) ? soundFile : null;
        } finally {
            extractor.release();
        }
    }

    public final boolean decode(MediaExtractor extractor, MediaFormat format, ProgressListener progressListener) throws IOException {
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0L;
        duration = durationUs / 1000000f;

        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();

        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        try {
            while (!outputDone) {
                if (!inputDone) {
                    int inputIndex = codec.dequeueInputBuffer(5000);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                            if (progressListener != null && durationUs > 0
                                    && !progressListener.reportProgress(Math.min(1.0, extractor.getSampleTime() * 1.0 / durationUs))) {
                                return false;
                            }
                        }
                    }
                }

                int outputIndex = codec.dequeueOutputBuffer(info, 5000);
                if (outputIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                        byte[] chunk = new byte[info.size];
                        outputBuffer.position(info.offset);
                        outputBuffer.get(chunk, 0, info.size);
                        pcm.write(chunk, 0, chunk.length);
                    }
                    codec.releaseOutputBuffer(outputIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // 解码输出的采样率与声道数以输出格式为准
                    MediaFormat outputFormat = codec.getOutputFormat();
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
            }
        } finally {
            codec.stop();
            codec.release();
        }

        decodedSamples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        numSamples = decodedSamples.limit() / Math.max(1, channels);
        if (duration <= 0 && sampleRate > 0) {
            duration = numSamples * 1f / sampleRate;
        }
        computeFrameGains();
        return true;
    }

    // 每帧取各声道平均后的最大振幅, 开方作为增益
    public final void computeFrameGains() {
        int samplesPerFrame = getSamplesPerFrame();
        numFrames = (numSamples + samplesPerFrame - 1) / samplesPerFrame;
        frameGains = new int[numFrames];
        decodedSamples.rewind();
        for (int i = 0; i < numFrames; i++) {
            int gain = -1;
            for (int j = 0; j < samplesPerFrame; j++) {
                int value = 0;
                for (int k = 0; k < channels; k++) {
                    if (decodedSamples.remaining() > 0) {
                        value += Math.abs(decodedSamples.get());
                    }
                }
                value /= channels;
                if (gain < value) {
                    gain = value;
                }
            }
            frameGains[i] = (int) Math.sqrt(gain);
        }
        decodedSamples.rewind();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * 把从 startFrame 起 numFrames 帧的 PCM 写出为 WAV 文件
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int samplesPerFrame = getSamplesPerFrame();
        int startOffset = Math.max(0, Math.min(startFrame * samplesPerFrame, numSamples)) * channels;
        int endOffset = Math.max(0, Math.min((startFrame + numFrames) * samplesPerFrame, numSamples)) * channels;
        int numBytes = Math.max(0, endOffset - startOffset) * 2;

        OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile), 64 * 1024);
        try {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes("US-ASCII")).putInt(36 + numBytes).put("WAVE".getBytes("US-ASCII"));
            header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
            header.put("data".getBytes("US-ASCII")).putInt(numBytes);
            out.write(header.array());

            ByteBuffer bytes = ByteBuffer.allocate(4096 * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = startOffset; i < endOffset; i++) {
                bytes.putShort(decodedSamples.get(i));
                if (!bytes.hasRemaining()) {
                    out.write(bytes.array(), 0, bytes.position());
                    bytes.clear();
                }
            }
            out.write(bytes.array(), 0, bytes.position());
        } finally {
            out.close();
        }
    }
}
