// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): extractor.PositionHolder.
package com.google.android.exoplayer2.extractor;

public final class PositionHolder {

    public long position;
}
