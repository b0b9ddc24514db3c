/*
 * Builds Smooth Streaming media sources for the player, taking data source factories, retry
 * limits, an optional error handler and the start position from the controller and config. It
 * pairs them with SsDrmInitDataFetcher for DRM init data, asks PlayerModelBuilder for video, audio
 * and subtitle renderers, and accepts only DRM scheme value 2.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooth Streaming source factory; it fetches DRM init data through SsDrmInitDataFetcher.
 */
class SsMediaFactory implements PlayerSourceFactory {

    @Override
    public DrmSessionFactory getDrmSessionFactory() {
        return new SsDrmInitDataFetcher();
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, PlayerController controller) {
        com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory factory = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(
                new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(controller.getDataSourceFactory(1)), controller.getDataSourceFactory(0));
        // Manifest and segment loads take their retry limits from separate parts of the network
        // configuration.
        factory.setManifestMinLoadableRetryCount(controller.getNetworkConfiguration().manifestRetryConfiguration.maxRetries);
        factory.setMinLoadableRetryCount(controller.getNetworkConfiguration().segmentsRetryConfiguration.maxRetries);
        final PlaybackErrorHandler errorHandler = controller.getErrorHandler();
        if (errorHandler != null) {
            // Adapts PlaybackErrorHandler to the library callback: a Restart decision maps to a
            // restart LoadErrorInfo, any other action to one holding only the message, and a null
            // decision passes null on; retryPolicy is not consulted.
            factory.setLoadErrorHandler((url, error, retryPolicy) -> {
                PlaybackErrorHandler.ErrorDecision decision = errorHandler.handleError(url, error);
                return decision != null ? decision.toLoadErrorInfo() : null;
            });
        }
        // A positionToPlay of 0 leaves the factory's default start untouched; any other value,
        // such as 30000, is passed as the start position in milliseconds.
        if (playerConfig.positionToPlay != 0) {
            factory.setStartPositionMs(playerConfig.positionToPlay);
        }
        com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource ssMediaSource = factory.createMediaSource(Uri.parse(playerConfig.contentUrl));
        // Load events are delivered on the controller's main handler through an EventForwarder.
        ssMediaSource.addEventListener(controller.getMainHandler(), new EventForwarder(controller));

        return ssMediaSource;
    }

    @Override
    public List<PlayerComponentProvider.TrackSupport> getDrmSessions(PlayerController controller, DrmConfiguration drmConfig) throws BranovexPlayerException {
        PlayerModelBuilder modelBuilder = new PlayerModelBuilder();
        List<PlayerComponentProvider.TrackSupport> sessions = new ArrayList<>();
        // The list always holds exactly three entries, in the order video, audio, subtitle, each
        // from its own buildTrackRenderer call.
        sessions.add(modelBuilder.buildTrackRenderer(controller, drmConfig, PlayerComponentProvider.TrackType.Video));
        sessions.add(modelBuilder.buildTrackRenderer(controller, drmConfig, PlayerComponentProvider.TrackType.Audio));
        sessions.add(modelBuilder.buildTrackRenderer(controller, drmConfig,  PlayerComponentProvider.TrackType.Subtitle));
        return sessions;
    }

    @Override
    public boolean supportsDrm(int drmScheme, DrmConfiguration drmConfiguration) {
        return drmScheme == 2;
    }
}
