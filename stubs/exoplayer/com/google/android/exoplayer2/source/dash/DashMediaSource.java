// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.DashMediaSource, a plain
// stand-in that loads no media: it loads and parses the manifest (with the manifest retry policy
// and load error handler), reports its timeline (duration, live or not) and offers one track
// group per adaptation set of the first period; a live manifest is loaded again after its update
// period. The Factory's constructor (snap to segment start, minimum timestamp offset), its retry
// policies, load error handler, selected renderer index, UTC timing, verbose logging, secure decoder
// and manifest update period are additions of the build the player SDK was made with; the
// settings that concern chunk loading are kept only.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.RetryPolicy;

public final class DashMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final DashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;
        private final boolean snapToSegmentStart;
        private final long minTimestampOffsetMs;
        private ParsingLoadable.Parser<? extends DashManifest> manifestParser;
        private RetryPolicy manifestRetryPolicy = new RetryPolicy(3, 1000, 2f, 0f, 5000);
        private RetryPolicy chunkRetryPolicy = new RetryPolicy(3, 1000, 2f, 0f, 5000);
        private LoadErrorHandler loadErrorHandler;
        private int selectedRendererIndex = C.INDEX_UNSET;
        private UtcTimingElement utcTimingElement;
        private long utcTimingTimeoutMs;
        private boolean verboseLogging;
        private boolean secureDecoder;
        private long manifestUpdatePeriodMs = C.TIME_UNSET;

        public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
                boolean snapToSegmentStart, long minTimestampOffsetMs) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
            this.snapToSegmentStart = snapToSegmentStart;
            this.minTimestampOffsetMs = minTimestampOffsetMs;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public Factory setManifestRetryPolicy(RetryPolicy retryPolicy) {
            this.manifestRetryPolicy = retryPolicy;
            return this;
        }

        public Factory setChunkRetryPolicy(RetryPolicy retryPolicy) {
            this.chunkRetryPolicy = retryPolicy;
            return this;
        }

        public Factory setLoadErrorHandler(LoadErrorHandler loadErrorHandler) {
            this.loadErrorHandler = loadErrorHandler;
            return this;
        }

        public Factory setSelectedRendererIndex(int selectedRendererIndex) {
            this.selectedRendererIndex = selectedRendererIndex;
            return this;
        }

        public Factory setUtcTimingElement(UtcTimingElement utcTimingElement, long timeoutMs) {
            this.utcTimingElement = utcTimingElement;
            this.utcTimingTimeoutMs = timeoutMs;
            return this;
        }

        public Factory setVerboseLogging(boolean verboseLogging) {
            this.verboseLogging = verboseLogging;
            return this;
        }

        public Factory setSecureDecoder(boolean secureDecoder) {
            this.secureDecoder = secureDecoder;
            return this;
        }

        public Factory setManifestUpdatePeriodMs(long manifestUpdatePeriodMs) {
            this.manifestUpdatePeriodMs = manifestUpdatePeriodMs;
            return this;
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(this, manifestUri);
        }
    }

    private final Factory factory;
    private final Uri initialManifestUri;
    private final ParsingLoadable.Parser<? extends DashManifest> manifestParser;
    private Uri manifestUri;
    private DashManifest manifest;
    private Handler refreshHandler;

    private DashMediaSource(Factory factory, Uri manifestUri) {
        this.factory = factory;
        this.initialManifestUri = manifestUri;
        this.manifestUri = manifestUri;
        this.manifestParser = factory.manifestParser != null ? factory.manifestParser : new DashManifestParser();
    }

    @Override
    protected void prepareSourceInternal(ExoPlayer player, boolean isTopLevelSource) {
        refreshHandler = new Handler(android.os.Looper.myLooper());
        startLoadingManifest();
    }

    private void startLoadingManifest() {
        loadManifest(factory.manifestDataSourceFactory, manifestUri, manifestParser, factory.manifestRetryPolicy,
                factory.loadErrorHandler, this::onManifestLoaded);
    }

    private void onManifestLoaded(DashManifest manifest) {
        this.manifest = manifest;
        if (manifest.location != null) {
            manifestUri = manifest.location;
        }
        boolean seekable = !manifest.dynamic && manifest.durationMs != C.TIME_UNSET;
        long durationUs = manifest.durationMs == C.TIME_UNSET ? C.TIME_UNSET : manifest.durationMs * 1000;
        refreshSourceInfo(new SinglePeriodTimeline(durationUs, seekable, manifest.dynamic), manifest);
        if (manifest.dynamic) {
            long updatePeriodMs = factory.manifestUpdatePeriodMs != C.TIME_UNSET && factory.manifestUpdatePeriodMs > 0
                    ? factory.manifestUpdatePeriodMs : manifest.minUpdatePeriodMs;
            if (updatePeriodMs != C.TIME_UNSET && updatePeriodMs > 0) {
                refreshHandler.postDelayed(this::startLoadingManifest, updatePeriodMs);
            }
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator) {
        if (manifest == null || manifest.getPeriodCount() == 0) {
            return periodWith(TrackGroupArray.EMPTY);
        }
        java.util.List<AdaptationSet> adaptationSets = manifest.getPeriod(0).adaptationSets;
        java.util.List<TrackGroup> trackGroups = new java.util.ArrayList<>();
        for (AdaptationSet adaptationSet : adaptationSets) {
            if (adaptationSet.representations.isEmpty()) {
                continue;
            }
            Format[] formats = new Format[adaptationSet.representations.size()];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = adaptationSet.representations.get(i).format;
            }
            trackGroups.add(new TrackGroup(formats));
        }
        return periodWith(new TrackGroupArray(trackGroups.toArray(new TrackGroup[0])));
    }

    @Override
    protected void releaseSourceInternal() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        manifest = null;
        manifestUri = initialManifestUri;
    }
}
