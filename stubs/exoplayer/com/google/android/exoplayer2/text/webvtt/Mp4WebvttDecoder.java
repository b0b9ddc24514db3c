// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.webvtt.Mp4WebvttDecoder, a plain stand-in (see
// SimpleSubtitleDecoder).
package com.google.android.exoplayer2.text.webvtt;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

public final class Mp4WebvttDecoder extends SimpleSubtitleDecoder {

    public Mp4WebvttDecoder() {
        super("Mp4WebvttDecoder");
    }
}
