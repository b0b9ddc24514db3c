// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.BaseMediaSource, the listener
// plumbing of the media sources. loadManifest (load and parse a manifest on a loader thread,
// reporting the load events, retrying per the retry policy and the load error handler) stands for
// the library's Loader in this stand-in.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.RetryPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements MediaSource {

    /** Receives a loaded manifest on the thread that prepared the source. */
    protected interface ManifestCallback<T> {
        void onManifestLoaded(T manifest);
    }

    private final ArrayList<SourceInfoRefreshListener> sourceInfoListeners = new ArrayList<>(1);
    private final CopyOnWriteArrayList<ListenerAndHandler> eventListeners = new CopyOnWriteArrayList<>();
    private ExoPlayer player;
    private Handler playerHandler;
    private Timeline timeline;
    private Object manifest;
    private Thread loaderThread;
    private volatile IOException fatalError;

    protected abstract void prepareSourceInternal(ExoPlayer player, boolean isTopLevelSource);

    protected void releaseSourceInternal() {
        // Nothing by default.
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(new ListenerAndHandler(handler, eventListener));
    }

    @Override
    public final void removeEventListener(MediaSourceEventListener eventListener) {
        for (ListenerAndHandler listenerAndHandler : eventListeners) {
            if (listenerAndHandler.listener == eventListener) {
                eventListeners.remove(listenerAndHandler);
            }
        }
    }

    @Override
    public final void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener) {
        if (this.player != null && this.player != player) {
            throw new IllegalStateException("Already prepared by another player");
        }
        sourceInfoListeners.add(listener);
        if (this.player == null) {
            this.player = player;
            Looper looper = Looper.myLooper();
            playerHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
            prepareSourceInternal(player, isTopLevelSource);
        } else if (timeline != null) {
            listener.onSourceInfoRefreshed(this, timeline, manifest);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (fatalError != null) {
            throw fatalError;
        }
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        // Periods hold nothing.
    }

    @Override
    public final void releaseSource(SourceInfoRefreshListener listener) {
        sourceInfoListeners.remove(listener);
        if (sourceInfoListeners.isEmpty()) {
            if (loaderThread != null) {
                loaderThread.interrupt();
                loaderThread = null;
            }
            player = null;
            timeline = null;
            manifest = null;
            fatalError = null;
            releaseSourceInternal();
        }
    }

    protected final void refreshSourceInfo(Timeline timeline, Object manifest) {
        this.timeline = timeline;
        this.manifest = manifest;
        for (SourceInfoRefreshListener listener : new ArrayList<>(sourceInfoListeners)) {
            listener.onSourceInfoRefreshed(this, timeline, manifest);
        }
    }

    /**
     * Loads and parses the manifest at the uri on a loader thread. A failed load is retried while
     * the policy allows, unless the error handler asks to restart; when the retries are used up,
     * maybeThrowSourceInfoRefreshError throws the error.
     */
    protected final <T> void loadManifest(final DataSource.Factory dataSourceFactory, final Uri uri,
            final ParsingLoadable.Parser<? extends T> parser, final RetryPolicy retryPolicy,
            final LoadErrorHandler errorHandler, final ManifestCallback<T> callback) {
        final Handler handler = playerHandler;
        loaderThread = new Thread("ExoPlayer:Loader:Manifest") {
            @Override
            public void run() {
                int errorCount = 0;
                while (!isInterrupted()) {
                    ParsingLoadable<T> loadable =
                            new ParsingLoadable<>(dataSourceFactory.createDataSource(), uri, C.DATA_TYPE_MANIFEST, parser);
                    long startMs = SystemClock.elapsedRealtime();
                    dispatchLoad(LOAD_STARTED, loadable, startMs, 0, errorCount, null);
                    try {
                        loadable.load();
                    } catch (IOException e) {
                        errorCount++;
                        dispatchLoad(LOAD_ERROR, loadable, SystemClock.elapsedRealtime(),
                                SystemClock.elapsedRealtime() - startMs, errorCount - 1, e);
                        LoadErrorHandler.LoadErrorInfo info =
                                errorHandler == null ? null : errorHandler.onLoadError(uri.toString(), e, retryPolicy);
                        if (info != null && info.action == LoadErrorHandler.Action.Restart) {
                            errorCount = 0;
                            continue;
                        }
                        if (!retryPolicy.shouldRetry(errorCount)) {
                            fatalError = e;
                            return;
                        }
                        try {
                            Thread.sleep(retryPolicy.getRetryDelayMs(errorCount));
                        } catch (InterruptedException ie) {
                            return;
                        }
                        continue;
                    }
                    dispatchLoad(LOAD_COMPLETED, loadable, SystemClock.elapsedRealtime(),
                            SystemClock.elapsedRealtime() - startMs, errorCount, null);
                    final T result = loadable.getResult();
                    handler.post(() -> {
                        if (loaderThread == this) {
                            callback.onManifestLoaded(result);
                        }
                    });
                    return;
                }
            }
        };
        loaderThread.start();
    }

    private static final int LOAD_STARTED = 0;
    private static final int LOAD_COMPLETED = 1;
    private static final int LOAD_ERROR = 2;

    private void dispatchLoad(final int event, ParsingLoadable<?> loadable, long elapsedRealtimeMs,
            long loadDurationMs, int retryCount, final IOException error) {
        final MediaSourceEventListener.LoadEventInfo loadEventInfo = new MediaSourceEventListener.LoadEventInfo(
                loadable.dataSpec, loadable.dataSpec.uri, loadable.getResponseHeaders(), elapsedRealtimeMs,
                loadDurationMs, loadable.bytesLoaded(), retryCount, 0);
        final MediaSourceEventListener.MediaLoadData mediaLoadData = new MediaSourceEventListener.MediaLoadData(
                loadable.type, C.TRACK_TYPE_UNKNOWN, null, C.SELECTION_REASON_UNKNOWN, null, C.TIME_UNSET,
                C.TIME_UNSET);
        for (final ListenerAndHandler listenerAndHandler : eventListeners) {
            listenerAndHandler.handler.post(() -> {
                MediaSourceEventListener listener = listenerAndHandler.listener;
                if (event == LOAD_STARTED) {
                    listener.onLoadStarted(0, null, loadEventInfo, mediaLoadData);
                } else if (event == LOAD_COMPLETED) {
                    listener.onLoadCompleted(0, null, loadEventInfo, mediaLoadData);
                } else {
                    listener.onLoadError(0, null, loadEventInfo, mediaLoadData, error, false);
                }
            });
        }
    }

    /** The retry policy that stands for a minimum retry count (1 s delays growing to 5 s). */
    protected static RetryPolicy retryPolicyForCount(int minLoadableRetryCount) {
        return new RetryPolicy(minLoadableRetryCount, 1000, 2f, 0f, 5000);
    }

    /** A period offering the track groups. */
    protected static MediaPeriod periodWith(final TrackGroupArray trackGroups) {
        return () -> trackGroups;
    }

    private static final class ListenerAndHandler {
        final Handler handler;
        final MediaSourceEventListener listener;

        ListenerAndHandler(Handler handler, MediaSourceEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
