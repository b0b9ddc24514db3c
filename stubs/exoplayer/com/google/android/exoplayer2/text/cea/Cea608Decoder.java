// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.cea.Cea608Decoder, a plain
// stand-in (see SimpleSubtitleDecoder) for the CEA-608 channel of the format.
package com.google.android.exoplayer2.text.cea;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

public final class Cea608Decoder extends SimpleSubtitleDecoder {

    public Cea608Decoder(String mimeType, int accessibilityChannel) {
        super("Cea608Decoder");
    }
}
