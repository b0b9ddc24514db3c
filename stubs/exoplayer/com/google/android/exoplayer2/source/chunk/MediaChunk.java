// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.chunk.MediaChunk, a chunk of
// media samples.
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public abstract class MediaChunk extends Chunk {

    public final long chunkIndex;

    public MediaChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, int trackSelectionReason,
            Object trackSelectionData, long startTimeUs, long endTimeUs, long chunkIndex) {
        super(dataSource, dataSpec, C.DATA_TYPE_MEDIA, trackFormat, trackSelectionReason, trackSelectionData,
                startTimeUs, endTimeUs);
        this.chunkIndex = chunkIndex;
    }
}
