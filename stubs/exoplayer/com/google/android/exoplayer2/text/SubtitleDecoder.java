// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.SubtitleDecoder, a decoder of
// subtitle samples (the text renderer of this stand-in decodes nothing, so no member is called).
package com.google.android.exoplayer2.text;

public interface SubtitleDecoder {
}
