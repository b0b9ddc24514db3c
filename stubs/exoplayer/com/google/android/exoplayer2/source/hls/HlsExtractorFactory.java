// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-hls:2.9.4): source.hls.HlsExtractorFactory, picks
// the extractor of an HLS segment (none is loaded here).
package com.google.android.exoplayer2.source.hls;

public interface HlsExtractorFactory {

    HlsExtractorFactory DEFAULT = new HlsExtractorFactory() {
    };
}
