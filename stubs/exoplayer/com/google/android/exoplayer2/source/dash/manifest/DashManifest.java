// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.DashManifest, the
// parsed MPD. The constructor takes its values in the order of the build the player SDK was made
// with.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.Collections;
import java.util.List;

public class DashManifest {

    public final long availabilityStartTimeMs;
    public final long durationMs;
    public final long publishTimeMs;
    public final boolean dynamic;
    public final long minBufferTimeMs;
    public final long timeShiftBufferDepthMs;
    public final long minUpdatePeriodMs;
    public final long suggestedPresentationDelayMs;
    public final UtcTimingElement utcTiming;
    public final Uri location;
    private final List<Period> periods;

    public DashManifest(long availabilityStartTimeMs, long durationMs, long publishTimeMs, boolean dynamic,
            long minBufferTimeMs, long timeShiftBufferDepthMs, long minUpdatePeriodMs,
            long suggestedPresentationDelayMs, UtcTimingElement utcTiming, Uri location, List<Period> periods) {
        this.availabilityStartTimeMs = availabilityStartTimeMs;
        this.durationMs = durationMs;
        this.publishTimeMs = publishTimeMs;
        this.dynamic = dynamic;
        this.minBufferTimeMs = minBufferTimeMs;
        this.timeShiftBufferDepthMs = timeShiftBufferDepthMs;
        this.minUpdatePeriodMs = minUpdatePeriodMs;
        this.suggestedPresentationDelayMs = suggestedPresentationDelayMs;
        this.utcTiming = utcTiming;
        this.location = location;
        this.periods = periods == null ? Collections.<Period>emptyList() : periods;
    }

    public final int getPeriodCount() {
        return periods.size();
    }

    public final Period getPeriod(int index) {
        return periods.get(index);
    }

    /** The duration of the period: up to the next period's start, else to the end of the manifest. */
    public final long getPeriodDurationMs(int index) {
        if (index == periods.size() - 1) {
            return durationMs == C.TIME_UNSET ? C.TIME_UNSET : (durationMs - periods.get(index).startMs);
        }
        return periods.get(index + 1).startMs - periods.get(index).startMs;
    }

    public final long getPeriodDurationUs(int index) {
        long durationMs = getPeriodDurationMs(index);
        return durationMs == C.TIME_UNSET ? C.TIME_UNSET : durationMs * 1000;
    }
}
