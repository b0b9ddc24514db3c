// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-smoothstreaming:2.9.4): source.smoothstreaming.SsChunkSource,
// the source of a stream element's chunks.
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {

    interface Factory {
    }
}
