// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.ttml.TtmlDecoder, a plain stand-in (see
// SimpleSubtitleDecoder).
package com.google.android.exoplayer2.text.ttml;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

public final class TtmlDecoder extends SimpleSubtitleDecoder {

    public TtmlDecoder() {
        super("TtmlDecoder");
    }
}
