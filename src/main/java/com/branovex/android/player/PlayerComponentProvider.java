package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

/**
 * This interface can be used to create player components.
 */
public interface PlayerComponentProvider {
    enum TrackType {
        Video,
        Audio,
        Subtitle,
        DtsAudio,
        Other
    }

    /**
     * Response of {@link ComponentFactory#createComponent(TrackType, PlayerController, DrmConfiguration)}
     * including the capabilities of the component and the rendererIndex.
     */
    final class TrackSupport {
        /**
         * May be null.
         */
        public final com.google.android.exoplayer2.BaseRenderer capability;
        /**
         * Boxed Integer, so it can be null.
         */
        public final Integer rendererIndex;

        public TrackSupport(com.google.android.exoplayer2.BaseRenderer capability, Integer rendererIndex) {
            this.capability = capability;
            this.rendererIndex = rendererIndex;
        }
    }

    /**
     * This is the factory that can create components.
     */
    interface ComponentFactory {
        boolean isAvailable();


        /**
         * Supports track type
         *
         * @param trackType      the track type
         * @param drmConfig drm configuration describing which scheme is being used.
         * @return true if the track type is supported
         */
        boolean supportsTrackType(TrackType trackType, DrmConfiguration drmConfig);

        /**
         * Creates the component for the given track type.
         *
         * @param trackType
         * @param controller
         * @param drmConfig
         * @return {@link TrackSupport} describing the created component.
         */
        TrackSupport createComponent(TrackType trackType, PlayerController controller, DrmConfiguration drmConfig) throws BranovexPlayerException;
    }

    /**
     * This factory method will be used to create the {@link ComponentFactory} instance.
     *
     * @return the factory
     */
    ComponentFactory createComponentFactory();
}
