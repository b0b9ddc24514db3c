// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.SubtitleDecoderFactory.
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.Format;

public interface SubtitleDecoderFactory {

    boolean supportsFormat(Format format);

    SubtitleDecoder createDecoder(Format format);
}
