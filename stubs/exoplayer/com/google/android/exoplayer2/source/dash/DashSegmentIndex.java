// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.DashSegmentIndex, the
// segments of a representation.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

public interface DashSegmentIndex {

    int INDEX_UNBOUNDED = -1;

    long getFirstSegmentNum();

    int getSegmentCount(long periodDurationUs);

    long getSegmentNum(long timeUs, long periodDurationUs);

    long getTimeUs(long segmentNum);

    long getDurationUs(long segmentNum, long periodDurationUs);

    RangedUri getSegmentUrl(long segmentNum);

    boolean isExplicit();
}
