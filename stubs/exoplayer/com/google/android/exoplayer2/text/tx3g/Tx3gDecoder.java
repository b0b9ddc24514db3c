// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.tx3g.Tx3gDecoder, a plain stand-in (see
// SimpleSubtitleDecoder).
package com.google.android.exoplayer2.text.tx3g;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

public final class Tx3gDecoder extends SimpleSubtitleDecoder {

    public Tx3gDecoder() {
        super("Tx3gDecoder");
    }
}
