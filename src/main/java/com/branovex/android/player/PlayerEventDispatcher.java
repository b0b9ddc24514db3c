/*
 * Fans out player, media-load, DRM, metadata, controller, analytics, quality, track-change,
 * transfer and renderer events to listener lists held in CopyOnWriteArrayLists, so each loop walks
 * a snapshot and a listener may register or unregister from inside a callback. The handler's
 * looper thread is the delivery thread. Some notify methods always post to it, some run inline
 * when already on it and post otherwise, and some call listeners directly on whatever thread
 * invokes them. Several methods push values to Analytics before checking for listeners, and the
 * connectivity pair shares one flag that is read and written only on the handler thread.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.view.Surface;

import com.branovex.analytics.Analytics;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.session.Playable;
import com.branovex.android.session.TrackDescriptor;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerEventDispatcher {

    /**
     * Its looper's thread is compared with the current thread to choose between inline and posted
     * delivery, and posted runnables run on it.
     */
    private final Handler handler;

    /**
     * Shared by error, state, progress, position, seek, ready, completion and connectivity
     * notifications.
     */
    private final List<PlayerEventListener> playerListeners;
    private final List<MediaLoadListener> mediaListeners;
    private final List<DrmEventListener> drmListeners;
    private final List<MetadataListener> metadataListeners;
    private final List<ControllerListener> controllerListeners;
    private final List<Playable.Listener> analyticsListeners;
    private final List<VideoQualityListener> qualityListeners;
    /**
     * Receives both video quality changes and audio track changes, through two different
     * callbacks.
     */
    private final List<TrackChangeListener> bitrateListeners;
    /**
     * Transfer callbacks on this list are never posted; they run on the caller's thread.
     */
    private final List<com.google.android.exoplayer2.upstream.TransferListener> trackListeners;
    private final List<VideoRendererListener> rendererListeners;
    /**
     * Set by the first reported loss and cleared by the next reported gain, so repeated calls in
     * one direction report once.
     */
    private boolean connectivityLost;

    /**
     * Most notify methods dereference this handler's looper, so it must be non-null.
     */
    PlayerEventDispatcher(Handler handler) {
        this.handler = handler;
        playerListeners = new CopyOnWriteArrayList<PlayerEventListener>();
        mediaListeners = new CopyOnWriteArrayList<MediaLoadListener>();
        drmListeners = new CopyOnWriteArrayList<>();
        metadataListeners = new CopyOnWriteArrayList<>();
        controllerListeners = new CopyOnWriteArrayList<>();
        analyticsListeners = new CopyOnWriteArrayList<>();
        qualityListeners = new CopyOnWriteArrayList<>();
        bitrateListeners = new CopyOnWriteArrayList<>();
        trackListeners = new CopyOnWriteArrayList<>();
        rendererListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * A null listener is rejected with a NullPointerException. The contains check turns a repeated
     * add into a no-op, so each listener gets one callback per event.
     */
    void addPlayerListener(PlayerEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!playerListeners.contains(listener))
            playerListeners.add(listener);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    void removePlayerListener(PlayerEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        playerListeners.remove(listener);
    }

    void addMediaListener(MediaLoadListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!mediaListeners.contains(listener))
            mediaListeners.add(listener);
    }

    void removeControllerListener(ControllerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        controllerListeners.remove(listener);
    }


    void addControllerListener(ControllerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!controllerListeners.contains(listener))
            controllerListeners.add(listener);
    }

    void removeMediaListener(MediaLoadListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        mediaListeners.remove(listener);
    }

    /**
     * Runs on the caller's thread, not the handler's. A null exception is neither logged nor
     * reported, and only produces a warning when listeners exist.
     */
    public void notifyError(BranovexPlayerException exception) {
        if (exception != null) {
            exception.log();
            // A negative PlayerSDK.maxReportedErrorSeverity turns the report off. Otherwise the
            // exception is reported only when its severity is at most that value; for example,
            // with a value of 1, severity 0 and 1 are reported and 2 is not.
            if (PlayerSDK.maxReportedErrorSeverity >= 0 && PlayerSDK.maxReportedErrorSeverity >= exception.getSeverity()) {
                Analytics.reportError(exception);
            }
        }

        // Logging and Analytics reporting above happen even when no listener is registered,
        // because this early return comes after them.
        if (playerListeners.isEmpty()) {
            return;
        }
        if (exception != null) {
            for (PlayerEventListener listener : playerListeners) {
                listener.onError(exception);
            }
        } else {
            Logger.warn("PlayerListeners", "Unable to delegate NULL error");
        }
    }

    /**
     * On the handler thread, listeners see the new state before this call returns. From any other
     * thread, the loop is queued and runs later.
     */
    void notifyState(final PlayerController.PlaybackState state) {
        if (playerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerEventListener listener : playerListeners) {
                        listener.onStateChanged(state);
                    }
                }
            });
        } else {
            for (PlayerEventListener listener : playerListeners) {
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * Delivered synchronously on the caller's thread, without the handler.
     */
    void notifyBufferedPosition(final long bufferedPositionMs) {
        if (playerListeners.isEmpty()) {
            return;
        }
        for (PlayerEventListener listener : playerListeners) {
            listener.onLoadProgress(bufferedPositionMs);
        }
    }

    void notifyVideoSize(final int width, final int height, final float pixelWidthHeightRatio) {
        // Recorded even with no listeners; for example, a 1280 by 720 video logs the value
        // "1280x720".
        Analytics.logEvent("CL-Playback-Video", width + "x" + height);
        if (playerListeners.isEmpty()) {
            return;
        }
        for (PlayerEventListener listener : playerListeners) {
            listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    }

    void notifyProgress(final long positionMS, final long durationMs) {
        if (playerListeners.isEmpty()) {
            return;
        }
        for (PlayerEventListener listener : playerListeners) {
            listener.onProgress(positionMS, durationMs);
        }
    }

    void notifyPositionMs(final long positionMS) {
        // Stored before the listener check, so Analytics holds the latest position even when
        // nobody listens.
        Analytics.putLong("CL-Playback-PositionMS", positionMS);

        if (playerListeners.isEmpty()) {
            return;
        }
        // Posted even from the handler thread, so onPositionChanged always arrives after this
        // method returns. The runnable reads playerListeners when it runs, so a listener removed
        // in between is not called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onPositionChanged(positionMS);
                }
            }
        });
    }

    void notifyTrackChanged(final DisplayInfo displayInfo, final boolean initial) {
        if (playerListeners.isEmpty()) {
            return;
        }
        // Always posted; the initial flag is passed through unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onDisplayInfoChanged(displayInfo, initial);
                }
            }
        });
    }

    void notifySeekPosition(final long seekPositionMs) {
        if (playerListeners.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onSeek(seekPositionMs);
                }
            }
        });
    }

    void notifyReady() {
        if (playerListeners.isEmpty()) {
            return;
        }
        // Always deferred to a later handler message, never delivered inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onReady();
                }
            }
        });
    }

    void notifyVideoBitrate(final Format format, final int reason, final long positionMs, final VideoTrackQuality quality) {
        // The format is dereferenced before the listener check, so it must be non-null here even
        // with no listeners.
        Analytics.putLong("CL-Playback-Video-Bitrate", format.bitrate);

        if (bitrateListeners.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TrackChangeListener listener : bitrateListeners) {
                    listener.onTrackQualityChanged(format, reason, positionMs, quality);
                }
            }
        });
    }

    /**
     * Uses the same listener list as video, but calls onTrackChanged and carries no quality value.
     */
    void notifyAudioBitrate(final Format format, final int reason, final long positionMs) {
        Analytics.putLong("CL-Playback-Audio-Bitrate", format.bitrate);

        if (bitrateListeners.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TrackChangeListener listener : bitrateListeners) {
                    listener.onTrackChanged(format, reason, positionMs);
                }
            }
        });
    }

    /**
     * Parameter order differs from the listener call: dataType comes before trackType there, and
     * loadDurationMs moves after elapsedRealtimeMs. The load-canceled and load-error methods
     * repeat this reordering.
     */
    void notifyLoadCompleted(final com.google.android.exoplayer2.upstream.DataSpec source, final int trackType, final int dataType, final long loadDurationMs, final int trackSelectionReason, final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs, final long elapsedRealtimeMs, final long bytesLoaded, final int responseCode, final int manifestLoadDurationMs) {
        if (mediaListeners.isEmpty()) {
            return;
        }
        // Built once so the same loop can either run inline on the handler thread or be posted
        // from any other thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (MediaLoadListener listener : mediaListeners) {
                    listener.onLoadCompleted(source, dataType,
                            trackType, trackSelectionReason, format, mediaStartTimeMs,
                            mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded, responseCode, manifestLoadDurationMs);
                }
            }
        };
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The listener again receives dataType before trackType. Length and retryCount are passed
     * last, unchanged.
     */
    void notifyLoadStarted(final com.google.android.exoplayer2.upstream.DataSpec source, final int trackType, final int dataType, final int trackSelectionReason, final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs, final int length, final int retryCount) {
        if (mediaListeners.isEmpty()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (MediaLoadListener listener : mediaListeners) {
                    listener.onLoadStarted(source, dataType, trackType, trackSelectionReason,
                            format, mediaStartTimeMs, mediaEndTimeMs, length, retryCount);
                }
            }
        };
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    void notifyLoadCanceled(final com.google.android.exoplayer2.upstream.DataSpec source, final int trackType, final int dataType, final long loadDurationMs, final int trackSelectionReason, final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs, final long elapsedRealtimeMs, final long bytesLoaded, final int responseCode, final int manifestLoadDurationMs) {
        if (mediaListeners.isEmpty()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (MediaLoadListener listener : mediaListeners) {
                    listener.onLoadCanceled(source, dataType,
                            trackType, trackSelectionReason, format, mediaStartTimeMs,
                            mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded, responseCode, manifestLoadDurationMs);
                }
            }
        };
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }



    /**
     * Follows the same reordering as the completed and canceled variants and appends the HTTP
     * error as the last argument.
     */
    void notifyLoadError(final com.google.android.exoplayer2.upstream.DataSpec source, final int trackType, final int dataType, final long loadDurationMs, final int trackSelectionReason, final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs, final long elapsedRealtimeMs, final long bytesLoaded, final int responseCode, final int manifestLoadDurationMs, final HttpResponseException error) {
        if (mediaListeners.isEmpty()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (MediaLoadListener listener : mediaListeners) {
                    listener.onLoadError(source, dataType,
                            trackType, trackSelectionReason, format, mediaStartTimeMs,
                            mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded, responseCode, manifestLoadDurationMs, error);
                }
            }
        };
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Unlike the load callbacks, the three values keep their order when passed on.
     */
    void notifyBandwidthSample(final int elapsedMs, final long bytes, final long bitrateEstimate) {
        if (mediaListeners.isEmpty()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (MediaLoadListener listener : mediaListeners) {
                    listener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
                }
            }
        };
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Public and always posted; listeners receive no details about the loaded keys.
     */
    public void notifyDrmKeysLoaded() {
        if (drmListeners.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DrmEventListener listener : drmListeners) {
                    listener.onDrmEvent();
                }
            }
        });
    }

    /**
     * The list is passed on without copying. In the posted case listeners read it after this
     * method returns, so later changes by the caller are what they see.
     */
    void notifyMetadata(final List<Metadata.Entry> metadata) {
        if (metadataListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (MetadataListener listener : metadataListeners) {
                        listener.onMetadata(metadata);
                    }
                }
            });
        } else {
            for (MetadataListener listener : metadataListeners) {
                listener.onMetadata(metadata);
            }
        }
    }

    /**
     * Inline on the handler thread and posted otherwise, so attach and detach calls from the same
     * thread reach listeners in call order.
     */
    void notifyControllerAttached(final PlayerController controller) {
        if (controllerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ControllerListener listener : controllerListeners) {
                        listener.onAttached(controller);
                    }
                }
            });
        } else {
            for (ControllerListener listener : controllerListeners) {
                listener.onAttached(controller);
            }
        }
    }

    void notifyControllerDetached(final PlayerController controller) {
        if (controllerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ControllerListener listener : controllerListeners) {
                        listener.onDetached(controller);
                    }
                }
            });
        } else {
            for (ControllerListener listener : controllerListeners) {
                listener.onDetached(controller);
            }
        }
    }

    /**
     * Checks for listeners, skips while the controller's state holder is active, then resolves the
     * index against the controller's current qualities before delivering the VideoTrackQuality
     * object rather than the index.
     */
    void notifyQualitySelected(final PlayerController controller, int quality, final int rendererIndex, String position, long isRestrictedQuality, long availableQualitiesByResolution) {
        if (qualityListeners.isEmpty()) {
            return;
        }
        // Nothing is delivered while the state holder reports active, even for a valid index.
        if (controller.getStateHolder().isActive())
            return;
        final List<VideoTrackQuality> videoQualities = controller.getVideoQualities();
        // With three qualities, indexes 0 to 2 resolve; an index of 3 or -1 logs an error and
        // delivers nothing.
        if (quality < 0 || quality >= videoQualities.size()) {
            Logger.error("PlayerListeners", "Unable to find the quality by index");
            return;
        }
        final VideoTrackQuality videoTrackQuality = videoQualities.get(quality);

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoQualityListener listener : qualityListeners) {
                        listener.onVideoTrackQualityChanged(videoTrackQuality, rendererIndex, position, isRestrictedQuality, availableQualitiesByResolution);
                    }
                }
            });
        } else {
            for (VideoQualityListener listener : qualityListeners) {
                listener.onVideoTrackQualityChanged(videoTrackQuality, rendererIndex, position, isRestrictedQuality, availableQualitiesByResolution);
            }
        }
    }

    /**
     * No listener check and no handler. Each TransferListener is called synchronously on the
     * caller's thread with the DataSource and DataSpec passed straight through.
     */
    void notifyTrackStarted(final com.google.android.exoplayer2.upstream.DataSource trackGroups,
                            final com.google.android.exoplayer2.upstream.DataSpec trackSelections,
                            final boolean isInitial) {
        for (com.google.android.exoplayer2.upstream.TransferListener listener : trackListeners) {
            listener.onTransferStart(trackGroups, trackSelections, isInitial);
        }
    }

    void notifyTrackEnded(final com.google.android.exoplayer2.upstream.DataSource trackGroups,
                          final com.google.android.exoplayer2.upstream.DataSpec trackSelections,
                          final boolean isInitial) {
        for (com.google.android.exoplayer2.upstream.TransferListener listener : trackListeners) {
            listener.onTransferEnd(trackGroups, trackSelections, isInitial);
        }

    }

    /**
     * The int is passed as the fourth argument of onBytesTransferred, which carries the byte count
     * in that interface.
     */
    void notifyTrackLoaded(final com.google.android.exoplayer2.upstream.DataSource trackGroups,
                           final com.google.android.exoplayer2.upstream.DataSpec trackSelections,
                           final boolean isInitial,
                           final int source) {
        for (com.google.android.exoplayer2.upstream.TransferListener listener : trackListeners) {
            listener.onBytesTransferred(trackGroups, trackSelections, isInitial, source);
        }
    }

    /**
     * Each Playable.Listener receives the descriptor through onTrackSelected.
     */
    void notifyAnalyticsEvent(final TrackDescriptor descriptor) {
        if (analyticsListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Playable.Listener listener : analyticsListeners) {
                        listener.onTrackSelected(descriptor);
                    }
                }
            });
        } else {
            for (Playable.Listener listener : analyticsListeners) {
                listener.onTrackSelected(descriptor);
            }
        }
    }

    /**
     * Starting analytics maps to the Playable.Listener onReady callback.
     */
    void notifyAnalyticsStart() {
        if (analyticsListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Playable.Listener listener : analyticsListeners) {
                        listener.onReady();
                    }
                }
            });
        } else {
            for (Playable.Listener listener : analyticsListeners) {
                listener.onReady();
            }
        }
    }

    /**
     * The time value reaches listeners through onProgress.
     */
    void notifyAnalyticsTime(final long time) {
        if (analyticsListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Playable.Listener listener : analyticsListeners) {
                        listener.onProgress(time);
                    }
                }
            });
        } else {
            for (Playable.Listener listener : analyticsListeners) {
                listener.onProgress(time);
            }
        }
    }

    /**
     * Always posted, so completion arrives after any inline notifications made earlier in the same
     * handler message.
     */
    void notifyCompleted() {
        if (playerListeners.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onCompleted();
                }
            }
        });
    }

    /**
     * Inline on the handler thread, posted from any other thread.
     */
    void notifyDecoderStatus(final int droppedFrames, final long elapsedMs) {
        if (rendererListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : rendererListeners) {
                        listener.onDroppedFrames(droppedFrames, elapsedMs);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : rendererListeners) {
                listener.onDroppedFrames(droppedFrames, elapsedMs);
            }
        }
    }

    void notifyDecoderInit(final String decoderName, final long initializedMs, final long durationMs) {
        if (rendererListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : rendererListeners) {
                        listener.onVideoDecoderInitialized(decoderName, initializedMs, durationMs);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : rendererListeners) {
                listener.onVideoDecoderInitialized(decoderName, initializedMs, durationMs);
            }
        }
    }

    void notifyAudioSessionStarted(final com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        if (rendererListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : rendererListeners) {
                        listener.onVideoEnabled(counters);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : rendererListeners) {
                listener.onVideoEnabled(counters);
            }
        }
    }

    void notifyAudioSessionEnded(final com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        if (rendererListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : rendererListeners) {
                        listener.onVideoDisabled(counters);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : rendererListeners) {
                listener.onVideoDisabled(counters);
            }
        }
    }

    void notifySurfaceChanged(final Surface surface) {
        if (rendererListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : rendererListeners) {
                        listener.onSurfaceChanged(surface);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : rendererListeners) {
                listener.onSurfaceChanged(surface);
            }
        }
    }

    void notifyFormatChanged(final Format format) {
        if (rendererListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : rendererListeners) {
                        listener.onVideoInputFormatChanged(format);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : rendererListeners) {
                listener.onVideoInputFormatChanged(format);
            }
        }
    }

    /**
     * Off the handler thread it re-posts itself, so the flag is only touched on the handler
     * thread. With no player listeners it returns before the flag is set, so a later gain is not
     * reported either.
     */
    public void notifyConnectivityLost() {
        if (playerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConnectivityLost();
                }
            });
        } else if (!connectivityLost) {
            // For example, lost, lost, gained sends one loss error and one gain error; the second
            // loss is ignored.
            connectivityLost = true;
            // Delivered through notifyError, so it is logged, possibly reported to Analytics
            // depending on severity, and reaches listeners through onError.
            notifyError(new BranovexPlayerException(
                    1,
                    20,
                    "No Internet connectivity available",
                    null
            ));

        }
    }

    /**
     * A gain with no recorded loss does nothing, and neither does a second gain in a row.
     */
    public void notifyConnectivityGained() {
        if (playerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConnectivityGained();
                }
            });
        } else if (connectivityLost) {
            connectivityLost = false;
            notifyError(new BranovexPlayerException(
                    0,
                    21,
                    "Connectivity gained",
                    null
            ));
        }
    }

    /**
     * Runnables already posted still run, but they iterate the emptied lists and call no one.
     */
    void clearListeners() {
        playerListeners.clear();
        mediaListeners.clear();
        drmListeners.clear();
        metadataListeners.clear();
        controllerListeners.clear();
        analyticsListeners.clear();
        qualityListeners.clear();
        bitrateListeners.clear();
        trackListeners.clear();
        rendererListeners.clear();
    }

}
