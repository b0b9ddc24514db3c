// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.Representation, one
// encoding of an adaptation set. essentialProperties is an addition of the build the player SDK was
// made with.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;

import java.util.Collections;
import java.util.List;

public abstract class Representation {

    public static final long REVISION_ID_DEFAULT = -1;

    public final long revisionId;
    public final Format format;
    public final String baseUrl;
    public final long presentationTimeOffsetUs;
    public final List<Descriptor> inbandEventStreams;
    public final List<Descriptor> essentialProperties;
    private final RangedUri initializationUri;

    public static Representation newInstance(String contentId, long revisionId, Format format, String baseUrl,
            SegmentBase segmentBase, List<Descriptor> inbandEventStreams, List<Descriptor> essentialProperties,
            String cacheKey) {
        if (segmentBase instanceof SegmentBase.SingleSegmentBase) {
            return new SingleSegmentRepresentation(contentId, revisionId, format, baseUrl,
                    (SegmentBase.SingleSegmentBase) segmentBase, inbandEventStreams, essentialProperties, cacheKey);
        } else if (segmentBase instanceof SegmentBase.MultiSegmentBase) {
            return new MultiSegmentRepresentation(revisionId, format, baseUrl,
                    (SegmentBase.MultiSegmentBase) segmentBase, inbandEventStreams, essentialProperties);
        }
        throw new IllegalArgumentException("segmentBase must be of type SingleSegmentBase or MultiSegmentBase");
    }

    private Representation(long revisionId, Format format, String baseUrl, SegmentBase segmentBase,
            List<Descriptor> inbandEventStreams, List<Descriptor> essentialProperties) {
        this.revisionId = revisionId;
        this.format = format;
        this.baseUrl = baseUrl;
        this.inbandEventStreams = inbandEventStreams == null ? Collections.<Descriptor>emptyList()
                : Collections.unmodifiableList(inbandEventStreams);
        this.essentialProperties = essentialProperties == null ? Collections.<Descriptor>emptyList()
                : Collections.unmodifiableList(essentialProperties);
        this.initializationUri = segmentBase.getInitialization(this);
        this.presentationTimeOffsetUs = segmentBase.getPresentationTimeOffsetUs();
    }

    /** The initialization data of the representation, or null if it has none. */
    public RangedUri getInitializationUri() {
        return initializationUri;
    }

    public abstract String getCacheKey();

    public static class SingleSegmentRepresentation extends Representation {

        public final Uri uri;
        private final String cacheKey;

        public SingleSegmentRepresentation(String contentId, long revisionId, Format format, String baseUrl,
                SegmentBase.SingleSegmentBase segmentBase, List<Descriptor> inbandEventStreams,
                List<Descriptor> essentialProperties, String cacheKey) {
            super(revisionId, format, baseUrl, segmentBase, inbandEventStreams, essentialProperties);
            this.uri = Uri.parse(baseUrl);
            this.cacheKey = cacheKey != null ? cacheKey
                    : contentId != null ? contentId + "." + format.id + "." + revisionId : null;
        }

        @Override
        public String getCacheKey() {
            return cacheKey;
        }
    }

    public static class MultiSegmentRepresentation extends Representation implements DashSegmentIndex {

        private final SegmentBase.MultiSegmentBase segmentBase;

        public MultiSegmentRepresentation(long revisionId, Format format, String baseUrl,
                SegmentBase.MultiSegmentBase segmentBase, List<Descriptor> inbandEventStreams,
                List<Descriptor> essentialProperties) {
            super(revisionId, format, baseUrl, segmentBase, inbandEventStreams, essentialProperties);
            this.segmentBase = segmentBase;
        }

        @Override
        public String getCacheKey() {
            return null;
        }

        @Override
        public RangedUri getSegmentUrl(long segmentIndex) {
            return segmentBase.getSegmentUrl(this, segmentIndex);
        }

        @Override
        public long getSegmentNum(long timeUs, long periodDurationUs) {
            return segmentBase.getSegmentNum(timeUs, periodDurationUs);
        }

        @Override
        public long getTimeUs(long segmentIndex) {
            return segmentBase.getSegmentTimeUs(segmentIndex);
        }

        @Override
        public long getDurationUs(long segmentIndex, long periodDurationUs) {
            return segmentBase.getSegmentDurationUs(segmentIndex, periodDurationUs);
        }

        @Override
        public long getFirstSegmentNum() {
            return segmentBase.getFirstSegmentNum();
        }

        @Override
        public int getSegmentCount(long periodDurationUs) {
            return segmentBase.getSegmentCount(periodDurationUs);
        }

        @Override
        public boolean isExplicit() {
            return segmentBase.isExplicit();
        }
    }
}
