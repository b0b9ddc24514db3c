/*
 * Turns a player configuration into an ExoPlayer DASH media source and supplies the DRM pieces for
 * that content. createMediaSource reads each setting from the PlayerConfig when one is given, and
 * otherwise from PlayerSDK globals or fixed defaults. It applies these to a
 * DashMediaSource.Factory together with the controller's data sources, retry policies, error
 * handler and live settings, then builds the source and attaches an EventForwarder. getDrmSessions
 * builds the video, audio, subtitle and metadata components, and supportsDrm accepts plugin type
 * 0.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.ArrayList;
import java.util.List;

final class DefaultPlugin implements PlayerSourceFactory {

    /**
     * Each call returns a new ManifestDrmLoader, which DrmLicenseLoader.fetchLicense uses to get
     * the video and audio DRM init data for the content URL.
     */
    @Override
    public DrmSessionFactory getDrmSessionFactory() {
        return new ManifestDrmLoader();
    }

    @Override
    public com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig pc, PlayerController controller) {
        // -1 is kept when the controller reports no default renderer, and it is passed unchanged
        // to setSelectedRendererIndex.
        int selectedRendererIndex = -1;
        if (controller.hasDefaultRenderer()) {
            selectedRendererIndex = controller.getDefaultRendererIndex();
        }
        // A config decides merging on its own, even when the cache is on; without a config,
        // merging follows PlayerSDK.cacheEnabled.
        boolean mergeVideoTracks = false;
        if (pc != null) {
            mergeVideoTracks = pc.mergeVideoTracks;
        } else if (PlayerSDK.cacheEnabled) {
            mergeVideoTracks = true;
        }
        // Without a live configuration, snapping stays on and the buffer minimum and timestamp
        // offset stay 0.
        boolean shiftToSegmentStart = true;
        if (pc != null && pc.liveConfiguration != null) {
            shiftToSegmentStart = pc.liveConfiguration.snapToSegmentStart;
        }

        long minBufferAsManifestDuration = 0;
        if (pc != null && pc.liveConfiguration != null) {
            minBufferAsManifestDuration = pc.liveConfiguration.minBufferAsManifestDuration;
        }
        long minTimestampOffset = 0;
        if (pc != null && pc.liveConfiguration != null) {
            minTimestampOffset = pc.liveConfiguration.minTimestampOffset;
        }

        // Data source 1 is wrapped in the chunk source factory, while data source 0 is handed to
        // the factory directly.
        final com.google.android.exoplayer2.source.dash.DashMediaSource.Factory server = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(controller.getDataSourceFactory(1)),
                controller.getDataSourceFactory(0), shiftToSegmentStart, minTimestampOffset);

        // Manifest and segment requests retry under separate policies taken from the controller's
        // network configuration.
        server.setManifestRetryPolicy(controller.getNetworkConfiguration().manifestRetryConfiguration.toRetryPolicy());
        server.setChunkRetryPolicy(controller.getNetworkConfiguration().segmentsRetryConfiguration.toRetryPolicy());

        // let the configured handler decide how to react to load errors
        final PlaybackErrorHandler errorHandler = controller.getErrorHandler();
        if (errorHandler != null) {
            server.setLoadErrorHandler(new com.google.android.exoplayer2.source.MediaSource.LoadErrorHandler() {
                @Override
                public com.google.android.exoplayer2.source.MediaSource.LoadErrorHandler.LoadErrorInfo onLoadError(String url, Exception exceptionThrown,
                        com.google.android.exoplayer2.upstream.RetryPolicy loadErrorInfo) {
                    // The handler decides from the URL and exception alone; the retry policy
                    // argument is not passed on, and a null decision is returned as null.
                    PlaybackErrorHandler.ErrorDecision handleResult = errorHandler.handleError(url, exceptionThrown);
                    return handleResult != null ? handleResult.toLoadErrorInfo() : null;
                }
            });
        }
        server.setSelectedRendererIndex(selectedRendererIndex);

        // This is read from the controller rather than from pc, so it is set even when there is no
        // config, unlike setManifestUpdatePeriodMs below.
        long minUpdatePeriod = controller.getLiveConfiguration().minManifestUpdatePeriodMs;

        // Tunneling comes only from the global PlayerSDK flag, while merging and the buffer
        // minimum come from the values resolved above.
        server.setManifestParser(new ManifestParser(null, PlayerSDK.tunnelingEnabled, mergeVideoTracks, minUpdatePeriod, minBufferAsManifestDuration));

        //configure custom utctiming
        if (pc != null && pc.liveConfiguration != null) {
            CustomUtcTimingElement utcTimingElement = pc.liveConfiguration.customUtcTimingElement;
            if (utcTimingElement != null) {
                // set UTC timing element
                server.setUtcTimingElement(new com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement(utcTimingElement.schemeIdUri, utcTimingElement.value), utcTimingElement.timeoutMs);
            }
        }

        // A config overrides the PlayerSDK global for both verbose logging and the secure decoder;
        // with no config, the globals apply.
        boolean logVerboseInfo = pc != null ? pc.verboseLogging : PlayerSDK.verboseLogging;
        server.setVerboseLogging(logVerboseInfo);

        boolean secureDecoder = pc != null ? pc.secureDecoder : PlayerSDK.secureDecoder;
        server.setSecureDecoder(secureDecoder);

        // Set manifest update period
        if (pc != null && pc.manifestUpdatePeriod != 0) {
            // A period of 0 means unset and leaves the factory's own update period in place.
            server.setManifestUpdatePeriodMs(pc.manifestUpdatePeriod);
        }

        com.google.android.exoplayer2.source.dash.DashMediaSource source = server.createMediaSource(Uri.parse(pc.contentUrl));
        // The EventForwarder listener receives the source's events on the controller's handler.
        source.addEventListener(controller.getHandler(), new EventForwarder(controller));
        return source;
    }

    @Override
    public List<PlayerComponentProvider.TrackSupport> getDrmSessions(PlayerController controller, DrmConfiguration config) throws BranovexPlayerException {
        // Each call builds a fresh list in a fixed order: video, audio, subtitle, then metadata.
        PlayerModelBuilder modelBuilder = new PlayerModelBuilder();
        List<PlayerComponentProvider.TrackSupport> result = new ArrayList<>();
        // video, audio and subtitle components
        result.add(modelBuilder.buildTrackRenderer(controller, config, PlayerComponentProvider.TrackType.Video));
        result.add(modelBuilder.buildTrackRenderer(controller, config, PlayerComponentProvider.TrackType.Audio));
        result.add(modelBuilder.buildTrackRenderer(controller, config, PlayerComponentProvider.TrackType.Subtitle));
        // metadata renderer
        com.google.android.exoplayer2.metadata.MetadataRenderer metadataRenderer = new com.google.android.exoplayer2.metadata.MetadataRenderer(
                new MetadataOutput(controller), controller.getHandler().getLooper());
        // The metadata renderer sends its output to a MetadataOutput bound to the controller, on
        // the controller handler's looper, and is wrapped with a null second component.
        result.add(new PlayerComponentProvider.TrackSupport(metadataRenderer, null));

        return result;
    }


    /**
     * The DRM configuration does not affect the answer, so DrmLicenseLoader.findPlugin picks this
     * plugin for a type-0 request unless a plugin earlier in PlayerSDK.getPlayerPlugins claims it.
     */
    @Override
    public boolean supportsDrm(int pluginType, DrmConfiguration config) {
        // only content of type 0 is handled by this plugin
        return pluginType == 0;
    }
}
