// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): ExoPlayerFactory, builds players.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl) {
        return newSimpleInstance(context, renderersFactory, trackSelector, loadControl, null,
                new DefaultBandwidthMeter.Builder(context).build());
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, BandwidthMeter bandwidthMeter) {
        return new SimpleExoPlayer(context, renderersFactory, trackSelector, loadControl, drmSessionManager,
                bandwidthMeter);
    }

    public static ExoPlayer newInstance(final Renderer[] renderers, TrackSelector trackSelector,
            LoadControl loadControl) {
        return new SimpleExoPlayer(null, (handler, video, audio, text, metadata, drm) -> renderers, trackSelector,
                loadControl, null, null);
    }
}
