/*
 * Gives empty bodies for the load-started, completed, error, canceled and bandwidth-sample
 * callbacks of MediaLoadListener, so a subclass overrides only the events it needs. It is
 * abstract, so listeners are made by subclassing it, often anonymously.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;

/**
 * Empty implementation of {@link MediaLoadListener} so that you can only override the methods you are interested in.
 */
public abstract class MediaLoadAdapter implements MediaLoadListener {
    /**
     * Receives the request spec, track and selection details, the media time range and the HTTP
     * status when a load begins; the default ignores them.
     */
    @Override
    public void onLoadStarted(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int downstreamFormat, int trackType, int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, int loadDurationMs, int httpResponseCode) {
    }

    @Override
    public void onLoadCompleted(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int downstreamFormat, int trackType, int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long downloadEndElapsedRealtimeMs, long downloadDurationMs, long bytesDownloaded, int loadDurationMs, int httpResponseCode) {
    }

    /**
     * Only the error callback also receives an HttpResponseException. The default drops it, so
     * load errors go unnoticed unless a subclass overrides this method.
     */
    @Override
    public void onLoadError(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int downstreamFormat, int trackType, int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long downloadEndElapsedRealtimeMs, long downloadDurationMs, long bytesDownloaded, int loadDurationMs, int httpResponseCode, HttpResponseException exception) {

    }

    @Override
    public void onLoadCanceled(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int downstreamFormat, int trackType, int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long downloadEndElapsedRealtimeMs, long downloadDurationMs, long bytesDownloaded, int loadDurationMs, int httpResponseCode) {
    }

    /**
     * Bandwidth samples are ignored unless overridden.
     */
    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {

    }
}
