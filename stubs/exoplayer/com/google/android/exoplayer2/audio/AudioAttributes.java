// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): audio.AudioAttributes, the attributes
// of the audio output.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {

    public static final AudioAttributes DEFAULT = new AudioAttributes(0, 0, 1);

    public final int contentType;
    public final int flags;
    public final int usage;

    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
}
