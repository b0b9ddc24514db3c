// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.webvtt.WebvttDecoder, a plain stand-in (see
// SimpleSubtitleDecoder).
package com.google.android.exoplayer2.text.webvtt;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

public final class WebvttDecoder extends SimpleSubtitleDecoder {

    public WebvttDecoder() {
        super("WebvttDecoder");
    }
}
