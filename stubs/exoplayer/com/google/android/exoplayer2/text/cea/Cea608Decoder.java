// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.cea.Cea608Decoder, a plain
// stand-in (the text renderer decodes nothing) for the CEA-608 channel of a format.
package com.google.android.exoplayer2.text.cea;

import com.google.android.exoplayer2.text.SubtitleDecoder;

public final class Cea608Decoder implements SubtitleDecoder {

    public Cea608Decoder(String mimeType, int accessibilityChannel) {
        // Nothing is decoded, so the channel is not kept.
    }
}
