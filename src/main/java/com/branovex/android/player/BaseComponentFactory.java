package com.branovex.android.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

/**
 * Provides access to the audio and video players.
 */
abstract class BaseComponentFactory implements PlayerComponentProvider.ComponentFactory {


    /**
     * Creates a new drm session manager based on the given configuration.
     *
     * @param controller    the player controller building the player
     * @param drmConfig     the current DRM configuration
     * @param trackType the track type requesting the drm session manager
     * @return the new drm session manager
     */
    protected abstract com.google.android.exoplayer2.drm.DrmSessionManager createDrmSessionManager(PlayerController controller, DrmConfiguration drmConfig, PlayerComponentProvider.TrackType trackType) throws BranovexPlayerException;


    /**
     * Creates a new audioRenderer for the given configuration.
     *
     * @param context        the android context
     * @param trackSelector  the track selector
     * @param drmSessionManager the drm session manager
     * @param drmConfig the current drm config
     * @param eventHandler a handler for the events
     * @param eventListener the event handlers
     *
     * @return the audiorenderer
     */
    private com.google.android.exoplayer2.BaseRenderer createAudioRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector trackSelector,
                                  com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager,
                                  DrmConfiguration drmConfig,
                                  Handler eventHandler,
                                  com.google.android.exoplayer2.audio.AudioRendererEventListener eventListener) {
        return new com.google.android.exoplayer2.audio.MediaCodecAudioRenderer(context, trackSelector, drmSessionManager,
                drmConfig == null || drmConfig.playClearSamplesWithoutKeys,
                eventHandler, eventListener,
                AudioCapabilitiesHolder.getInstance(context).getAudioCapabilities());
    }

    /**
     * Creates a new videoRenderer for the given configuration.
     *
     * @param context        the android context
     * @param trackSelector  the track selector
     * @param drmSessionManager the drm session manager
     * @param drmConfig the current drm config
     * @param eventHandler a handler for the events
     * @param eventListener the event handlers
     * @param playerController the player controller, may be null
     *
     * @return the videorenderer
     */
    private com.google.android.exoplayer2.BaseRenderer createVideoRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector trackSelector, com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager, DrmConfiguration drmConfig, Handler eventHandler, com.google.android.exoplayer2.video.VideoRendererEventListener eventListener, PlayerController playerController) {
        PlayerConfig currentConfig;
        // The tunneling workaround is on only when a controller with a current config asks for it.
        boolean tunnelingWorkaround = playerController != null && (currentConfig = playerController.getCurrentConfig()) != null && currentConfig.tunnelingWorkaround;

        // The 5000 ms value and the 50 are passed to the renderer unchanged; the second argument's
        // meaning is defined by BranovexVideoRenderer.
        return new BranovexVideoRenderer(context, trackSelector, 5000L,
                drmSessionManager, drmConfig == null || drmConfig.playClearSamplesWithoutKeys, eventHandler, eventListener,
                50, tunnelingWorkaround);
    }


    @Override
    public abstract boolean supportsTrackType(PlayerComponentProvider.TrackType trackType, DrmConfiguration drmConfig);

    @Override
    public PlayerComponentProvider.TrackSupport createComponent(PlayerComponentProvider.TrackType trackType, PlayerController controller, DrmConfiguration drmConfig) throws BranovexPlayerException {
        com.google.android.exoplayer2.BaseRenderer renderer = null;

        // A DRM session manager is created only for supported track types, and that creation can
        // throw before any renderer exists.
        if (supportsTrackType(trackType, drmConfig)){
            com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager = createDrmSessionManager(controller, drmConfig, trackType);
            switch (trackType) {
                case Audio:
                    renderer = createAudioRenderer(controller.getContext(), controller.getMediaCodecSelector(), drmSessionManager, drmConfig, controller.getMainHandler(), new AudioErrorForwarder(controller.getEventDispatcher()));
                    break;
                case Video:
                    renderer = createVideoRenderer(controller.getContext(), controller.getMediaCodecSelector(), drmSessionManager, drmConfig, controller.getMainHandler(), new VideoListenerAdapter(controller.getEventDispatcher()), controller);
                    break;
            }
        }

        // Returns null for unsupported types and for track types other than audio and video.
        return renderer != null ? new PlayerComponentProvider.TrackSupport(renderer, null) : null;
    }

    /**
     * Throws a player exception naming the required and found API levels when the device is older
     * than minSdk.
     */
    void checkApiLevel(int minSdk) throws BranovexPlayerException {
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new BranovexPlayerException(2,
                    12, "Expected Android API " + minSdk + " but found " + Build.VERSION.SDK_INT, null);
        }
    }
}
