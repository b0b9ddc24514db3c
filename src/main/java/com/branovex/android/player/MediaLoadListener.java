package com.branovex.android.player;

import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;

/**
 * Receives events about media load tasks.
 */
public interface MediaLoadListener {

    /**
     * Reports a bandwidth sample: bytes transferred over elapsedMs together with the resulting
     * bitrate.
     */
    void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    /**
     * Started.
     *
     * @param item             the item
     * @param type             the type
     * @param bufferedDuration the buffered duration
     * @param trackType        the track type
     * @param format           the format
     * @param mediaStartTimeMs the media start time ms
     * @param mediaEndTimeMs   the media end time ms
     * @param elapsedMs        the elapsed ms
     * @param priority         the priority
     */
    void onLoadStarted(com.google.android.exoplayer2.upstream.DataSpec item, int type, int bufferedDuration, int trackType, Format format, long mediaStartTimeMs, long mediaEndTimeMs, int elapsedMs, int priority);

    /**
     * On complete.
     *
     * @param item             the item
     * @param dataType         the data type
     * @param bufferedDuration the buffered duration
     * @param trackType        the track type
     * @param format           the format
     * @param mediaStartTimeMs the media start time ms
     * @param mediaEndTimeMs   the media end time ms
     * @param elapsedMs        the elapsed ms
     * @param loadDurationMs   the load duration ms
     * @param bytesLoaded      the bytes loaded
     * @param retryCount       the retry count
     * @param priority         the priority
     */
    void onLoadCompleted(com.google.android.exoplayer2.upstream.DataSpec item, int dataType, int bufferedDuration, int trackType, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedMs, long loadDurationMs, long bytesLoaded, int retryCount, int priority);

    /**
     * On error.
     *
     * @param item             the item
     * @param dataType         the data type
     * @param bufferedDuration the buffered duration
     * @param trackType        the track type
     * @param format           the format
     * @param mediaStartTimeMs the media start time ms
     * @param mediaEndTimeMs   the media end time ms
     * @param elapsedMs        the elapsed ms
     * @param loadDurationMs   the load duration ms
     * @param bytesLoaded      the bytes loaded
     * @param retryCount       the retry count
     * @param priority         the priority
     * @param error            the error
     */
    void onLoadError(com.google.android.exoplayer2.upstream.DataSpec item, int dataType, int bufferedDuration, int trackType, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedMs, long loadDurationMs, long bytesLoaded, int retryCount, int priority, HttpResponseException error);

    /**
     * On canceled.
     *
     * @param item             the item
     * @param dataType         the data type
     * @param bufferedDuration the buffered duration
     * @param trackType        the track type
     * @param format           the format
     * @param mediaStartTimeMs the media start time ms
     * @param mediaEndTimeMs   the media end time ms
     * @param elapsedMs        the elapsed ms
     * @param loadDurationMs   the load duration ms
     * @param bytesLoaded      the bytes loaded
     * @param retryCount       the retry count
     * @param priority         the priority
     */
    void onLoadCanceled(com.google.android.exoplayer2.upstream.DataSpec item, int dataType, int bufferedDuration, int trackType, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedMs, long loadDurationMs, long bytesLoaded, int retryCount, int priority);
}
