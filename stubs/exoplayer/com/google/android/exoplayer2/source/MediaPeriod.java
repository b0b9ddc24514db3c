// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.MediaPeriod, one period of a
// media source, here as the track groups it offers.
package com.google.android.exoplayer2.source;

public interface MediaPeriod {

    TrackGroupArray getTrackGroups();
}
