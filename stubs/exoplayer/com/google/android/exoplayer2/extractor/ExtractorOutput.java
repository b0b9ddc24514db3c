// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): extractor.ExtractorOutput, receives the
// tracks an extractor finds.
package com.google.android.exoplayer2.extractor;

public interface ExtractorOutput {

    TrackOutput track(int id, int type);

    void endTracks();
}
