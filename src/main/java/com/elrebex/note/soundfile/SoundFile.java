package com.elrebex.note.soundfile;

/**
 * 解码后的音频波形数据: 帧数, 每帧的增益(WaveformView 据此绘制波形) 与时长(秒).
 * 解码与写出见 app.core.note.sound.WaveSoundFile.
 */
public class SoundFile {
    public int numFrames;
    public int[] frameGains;
    public float duration;

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public float getDuration() {
        return duration;
    }

    // 文件无法解析(没有音轨等)
    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }
}
