package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds progressive media sources; DRM init data comes from DrmInitDataFetcher.
 */
final class ProgressiveMediaFactory implements PlayerSourceFactory {

    @Override
    public PlayerSourceFactory.DrmSessionFactory getDrmSessionFactory() {
        return new DrmInitDataFetcher();
    }

    @Override
    public com.google.android.exoplayer2.source.p createMediaSource(PlayerConfig playerConfig, PlayerController controller) {
        com.google.android.exoplayer2.source.l.a_2 factory =
                new com.google.android.exoplayer2.source.l.a_2(controller.getDataSourceFactory(1));
        factory.a(new com.google.android.exoplayer2.extractor.e_2());
        factory.a(controller.getNetworkConfiguration().segmentRetryConfiguration.getRetryCount());
        // Zero means no start position is passed.
        if (playerConfig.positionToPlay != 0) {
            factory.a(playerConfig.positionToPlay);
        }
        com.google.android.exoplayer2.source.l mediaSource = factory.a(Uri.parse(playerConfig.contentUrl));
        // Load errors go back to the controller as player errors on the main thread.
        mediaSource.a(controller.getMainHandler(), new LoadErrorForwarder(controller));
        return mediaSource;
    }

    @Override
    public List<PlayerComponentProvider.TrackSupport> getDrmSessions(PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        PlayerModelBuilder modelBuilder = new PlayerModelBuilder();
        List<PlayerComponentProvider.TrackSupport> result = new ArrayList<>();
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Video));
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Audio));
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Subtitle));
        return result;
    }

    @Override
    public boolean supportsDrm(int type, DrmConfiguration drmConfiguration) {
        // Only DRM type 3 is accepted for progressive content.
        return type == 3;
    }

    private class LoadErrorForwarder implements com.google.android.exoplayer2.source.q {

        private final PlayerController controller;

        private LoadErrorForwarder(PlayerController controller) {
            this.controller = controller;
        }

        @Override
        public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId,
                com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData,
                IOException error, boolean wasCanceled) {
            // Every load error is reported as a player error of type 1, code 16 with the IO
            // message, whether canceled or not; the other events are ignored.
            controller.getEventDispatcher().dispatchError(new BranovexPlayerException(1, 16, error.getMessage()));
        }

        @Override
        public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId) {

        }

        @Override
        public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId,
                com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {

        }

        @Override
        public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId,
                com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {

        }

        @Override
        public void b(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId) {

        }

        @Override
        public void b(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId,
                com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {

        }

        @Override
        public void b(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId,
                com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {

        }

        @Override
        public void c(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId) {

        }

        @Override
        public void c(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId,
                com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {

        }
    }
}
