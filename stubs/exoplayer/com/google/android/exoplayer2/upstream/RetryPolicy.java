// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.RetryPolicy, the retry policy
// of the build the player SDK was made with (no class of stock 2.9.4): up to maxRetries retries, the
// delay growing from initialDelayMs by backoffMultiplier to at most maxDelayMs, varied randomly by
// up to jitterFactor of itself.
package com.google.android.exoplayer2.upstream;

import java.util.Random;

public final class RetryPolicy {

    public final int maxRetries;
    public final long initialDelayMs;
    public final float backoffMultiplier;
    public final float jitterFactor;
    public final long maxDelayMs;
    private final Random random = new Random();

    public RetryPolicy(int maxRetries, long initialDelayMs, float backoffMultiplier, float jitterFactor,
            long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.initialDelayMs = initialDelayMs;
        this.backoffMultiplier = backoffMultiplier;
        this.jitterFactor = jitterFactor;
        this.maxDelayMs = maxDelayMs;
    }

    /** Whether a load that failed errorCount times in a row is tried again. */
    public boolean shouldRetry(int errorCount) {
        return errorCount <= maxRetries;
    }

    /** The delay before the retry after the errorCount-th failure (1 for the first). */
    public long getRetryDelayMs(int errorCount) {
        double delay = initialDelayMs * Math.pow(backoffMultiplier, Math.max(0, errorCount - 1));
        delay = Math.min(delay, maxDelayMs);
        double jitter = delay * jitterFactor * (2 * random.nextDouble() - 1);
        return Math.max(0, Math.min(maxDelayMs, Math.round(delay + jitter)));
    }
}
