// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.SubtitleDecoder, a decoder of
// subtitle samples.
package com.google.android.exoplayer2.text;

public interface SubtitleDecoder {

    String getName();

    void setPositionUs(long positionUs);

    void flush();

    void release();
}
