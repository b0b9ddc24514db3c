// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.KeysExpiredException.
package com.google.android.exoplayer2.drm;

public final class KeysExpiredException extends Exception {
}
