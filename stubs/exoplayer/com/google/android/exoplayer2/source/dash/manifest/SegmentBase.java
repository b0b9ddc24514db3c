// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.SegmentBase and
// its kinds: one segment (SegmentBase), a list of segments or a template. The template's
// segmentDurationSec (a fixed segment duration in seconds that overrides duration / timescale when
// positive) is an addition of the build the player SDK was made with.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public abstract class SegmentBase {

    final RangedUri initialization;
    final long timescale;
    final long presentationTimeOffset;

    public SegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
    }

    public RangedUri getInitialization(Representation representation) {
        return initialization;
    }

    public long getPresentationTimeOffsetUs() {
        return Util.scaleLargeTimestamp(presentationTimeOffset, C.MICROS_PER_SECOND, timescale);
    }

    public static class SingleSegmentBase extends SegmentBase {

        final long indexStart;
        final long indexLength;

        public SingleSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset,
                long indexStart, long indexLength) {
            super(initialization, timescale, presentationTimeOffset);
            this.indexStart = indexStart;
            this.indexLength = indexLength;
        }

        public SingleSegmentBase() {
            this(null, 1, 0, 0, 0);
        }
    }

    public abstract static class MultiSegmentBase extends SegmentBase {

        final long startNumber;
        final long duration;
        final List<SegmentTimelineElement> segmentTimeline;

        public MultiSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset,
                long startNumber, long duration, List<SegmentTimelineElement> segmentTimeline) {
            super(initialization, timescale, presentationTimeOffset);
            this.startNumber = startNumber;
            this.duration = duration;
            this.segmentTimeline = segmentTimeline;
        }

        /** The duration of a segment when there is no timeline. */
        long getFixedSegmentDurationUs() {
            return duration * C.MICROS_PER_SECOND / timescale;
        }

        public long getSegmentNum(long timeUs, long periodDurationUs) {
            long firstSegmentNum = getFirstSegmentNum();
            int segmentCount = getSegmentCount(periodDurationUs);
            if (segmentCount == 0) {
                return firstSegmentNum;
            }
            if (segmentTimeline == null) {
                long durationUs = getFixedSegmentDurationUs();
                long segmentNum = startNumber + (durationUs <= 0 ? 0 : timeUs / durationUs);
                return segmentNum < firstSegmentNum ? firstSegmentNum
                        : segmentCount == DashSegmentIndex.INDEX_UNBOUNDED ? segmentNum
                        : Math.min(segmentNum, firstSegmentNum + segmentCount - 1);
            }
            long segmentNum = firstSegmentNum;
            for (long n = firstSegmentNum; n < firstSegmentNum + segmentCount; n++) {
                if (getSegmentTimeUs(n) <= timeUs) {
                    segmentNum = n;
                } else {
                    break;
                }
            }
            return segmentNum;
        }

        public final long getSegmentDurationUs(long sequenceNumber, long periodDurationUs) {
            if (segmentTimeline != null) {
                long duration = segmentTimeline.get((int) (sequenceNumber - startNumber)).duration;
                return duration * C.MICROS_PER_SECOND / timescale;
            }
            int segmentCount = getSegmentCount(periodDurationUs);
            return segmentCount != DashSegmentIndex.INDEX_UNBOUNDED
                    && sequenceNumber == (getFirstSegmentNum() + segmentCount - 1)
                    ? (periodDurationUs - getSegmentTimeUs(sequenceNumber)) : getFixedSegmentDurationUs();
        }

        public final long getSegmentTimeUs(long sequenceNumber) {
            if (segmentTimeline != null) {
                long unscaledSegmentTime = segmentTimeline.get((int) (sequenceNumber - startNumber)).startTime
                        - presentationTimeOffset;
                return Util.scaleLargeTimestamp(unscaledSegmentTime, C.MICROS_PER_SECOND, timescale);
            }
            return (sequenceNumber - startNumber) * getFixedSegmentDurationUs();
        }

        public abstract RangedUri getSegmentUrl(Representation representation, long index);

        public long getFirstSegmentNum() {
            return startNumber;
        }

        public abstract int getSegmentCount(long periodDurationUs);

        public boolean isExplicit() {
            return segmentTimeline != null;
        }
    }

    public static class SegmentList extends MultiSegmentBase {

        final List<RangedUri> mediaSegments;

        public SegmentList(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
                long duration, List<SegmentTimelineElement> segmentTimeline, List<RangedUri> mediaSegments) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.mediaSegments = mediaSegments;
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, long sequenceNumber) {
            return mediaSegments.get((int) (sequenceNumber - startNumber));
        }

        @Override
        public int getSegmentCount(long periodDurationUs) {
            return mediaSegments.size();
        }

        @Override
        public boolean isExplicit() {
            return true;
        }
    }

    public static class SegmentTemplate extends MultiSegmentBase {

        final UrlTemplate initializationTemplate;
        final UrlTemplate mediaTemplate;
        final double segmentDurationSec;

        public SegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset,
                double segmentDurationSec, long startNumber, long duration,
                List<SegmentTimelineElement> segmentTimeline, UrlTemplate initializationTemplate,
                UrlTemplate mediaTemplate) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.segmentDurationSec = segmentDurationSec;
            this.initializationTemplate = initializationTemplate;
            this.mediaTemplate = mediaTemplate;
        }

        @Override
        long getFixedSegmentDurationUs() {
            return segmentDurationSec > 0 ? (long) (segmentDurationSec * C.MICROS_PER_SECOND)
                    : super.getFixedSegmentDurationUs();
        }

        @Override
        public RangedUri getInitialization(Representation representation) {
            if (initializationTemplate != null) {
                String urlString = initializationTemplate.buildUri(representation.format.id, 0,
                        representation.format.bitrate, 0);
                return new RangedUri(urlString, 0, C.LENGTH_UNSET);
            }
            return super.getInitialization(representation);
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, long sequenceNumber) {
            long time = segmentTimeline != null
                    ? segmentTimeline.get((int) (sequenceNumber - startNumber)).startTime
                    : (sequenceNumber - startNumber) * duration;
            String uriString = mediaTemplate.buildUri(representation.format.id, sequenceNumber,
                    representation.format.bitrate, time);
            return new RangedUri(uriString, 0, C.LENGTH_UNSET);
        }

        @Override
        public int getSegmentCount(long periodDurationUs) {
            if (segmentTimeline != null) {
                return segmentTimeline.size();
            }
            long durationUs = getFixedSegmentDurationUs();
            if (periodDurationUs == C.TIME_UNSET || durationUs <= 0) {
                return DashSegmentIndex.INDEX_UNBOUNDED;
            }
            return (int) ((periodDurationUs + durationUs - 1) / durationUs);
        }
    }

    public static class SegmentTimelineElement {

        final long startTime;
        final long duration;

        public SegmentTimelineElement(long startTime, long duration) {
            this.startTime = startTime;
            this.duration = duration;
        }
    }
}
