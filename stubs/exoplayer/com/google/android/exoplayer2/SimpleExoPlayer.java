// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): SimpleExoPlayer, a plain stand-in that
// decodes nothing. It takes the renderers of its factory and a media source; prepare() goes to
// BUFFERING until the source reports its timeline (or fails, which gives IDLE and onPlayerError),
// runs the track selector over the source's track groups and the renderers' capabilities, enables
// the renderers with the formats selected and is READY once they all are (a protected format waits
// for its DRM session's keys; a renderer's error gives IDLE and onPlayerError); while READY and playWhenReady the position advances with the clock (times the speed) up to
// the duration, where it is ENDED. The buffered position is the duration once known. Listeners
// hear of every change on the thread that built the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    private static final long SOURCE_ERROR_CHECK_INTERVAL_MS = 100;

    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final BandwidthMeter bandwidthMeter;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Timeline.Window window = new Timeline.Window();
    private final MediaSource.SourceInfoRefreshListener sourceInfoRefreshListener = this::onSourceInfoRefreshed;
    private final Runnable endOfMediaRunnable = this::onEndOfMedia;
    private final Runnable sourceErrorCheck = this::checkSourceError;
    private final Runnable renderCheck = this::checkRenderersReady;

    private MediaSource mediaSource;
    private MediaPeriod mediaPeriod;
    private Timeline timeline = Timeline.EMPTY;
    private Object manifest;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections = new TrackSelectionArray();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean isLoading;
    private ExoPlaybackException playbackError;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private long positionMs;
    private long anchorRealtimeMs;
    private float volume = 1f;

    protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
            LoadControl loadControl, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            BandwidthMeter bandwidthMeter) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        ComponentListener componentListener = new ComponentListener();
        this.renderers = renderersFactory.createRenderers(handler, componentListener, componentListener,
                componentListener, componentListener, drmSessionManager);
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].setIndex(i);
        }
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.bandwidthMeter = bandwidthMeter;
        trackSelector.init(() -> handler.post(this::onTrackSelectionsInvalidated), bandwidthMeter);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseSource();
        playbackError = null;
        if (resetPosition) {
            positionMs = 0;
        }
        if (resetState) {
            resetState();
        }
        this.mediaSource = mediaSource;
        setLoading(true);
        setPlaybackState(STATE_BUFFERING);
        loadControl.onPrepared();
        mediaSource.prepareSource(this, true, sourceInfoRefreshListener);
        handler.postDelayed(sourceErrorCheck, SOURCE_ERROR_CHECK_INTERVAL_MS);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            commitPosition();
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            scheduleEndOfMedia();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void seekTo(long positionMs) {
        long durationMs = getDuration();
        if (durationMs != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, durationMs);
        }
        this.positionMs = Math.max(0, positionMs);
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED && (durationMs == C.TIME_UNSET || this.positionMs < durationMs)) {
            setPlaybackState(STATE_READY);
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
        scheduleEndOfMedia();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            playbackParameters = PlaybackParameters.DEFAULT;
        }
        commitPosition();
        this.playbackParameters = playbackParameters;
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
        scheduleEndOfMedia();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        commitPosition();
        releaseSource();
        loadControl.onStopped();
        if (reset) {
            playbackError = null;
            positionMs = 0;
            resetState();
        }
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseSource();
        loadControl.onReleased();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    @Override
    public int getRendererCount() {
        return renderers.length;
    }

    @Override
    public int getRendererType(int index) {
        return renderers[index].getTrackType();
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return trackGroups;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    @Override
    public Object getCurrentManifest() {
        return manifest;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public long getDuration() {
        return timeline.isEmpty() ? C.TIME_UNSET : timeline.getWindow(0, window).getDurationMs();
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        long elapsedMs = SystemClock.elapsedRealtime() - anchorRealtimeMs;
        long position = positionMs + (long) (elapsedMs * playbackParameters.speed);
        long durationMs = getDuration();
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getBufferedPosition() {
        long durationMs = getDuration();
        return durationMs == C.TIME_UNSET || mediaPeriod == null ? getCurrentPosition() : durationMs;
    }

    @Override
    public int getBufferedPercentage() {
        long durationMs = getDuration();
        return durationMs == C.TIME_UNSET || durationMs == 0 ? 0
                : (int) Math.min(100, getBufferedPosition() * 100 / durationMs);
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return !timeline.isEmpty() && timeline.getWindow(0, window).isDynamic;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return !timeline.isEmpty() && timeline.getWindow(0, window).isSeekable;
    }

    /** Hands the surface to the video renderers. */
    public void setVideoSurface(Surface surface) {
        sendToRenderers(C.TRACK_TYPE_VIDEO, C.MSG_SET_SURFACE, surface);
    }

    /** Hands the volume (0 to 1) to the audio renderers. */
    public void setVolume(float volume) {
        this.volume = volume;
        sendToRenderers(C.TRACK_TYPE_AUDIO, C.MSG_SET_VOLUME, volume);
    }

    public float getVolume() {
        return volume;
    }

    public BandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }

    private void sendToRenderers(int trackType, int messageType, Object message) {
        for (Renderer renderer : renderers) {
            if (renderer.getTrackType() == trackType) {
                try {
                    renderer.handleMessage(messageType, message);
                } catch (ExoPlaybackException e) {
                    onPlaybackError(e);
                }
            }
        }
    }

    private void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest) {
        if (source != mediaSource) {
            return;
        }
        boolean prepared = mediaPeriod == null;
        this.timeline = timeline;
        this.manifest = manifest;
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, manifest,
                    prepared ? TIMELINE_CHANGE_REASON_PREPARED : TIMELINE_CHANGE_REASON_DYNAMIC);
        }
        if (prepared) {
            handler.removeCallbacks(sourceErrorCheck);
            mediaPeriod = source.createPeriod(new MediaSource.MediaPeriodId(0), loadControl.getAllocator());
            trackGroups = mediaPeriod.getTrackGroups();
            if (!selectTracks()) {
                return;
            }
            try {
                for (int i = 0; i < renderers.length; i++) {
                    com.google.android.exoplayer2.trackselection.TrackSelection selection = trackSelections.get(i);
                    if (selection != null) {
                        Format[] formats = new Format[selection.length()];
                        for (int j = 0; j < formats.length; j++) {
                            formats[j] = selection.getFormat(j);
                        }
                        renderers[i].enable(RendererConfiguration.DEFAULT, formats, null, positionMs * 1000, false, 0);
                    }
                }
            } catch (ExoPlaybackException e) {
                onPlaybackError(e);
                return;
            }
            checkRenderersReady();
            return;
        }
        scheduleEndOfMedia();
    }

    /** READY once every enabled renderer is; a renderer's error ends playback. */
    private void checkRenderersReady() {
        if (mediaPeriod == null || playbackState != STATE_BUFFERING) {
            return;
        }
        boolean ready = true;
        try {
            for (Renderer renderer : renderers) {
                if (renderer.getState() != Renderer.STATE_DISABLED) {
                    renderer.render(positionMs * 1000, SystemClock.elapsedRealtime() * 1000);
                    ready &= renderer.isReady();
                }
            }
        } catch (ExoPlaybackException e) {
            onPlaybackError(e);
            return;
        }
        if (!ready) {
            handler.postDelayed(renderCheck, SOURCE_ERROR_CHECK_INTERVAL_MS);
            return;
        }
        setLoading(false);
        setPlaybackState(STATE_READY);
        scheduleEndOfMedia();
    }

    private void onTrackSelectionsInvalidated() {
        if (mediaPeriod != null) {
            selectTracks();
        }
    }

    private boolean selectTracks() {
        RendererCapabilities[] rendererCapabilities = new RendererCapabilities[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            rendererCapabilities[i] = renderers[i].getCapabilities();
        }
        TrackSelectorResult result;
        try {
            result = trackSelector.selectTracks(rendererCapabilities, trackGroups, false);
        } catch (ExoPlaybackException e) {
            onPlaybackError(e);
            return false;
        }
        trackSelector.onSelectionActivated(result.info);
        trackSelections = result.selections;
        loadControl.onTracksSelected(renderers, trackGroups, trackSelections);
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, trackSelections);
        }
        return true;
    }

    private void checkSourceError() {
        if (mediaSource == null || mediaPeriod != null) {
            return;
        }
        try {
            mediaSource.maybeThrowSourceInfoRefreshError();
            handler.postDelayed(sourceErrorCheck, SOURCE_ERROR_CHECK_INTERVAL_MS);
        } catch (IOException e) {
            onPlaybackError(ExoPlaybackException.createForSource(e));
        }
    }

    private void onPlaybackError(ExoPlaybackException error) {
        commitPosition();
        playbackError = error;
        handler.removeCallbacks(endOfMediaRunnable);
        setLoading(false);
        setPlaybackState(STATE_IDLE);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void onEndOfMedia() {
        long durationMs = getDuration();
        if (playbackState == STATE_READY && durationMs != C.TIME_UNSET) {
            positionMs = durationMs;
            anchorRealtimeMs = SystemClock.elapsedRealtime();
            setPlaybackState(STATE_ENDED);
        }
    }

    private void scheduleEndOfMedia() {
        handler.removeCallbacks(endOfMediaRunnable);
        long durationMs = getDuration();
        if (playbackState == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET
                && playbackParameters.speed > 0) {
            long remainingMs = (long) ((durationMs - getCurrentPosition()) / playbackParameters.speed);
            handler.postDelayed(endOfMediaRunnable, Math.max(0, remainingMs));
        }
    }

    private void commitPosition() {
        positionMs = getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState != playbackState) {
            commitPosition();
            this.playbackState = playbackState;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    private void setLoading(boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(isLoading);
            }
        }
    }

    private void releaseSource() {
        handler.removeCallbacks(sourceErrorCheck);
        handler.removeCallbacks(renderCheck);
        for (Renderer renderer : renderers) {
            if (renderer.getState() == Renderer.STATE_ENABLED) {
                renderer.disable();
            }
        }
        handler.removeCallbacks(endOfMediaRunnable);
        if (mediaSource != null) {
            if (mediaPeriod != null) {
                mediaSource.releasePeriod(mediaPeriod);
            }
            mediaSource.releaseSource(sourceInfoRefreshListener);
        }
        mediaSource = null;
        mediaPeriod = null;
    }

    private void resetState() {
        timeline = Timeline.EMPTY;
        manifest = null;
        trackGroups = TrackGroupArray.EMPTY;
        trackSelections = new TrackSelectionArray();
    }

    /** Receives the renderers' events; nothing is decoded, so none arrive. */
    private static final class ComponentListener
            implements VideoRendererEventListener, AudioRendererEventListener, TextOutput, MetadataOutput {

        @Override
        public void onCues(List<Cue> cues) {
            // No cues are decoded.
        }

        @Override
        public void onMetadata(Metadata metadata) {
            // No metadata is decoded.
        }
    }
}
