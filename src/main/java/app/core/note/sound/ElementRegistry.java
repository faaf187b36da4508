package app.core.note.sound;

/**
 * MP3 音频 (WaveSoundFile.create 按音轨类型 audio/mpeg 创建): 其压缩帧可直接按时间截取拼接,
 * 截取时不经 PCM 写出 (见 MusicCutActivity.extractAudioTrack).
 */
public class ElementRegistry extends WaveSoundFile {
}
