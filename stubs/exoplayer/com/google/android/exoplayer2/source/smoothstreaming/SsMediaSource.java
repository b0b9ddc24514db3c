// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-smoothstreaming:2.9.4): source.smoothstreaming.SsMediaSource, a
// plain stand-in that loads no media: it loads and parses the manifest (retrying as many times as
// the manifest retry count allows, asking the load error handler), reports its timeline and offers
// one track group per stream element. The Factory's manifest retry count, load error handler and
// start position are additions of the build the player SDK was made with.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

public final class SsMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final SsChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;
        private int minLoadableRetryCount = 3;
        private int manifestMinLoadableRetryCount = 3;
        private LoadErrorHandler loadErrorHandler;
        private long startPositionMs = C.TIME_UNSET;

        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setMinLoadableRetryCount(int minLoadableRetryCount) {
            this.minLoadableRetryCount = minLoadableRetryCount;
            return this;
        }

        public Factory setManifestMinLoadableRetryCount(int manifestMinLoadableRetryCount) {
            this.manifestMinLoadableRetryCount = manifestMinLoadableRetryCount;
            return this;
        }

        public Factory setLoadErrorHandler(LoadErrorHandler loadErrorHandler) {
            this.loadErrorHandler = loadErrorHandler;
            return this;
        }

        public Factory setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        public SsMediaSource createMediaSource(Uri manifestUri) {
            return new SsMediaSource(this, manifestUri);
        }
    }

    private final Factory factory;
    private final Uri manifestUri;
    private SsManifest manifest;

    private SsMediaSource(Factory factory, Uri manifestUri) {
        this.factory = factory;
        this.manifestUri = manifestUri;
    }

    @Override
    protected void prepareSourceInternal(ExoPlayer player, boolean isTopLevelSource) {
        loadManifest(factory.manifestDataSourceFactory, manifestUri, new SsManifestParser(),
                retryPolicyForCount(factory.manifestMinLoadableRetryCount), factory.loadErrorHandler,
                this::onManifestLoaded);
    }

    private void onManifestLoaded(SsManifest manifest) {
        this.manifest = manifest;
        boolean seekable = !manifest.isLive && manifest.durationUs != C.TIME_UNSET;
        refreshSourceInfo(new SinglePeriodTimeline(manifest.isLive ? C.TIME_UNSET : manifest.durationUs, seekable,
                manifest.isLive), manifest);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator) {
        List<TrackGroup> trackGroups = new ArrayList<>();
        if (manifest != null) {
            for (SsManifest.StreamElement streamElement : manifest.streamElements) {
                if (streamElement.formats.length > 0) {
                    trackGroups.add(new TrackGroup(streamElement.formats));
                }
            }
        }
        return periodWith(new TrackGroupArray(trackGroups.toArray(new TrackGroup[0])));
    }

    @Override
    protected void releaseSourceInternal() {
        manifest = null;
    }
}
