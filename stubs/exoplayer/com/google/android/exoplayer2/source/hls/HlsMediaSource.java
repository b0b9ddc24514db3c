// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-hls:2.9.4): source.hls.HlsMediaSource, a plain
// stand-in: this stand-in has no HLS playlist parser, so it loads nothing and reports a window of
// unknown duration with no tracks. The Factory's playlist retry count, start position and live edge
// settings are additions of the build the player SDK was made with, kept only.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.Allocator;

public final class HlsMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final HlsDataSourceFactory hlsDataSourceFactory;
        private HlsExtractorFactory extractorFactory = HlsExtractorFactory.DEFAULT;
        private int minLoadableRetryCount = 3;
        private int playlistMinLoadableRetryCount = 3;
        private long startPositionMs = C.TIME_UNSET;
        private long liveEdgeLatencyMs = C.TIME_UNSET;
        private boolean liveEdgeLatencyOverride;
        private long minLiveEdgeLatencyMs = C.TIME_UNSET;
        private long maxLiveEdgeLatencyMs = C.TIME_UNSET;

        public Factory(HlsDataSourceFactory hlsDataSourceFactory) {
            this.hlsDataSourceFactory = hlsDataSourceFactory;
        }

        public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
            this.extractorFactory = extractorFactory;
            return this;
        }

        public Factory setMinLoadableRetryCount(int minLoadableRetryCount) {
            this.minLoadableRetryCount = minLoadableRetryCount;
            return this;
        }

        public Factory setPlaylistMinLoadableRetryCount(int playlistMinLoadableRetryCount) {
            this.playlistMinLoadableRetryCount = playlistMinLoadableRetryCount;
            return this;
        }

        public Factory setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        public Factory setLiveEdgeLatencyMs(long liveEdgeLatencyMs) {
            this.liveEdgeLatencyMs = liveEdgeLatencyMs;
            return this;
        }

        public Factory setLiveEdgeLatencyOverride(boolean liveEdgeLatencyOverride) {
            this.liveEdgeLatencyOverride = liveEdgeLatencyOverride;
            return this;
        }

        public Factory setLiveEdgeLatencyRangeMs(long minLiveEdgeLatencyMs, long maxLiveEdgeLatencyMs) {
            this.minLiveEdgeLatencyMs = minLiveEdgeLatencyMs;
            this.maxLiveEdgeLatencyMs = maxLiveEdgeLatencyMs;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri);
        }
    }

    private final Uri playlistUri;

    private HlsMediaSource(Uri playlistUri) {
        this.playlistUri = playlistUri;
    }

    @Override
    protected void prepareSourceInternal(ExoPlayer player, boolean isTopLevelSource) {
        refreshSourceInfo(new SinglePeriodTimeline(C.TIME_UNSET, false, false), null);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator) {
        return periodWith(TrackGroupArray.EMPTY);
    }
}
