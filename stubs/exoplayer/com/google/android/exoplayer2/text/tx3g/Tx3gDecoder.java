// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.tx3g.Tx3gDecoder, a plain stand-in (the
// text renderer decodes nothing).
package com.google.android.exoplayer2.text.tx3g;

import com.google.android.exoplayer2.text.SubtitleDecoder;

public final class Tx3gDecoder implements SubtitleDecoder {
}
