// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.ExoMediaCrypto, the crypto object
// of a DRM session.
package com.google.android.exoplayer2.drm;

public interface ExoMediaCrypto {
}
