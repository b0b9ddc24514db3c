// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.webvtt.Mp4WebvttDecoder, a plain stand-in (the
// text renderer decodes nothing).
package com.google.android.exoplayer2.text.webvtt;

import com.google.android.exoplayer2.text.SubtitleDecoder;

public final class Mp4WebvttDecoder implements SubtitleDecoder {
}
