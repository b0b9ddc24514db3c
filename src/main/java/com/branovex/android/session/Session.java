/*
 * Extends ExoPlayer's AdsLoader contract with access to the current track descriptor.
 */
package com.branovex.android.session;

import com.google.android.exoplayer2.source.ads.AdsLoader;

public interface Session extends AdsLoader {

    TrackDescriptor getTrack();
}
