// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.DefaultBandwidthMeter: one
// sample per network transfer (bytes and elapsed time), a weighted sliding median of the sample
// bitrates (weight sqrt(bytes)) once 2 s or 512 KiB have been seen, the initial estimate before.
// Builder(Context) is the form the player SDK calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1000000;
    public static final int DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = 2000;
    private static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    private static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

    public static final class Builder {

        private long initialBitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;
        private int slidingWindowMaxWeight = DEFAULT_SLIDING_WINDOW_MAX_WEIGHT;
        private Clock clock = Clock.DEFAULT;

        public Builder(Context context) {
            // The context is not needed for the estimate.
        }

        public Builder setInitialBitrateEstimate(long initialBitrateEstimate) {
            this.initialBitrateEstimate = initialBitrateEstimate;
            return this;
        }

        public Builder setSlidingWindowMaxWeight(int slidingWindowMaxWeight) {
            this.slidingWindowMaxWeight = slidingWindowMaxWeight;
            return this;
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter(initialBitrateEstimate, slidingWindowMaxWeight, clock);
        }
    }

    private final EventDispatcher<EventListener> eventDispatcher = new EventDispatcher<>();
    private final Clock clock;
    private final int maxWeight;
    private final List<Sample> samples = new ArrayList<>();
    private int totalWeight;
    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;
    private long totalElapsedTimeMs;
    private long totalBytesTransferred;
    private long bitrateEstimate;

    private DefaultBandwidthMeter(long initialBitrateEstimate, int maxWeight, Clock clock) {
        this.bitrateEstimate = initialBitrateEstimate;
        this.maxWeight = maxWeight;
        this.clock = clock;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        eventDispatcher.addListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        eventDispatcher.removeListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Nothing to measure yet.
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        if (streamCount == 0) {
            sampleStartTimeMs = clock.elapsedRealtime();
        }
        streamCount++;
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork,
            int bytes) {
        if (isNetwork) {
            sampleBytesTransferred += bytes;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork || streamCount == 0) {
            return;
        }
        long nowMs = clock.elapsedRealtime();
        final int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
        totalElapsedTimeMs += sampleElapsedTimeMs;
        totalBytesTransferred += sampleBytesTransferred;
        if (sampleElapsedTimeMs > 0) {
            float bitsPerSecond = (sampleBytesTransferred * 8000f) / sampleElapsedTimeMs;
            addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
            if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
                    || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                bitrateEstimate = (long) median();
            }
        }
        final long bytes = sampleBytesTransferred;
        final long bitrate = bitrateEstimate;
        eventDispatcher.dispatch(listener -> listener.onBandwidthSample(sampleElapsedTimeMs, bytes, bitrate));
        if (--streamCount > 0) {
            sampleStartTimeMs = nowMs;
        }
        sampleBytesTransferred = 0;
    }

    private void addSample(int weight, float value) {
        samples.add(new Sample(weight, value));
        totalWeight += weight;
        while (totalWeight > maxWeight && samples.size() > 1) {
            Sample oldest = samples.remove(0);
            totalWeight -= oldest.weight;
        }
    }

    private float median() {
        List<Sample> sorted = new ArrayList<>(samples);
        Collections.sort(sorted, (a, b) -> Float.compare(a.value, b.value));
        float desiredWeight = 0.5f * totalWeight;
        int accumulatedWeight = 0;
        for (Sample sample : sorted) {
            accumulatedWeight += sample.weight;
            if (accumulatedWeight >= desiredWeight) {
                return sample.value;
            }
        }
        return sorted.isEmpty() ? Float.NaN : sorted.get(sorted.size() - 1).value;
    }

    private static final class Sample {
        final int weight;
        final float value;

        Sample(int weight, float value) {
            this.weight = weight;
            this.value = value;
        }
    }
}
