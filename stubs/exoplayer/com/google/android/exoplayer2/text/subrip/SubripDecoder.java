// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.subrip.SubripDecoder, a plain stand-in (see
// SimpleSubtitleDecoder).
package com.google.android.exoplayer2.text.subrip;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

public final class SubripDecoder extends SimpleSubtitleDecoder {

    public SubripDecoder() {
        super("SubripDecoder");
    }
}
