// Stand-in for TAndroidLame (com.naman14.androidlame): no native LAME here, so encoding yields no MP3 bytes (0).
package com.naman14.androidlame;

public class AndroidLame {
    private final LameBuilder settings;

    AndroidLame(LameBuilder builder) {
        settings = builder;
    }

    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public int encodeBufferInterLeaved(short[] pcm, int samples, byte[] mp3buf) {
        return 0;
    }
}
