// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.ads.AdsLoader, loads the ads
// of a media source (the player SDK's sessions extend it; no ads are loaded here).
package com.google.android.exoplayer2.source.ads;

public interface AdsLoader {

    /** Releases the loader. */
    void release();
}
