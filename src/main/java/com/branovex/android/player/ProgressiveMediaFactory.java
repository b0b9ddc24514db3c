/*
 * Creates extractor-based media sources for single-file content, along with the matching video,
 * audio and subtitle renderers and a DrmInitDataFetcher that reads DRM init data from the file
 * itself. LoadErrorForwarder turns load errors from the media source into BranovexPlayerException
 * events and runs on the controller's main handler. Compared with the HLS factory, this one adds
 * no metadata renderer, uses a single data source factory and applies only the segment retry
 * count.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class ProgressiveMediaFactory implements PlayerSourceFactory {

    /**
     * Returns a new fetcher on each call, so its stored format is never shared between fetches.
     */
    @Override
    public PlayerSourceFactory.DrmSessionFactory getDrmSessionFactory() {
        return new DrmInitDataFetcher();
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, PlayerController controller) {
        // Only data source factory 1 is used; there is no per-type selection as on the HLS path.
        com.google.android.exoplayer2.source.ExtractorMediaSource.Factory factory =
                new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(controller.getDataSourceFactory(1));
        // DefaultExtractorsFactory lets the source pick a container extractor by probing the file.
        factory.setExtractorsFactory(new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory());
        // The segment retry count is the only retry setting applied here.
        factory.setMinLoadableRetryCount(controller.getNetworkConfiguration().segmentsRetryConfiguration.maxRetries);
        // A position of 0 keeps the default start position; any other value is passed as
        // milliseconds.
        if (playerConfig.positionToPlay != 0) {
            factory.setStartPositionMs(playerConfig.positionToPlay);
        }
        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = factory.createMediaSource(Uri.parse(playerConfig.contentUrl));
        // Load errors are reported on the controller's main handler.
        mediaSource.addEventListener(controller.getMainHandler(), new LoadErrorForwarder(controller));
        return mediaSource;
    }

    @Override
    public List<PlayerComponentProvider.TrackSupport> getDrmSessions(PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        PlayerModelBuilder modelBuilder = new PlayerModelBuilder();
        List<PlayerComponentProvider.TrackSupport> result = new ArrayList<>();
        // Video, audio and subtitle renderers are added in that order; no metadata renderer
        // follows.
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Video));
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Audio));
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Subtitle));
        return result;
    }

    @Override
    public boolean supportsDrm(int type, DrmConfiguration drmConfiguration) {
        // Accepts DRM type 3 alone, while the HLS factory accepts only type 1.
        return type == 3;
    }

    /**
     * Forwards load errors to the controller's event dispatcher; every other source event is
     * ignored.
     */
    private class LoadErrorForwarder implements com.google.android.exoplayer2.source.MediaSourceEventListener {

        private final PlayerController controller;

        private LoadErrorForwarder(PlayerController controller) {
            this.controller = controller;
        }

        @Override
        public void onLoadError(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData,
                IOException error, boolean wasCanceled) {
            // Every load error, canceled or not, becomes an exception with codes 1 and 16 that
            // carries the IOException message, which may be null.
            controller.getEventDispatcher().notifyError(new BranovexPlayerException(1, 16, error.getMessage()));
        }

        @Override
        public void onMediaPeriodCreated(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onLoadStarted(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {

        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {

        }

        @Override
        public void onMediaPeriodReleased(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onLoadCompleted(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {

        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {

        }

        @Override
        public void onReadingStarted(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onLoadCanceled(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {

        }
    }
}
