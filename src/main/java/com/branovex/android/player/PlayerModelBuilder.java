/*
 * Picks a component factory for a track type and DRM configuration and asks it to create the track
 * component. The factories are built lazily from PlayerSDK.getRenderers() on first use and cached
 * for this builder's lifetime. findTrackBuilder chooses among the factories that support the
 * request. buildTrackRenderer turns a missing factory, a failing factory and a null result into
 * one BranovexPlayerException.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the component factories provided by {@link com.branovex.android.PlayerSDK#getRenderers()} to provide the correct
 * renderers.
 */
public class PlayerModelBuilder {

    /**
     * Null until the first getTrackBuilders call; after that it is never rebuilt, so renderers
     * registered later are not seen by this builder.
     */
    private List<PlayerComponentProvider.ComponentFactory> trackBuilders;

    protected PlayerComponentProvider.TrackSupport buildTrackRenderer(PlayerController playerController, DrmConfiguration drmConfiguration, PlayerComponentProvider.TrackType playbackType) throws BranovexPlayerException {
        PlayerComponentProvider.TrackSupport renderer;
        final PlayerComponentProvider.ComponentFactory builder = findTrackBuilder(playbackType, drmConfiguration);
        if (builder != null) {
            // A creation failure is logged and handled like a missing factory. The caller then
            // gets the generic exception, not the factory's own.
            try {
                renderer = builder.createComponent(playbackType, playerController, drmConfiguration);
            } catch (BranovexPlayerException e) {
                Logger.warn("BasePlayerModelBuilder", "Unable to create track renderer for builder " + builder + " with drm configuration " + drmConfiguration + ": " + e.getMessage(), e);
                renderer = null;
            }
        } else {
            renderer = null;
        }

        if (renderer == null) {
            String message;
            if (drmConfiguration == null) {
                message = "No builder to playback type " + playbackType + " was found!";
            } else {
                message = "No builder to playback type " + playbackType + " with DRM configuration " + drmConfiguration + " was found!";
            }
            // The message says whether a DRM configuration was involved; there is no cause, even
            // when a factory threw.
            throw new BranovexPlayerException(2, 9, message, null);
        }
        return renderer;
    }

    protected PlayerComponentProvider.ComponentFactory findTrackBuilder(PlayerComponentProvider.TrackType playbackType, DrmConfiguration drmConfiguration) {
        PlayerComponentProvider.ComponentFactory builder = null;
        PlayerComponentProvider.ComponentFactory fallbackBuilder = null;
        // Of the factories that support the request, the last available one wins. If none is
        // available, the last supporting one is returned anyway. Example: A available and B
        // unavailable gives A; both unavailable gives B.
        for (PlayerComponentProvider.ComponentFactory b : getTrackBuilders()) {
            if (b.supportsTrackType(playbackType, drmConfiguration)) {
                if (b.isAvailable()) {
                    builder = b;
                    fallbackBuilder = builder;
                } else {
                    fallbackBuilder = b;
                }
            }
        }
        return builder == null ? fallbackBuilder : builder;
    }

    protected List<PlayerComponentProvider.ComponentFactory> getTrackBuilders() {
        if (trackBuilders == null) {
            trackBuilders = new ArrayList<>();
            // List order follows getRenderers, which decides the "last one wins" choice above.
            for (PlayerComponentProvider factory : PlayerSDK.getRenderers()) {
                trackBuilders.add(factory.createComponentFactory());
            }
        }
        return trackBuilders;
    }
}
