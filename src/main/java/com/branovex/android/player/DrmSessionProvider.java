/*
 * Extends ExoPlayer's MediaDrmCallback with a time offset, supported DRM scheme UUIDs and a
 * release call.
 */
package com.branovex.android.player;

import java.util.List;
import java.util.UUID;

interface DrmSessionProvider extends com.google.android.exoplayer2.drm.MediaDrmCallback {
    long getTimeOffset();
    List<UUID> getSupportedUuids();
    void release();
}
