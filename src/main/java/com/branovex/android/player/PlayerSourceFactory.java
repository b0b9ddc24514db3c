/*
 * Describes how playback media is built: an ExoPlayer MediaSource is created from a PlayerConfig
 * and a PlayerController, a DRM scheme and configuration can be tested for support, and the DRM
 * sessions for a configuration are resolved into a list of track support entries. A nested factory
 * creates a DRM session from a license URL.
 */
package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.network.CustomDataSourceFactory;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.List;

public interface PlayerSourceFactory {

    com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig config,
                                PlayerController controller);

    boolean supportsDrm(int drmScheme, DrmConfiguration config);

    /**
     * Throws BranovexPlayerException when the DRM sessions for the configuration cannot be
     * resolved.
     */
    List<PlayerComponentProvider.TrackSupport> getDrmSessions(PlayerController controller,
                                                                      DrmConfiguration config) throws BranovexPlayerException;
    /**
     * Implementations may throw any exception, so callers must handle failures of license requests
     * and setup.
     */
    interface DrmSessionFactory {

        /**
         * Creates a DRM session for the given license URL.
         */
        DrmInitDataPair createDrmSession(final String licenseUrl,
                                         final boolean setPssh,
                                         final CustomDataSourceFactory dataSourceFactory)
                throws Exception;
    }

    /**
     * Exposes the factory that creates DRM sessions from license URLs.
     */
    DrmSessionFactory getDrmSessionFactory();
}
