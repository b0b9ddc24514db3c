// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): RendererConfiguration, what the track
// selector tells a renderer (the tunneling audio session).
package com.google.android.exoplayer2;

public final class RendererConfiguration {

    public static final RendererConfiguration DEFAULT = new RendererConfiguration(C.INDEX_UNSET);

    public final int tunnelingAudioSessionId;

    public RendererConfiguration(int tunnelingAudioSessionId) {
        this.tunnelingAudioSessionId = tunnelingAudioSessionId;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RendererConfiguration
                && tunnelingAudioSessionId == ((RendererConfiguration) obj).tunnelingAudioSessionId;
    }

    @Override
    public int hashCode() {
        return tunnelingAudioSessionId;
    }
}
