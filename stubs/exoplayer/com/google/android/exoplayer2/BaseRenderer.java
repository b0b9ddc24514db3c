// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): BaseRenderer, the state, stream and
// lifecycle callbacks every renderer shares.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MediaClock;

import java.io.IOException;

public abstract class BaseRenderer implements Renderer, RendererCapabilities {

    private final int trackType;
    private RendererConfiguration configuration;
    private int index;
    private int state;
    private SampleStream stream;
    private long streamOffsetUs;
    private boolean readEndOfStream = true;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public final RendererCapabilities getCapabilities() {
        return this;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public MediaClock getMediaClock() {
        return null;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream,
            long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
        Assertions.checkState(state == STATE_DISABLED);
        this.configuration = configuration;
        state = STATE_ENABLED;
        onEnabled(joining);
        this.stream = stream;
        this.streamOffsetUs = offsetUs;
        readEndOfStream = false;
        onStreamChanged(formats, offsetUs);
        onPositionReset(positionUs, joining);
    }

    @Override
    public final void start() throws ExoPlaybackException {
        Assertions.checkState(state == STATE_ENABLED);
        state = STATE_STARTED;
        onStarted();
    }

    @Override
    public final SampleStream getStream() {
        return stream;
    }

    @Override
    public final void maybeThrowStreamError() throws IOException {
        if (stream != null) {
            stream.maybeThrowError();
        }
    }

    @Override
    public final void resetPosition(long positionUs) throws ExoPlaybackException {
        readEndOfStream = false;
        onPositionReset(positionUs, false);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Nothing by default.
    }

    @Override
    public final void stop() throws ExoPlaybackException {
        Assertions.checkState(state == STATE_STARTED);
        state = STATE_ENABLED;
        onStopped();
    }

    @Override
    public final void disable() {
        Assertions.checkState(state == STATE_ENABLED);
        state = STATE_DISABLED;
        stream = null;
        onDisabled();
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        return ADAPTIVE_NOT_SUPPORTED;
    }

    protected void onEnabled(boolean joining) throws ExoPlaybackException {
        // Nothing by default.
    }

    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        // Nothing by default.
    }

    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        // Nothing by default.
    }

    protected void onStarted() throws ExoPlaybackException {
        // Nothing by default.
    }

    protected void onStopped() throws ExoPlaybackException {
        // Nothing by default.
    }

    protected void onDisabled() {
        // Nothing by default.
    }

    protected final RendererConfiguration getConfiguration() {
        return configuration;
    }

    protected final int getIndex() {
        return index;
    }

    /** Reads from the stream; sample times come out shifted by the stream offset. */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        int result = stream.readData(formatHolder, buffer, formatRequired);
        if (result == C.RESULT_BUFFER_READ) {
            if (buffer.isEndOfStream()) {
                readEndOfStream = true;
            }
            buffer.timeUs += streamOffsetUs;
        }
        return result;
    }

    protected int skipSource(long positionUs) {
        return stream.skipData(positionUs - streamOffsetUs);
    }

    protected final boolean isSourceReady() {
        return readEndOfStream || stream.isReady();
    }
}
