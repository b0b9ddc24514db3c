package com.branovex.android.session;

import com.google.android.exoplayer2.source.a.b_2;

/**
 * A session that also exposes the track it currently plays.
 */
public interface Session extends b_2 {

    TrackDescriptor getTrack();
}
