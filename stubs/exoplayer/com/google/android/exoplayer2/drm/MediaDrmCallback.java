// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.MediaDrmCallback, executes the
// provisioning and key requests of a DRM session against a server.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public interface MediaDrmCallback {

    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;
}
