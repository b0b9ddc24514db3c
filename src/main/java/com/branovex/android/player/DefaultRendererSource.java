/*
 * Supplies a ComponentFactory that builds ExoPlayer MediaCodec renderers for audio and video
 * tracks without DRM. Each renderer is wired to the controller's context, codec selector, main
 * handler and event dispatcher. Any other track type, and any request that carries a
 * DrmConfiguration, gets null.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;

import com.branovex.android.drm.DrmConfiguration;

public class DefaultRendererSource implements PlayerComponentProvider {

    @Override
    public ComponentFactory createComponentFactory() {
        return new RendererProvider();
    }

    /**
     * Always reports itself available; support depends only on the track type and on there being
     * no DRM configuration.
     */
    class RendererProvider implements ComponentFactory {

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean supportsTrackType(TrackType trackType, DrmConfiguration drmConfiguration) {
            return (trackType == TrackType.Audio || trackType == TrackType.Video) &&  drmConfiguration == null;
        }

        @Override
        public TrackSupport createComponent(TrackType trackType, PlayerController controller, DrmConfiguration drmConfiguration) {
            // Unsupported requests return null rather than throwing, so callers must check the
            // result.
            if (supportsTrackType(trackType, drmConfiguration)) {
                switch (trackType){
                    case Audio:
                        // The renderer is wrapped in a TrackSupport with null as its second
                        // argument, and no DRM session manager is given to it, in line with the
                        // no-DRM check.
                        return new TrackSupport(buildAudioRenderer(
                                controller.getContext(),
                                controller.getMediaCodecSelector(),
                                controller.getMainHandler(),
                                new AudioErrorForwarder(controller.getEventDispatcher())
                        ), null);

                    case Video:
                        return new TrackSupport(buildVideoRenderer(
                                controller.getContext(),
                                controller.getMediaCodecSelector(),
                                controller.getMainHandler(),
                                new VideoListenerAdapter(controller.getEventDispatcher()),
                                controller
                        ), null);
                    default:
                        return null;
                }
            }
            return null;
        }



        private com.google.android.exoplayer2.BaseRenderer buildAudioRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector, Handler eventHandler, com.google.android.exoplayer2.audio.AudioRendererEventListener listener) {
            return new com.google.android.exoplayer2.audio.MediaCodecAudioRenderer(context, mediaCodecSelector, null, true, eventHandler, listener, AudioCapabilitiesHolder.getInstance(context).getAudioCapabilities());
        }

        private com.google.android.exoplayer2.BaseRenderer buildVideoRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector, Handler eventHandler, com.google.android.exoplayer2.video.VideoRendererEventListener listener, PlayerController controller) {
            // FreeSync for HD stays off when there is no controller or no current config.
            PlayerConfig playerConfig = controller != null ? controller.getCurrentConfig() : null;
            boolean enableFreeSyncForHD = playerConfig != null && playerConfig.enableFreeSyncForHD;
            return new BranovexVideoRenderer(context, mediaCodecSelector, 5000L, null, true, eventHandler, listener, 50, enableFreeSyncForHD);
        }

    }
}
