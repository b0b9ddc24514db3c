// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-hls:2.9.4): source.hls.HlsManifest, the manifest of
// an HLS stream.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;

public final class HlsManifest {

    public final HlsMasterPlaylist masterPlaylist;

    public HlsManifest(HlsMasterPlaylist masterPlaylist) {
        this.masterPlaylist = masterPlaylist;
    }
}
