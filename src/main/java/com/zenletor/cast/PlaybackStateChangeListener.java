/*
 * Callbacks for playback state changes and for position and duration updates.
 */
package com.zenletor.cast;

public interface PlaybackStateChangeListener {
    void onPlaybackStateChanged(Cast cast);
    void onProgressChanged(long position, long duration);
}
