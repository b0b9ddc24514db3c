// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.MediaSource, media a player can
// prepare and play. LoadErrorHandler (asked what to do when a load fails, with the retry policy
// in force) is an addition of the build the player SDK was made with.
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.RetryPolicy;

import java.io.IOException;

public interface MediaSource {

    interface SourceInfoRefreshListener {
        void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest);
    }

    interface LoadErrorHandler {

        /** Default follows the retry policy; Restart loads again at once, the error count reset. */
        enum Action {
            Default,
            Restart
        }

        final class LoadErrorInfo {
            public final Action action;
            public final String message;

            public LoadErrorInfo(Action action, String message) {
                this.action = action;
                this.message = message;
            }

            public LoadErrorInfo(String message) {
                this(Action.Default, message);
            }
        }

        LoadErrorInfo onLoadError(String url, Exception exception, RetryPolicy retryPolicy);
    }

    final class MediaPeriodId {
        public final Object periodUid;

        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    void removeEventListener(MediaSourceEventListener eventListener);

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener);

    void maybeThrowSourceInfoRefreshError() throws IOException;

    MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator);

    void releasePeriod(MediaPeriod mediaPeriod);

    void releaseSource(SourceInfoRefreshListener listener);
}
