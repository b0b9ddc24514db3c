/*
 * Builds HLS media sources and the renderer set for a PlayerController. createMediaSource sets up
 * the factory from the controller's settings and sends data source creation through
 * NetworkSourceSelector, which picks one of two controller factories per request. Source events go
 * to an EventForwarder on the controller's main handler. getDrmSessions returns the track
 * renderers together with a metadata renderer that reports through MetadataOutput.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.CustomDataSourceFactory;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds HLS media sources with retry counts and live edge latency from the controller's network
 * and live configuration.
 */
final class HlsMediaFactory implements PlayerSourceFactory {

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig, PlayerController controller) {
        // The selector gets the controller's data source factories 0 and 1 as its primary and
        // fallback sources.
        com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory factory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(
                new NetworkSourceSelector(controller.getDataSourceFactory(0), controller.getDataSourceFactory(1)));
        factory.setExtractorFactory(com.google.android.exoplayer2.source.hls.HlsExtractorFactory.DEFAULT);
        // Playlist loads use the manifest retry count and segment loads use the segment retry
        // count, each read from maxRetries.
        factory.setPlaylistMinLoadableRetryCount(controller.getNetworkConfiguration().manifestRetryConfiguration.maxRetries);
        factory.setMinLoadableRetryCount(controller.getNetworkConfiguration().segmentsRetryConfiguration.maxRetries);

        // The latency, its override flag and its min/max range all come from the controller's live
        // configuration.
        factory.setLiveEdgeLatencyMs(controller.getLiveConfiguration().liveEdgeLatencyMs);
        factory.setLiveEdgeLatencyOverride(controller.getLiveConfiguration().liveEdgeLatencyOverride);
        factory.setLiveEdgeLatencyRangeMs(controller.getLiveConfiguration().minLiveEdgeLatencyMs, controller.getLiveConfiguration().maxLiveEdgeLatencyMs);

        // A position of 0 leaves the factory's default start position in place; any other value is
        // passed through as milliseconds.
        if (playerConfig.positionToPlay != 0) {
            factory.setStartPositionMs(playerConfig.positionToPlay);
        }
        com.google.android.exoplayer2.source.hls.HlsMediaSource hlsMediaSource = factory.createMediaSource(Uri.parse(playerConfig.contentUrl));
        // Source events are delivered on the controller's main handler.
        hlsMediaSource.addEventListener(controller.getMainHandler(), new EventForwarder(controller));
        return hlsMediaSource;
    }

    @Override
    public List<PlayerComponentProvider.TrackSupport> getDrmSessions(PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        PlayerModelBuilder modelBuilder = new PlayerModelBuilder();
        List<PlayerComponentProvider.TrackSupport> result = new ArrayList<PlayerComponentProvider.TrackSupport>();
        // Renderers are added in a fixed order: video, audio, subtitle, then metadata.
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Video));
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Audio));
        result.add(modelBuilder.buildTrackRenderer(controller, drmConfiguration, PlayerComponentProvider.TrackType.Subtitle));

        // Unlike progressive content, HLS adds a metadata renderer that reports to the controller
        // on the main looper.
        com.google.android.exoplayer2.metadata.MetadataRenderer metadataRenderer = new com.google.android.exoplayer2.metadata.MetadataRenderer(
                new MetadataOutput(controller),
                controller.getMainHandler().getLooper());
        // The metadata renderer is paired with null in place of the value that the track builders
        // supply.
        result.add(new PlayerComponentProvider.TrackSupport(metadataRenderer, null));
        return result;
    }

    @Override
    public DrmSessionFactory getDrmSessionFactory() {
        // HLS needs no separate init data fetch, so there is no session factory.
        return null;
    }

    @Override
    public boolean supportsDrm(int type, DrmConfiguration drmConfiguration) {
        // Only DRM type 1 is accepted for HLS.
        return type == 1;
    }

    /**
     * Chooses between two controller data source factories by the data type number that ExoPlayer
     * passes in; it holds no other state.
     */
    private static class NetworkSourceSelector implements com.google.android.exoplayer2.source.hls.HlsDataSourceFactory {

        private final CustomDataSourceFactory primarySource;
        private final CustomDataSourceFactory fallbackSource;

        NetworkSourceSelector(CustomDataSourceFactory primarySource, CustomDataSourceFactory fallbackSource) {
            this.primarySource = primarySource;
            this.fallbackSource = fallbackSource;
        }

        @Override
        public com.google.android.exoplayer2.upstream.DataSource createDataSource(int which) {
            // Type 4 is served by the primary source, everything else by the fallback source
            if (which == 4) {
                return primarySource.createDataSource();
            }
            return fallbackSource.createDataSource();
        }
    }
}
