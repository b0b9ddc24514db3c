/*
 * Estimates network bandwidth from media downloads and exposes it to ExoPlayer as a BandwidthMeter
 * and TransferListener, with the estimation itself inherited from DefaultBandwidthMeter. A
 * media-load listener on the controller registers a TransferRecord when a qualifying load starts,
 * and drops it when the load completes, is canceled or fails. The transfer callbacks in between
 * update only records already registered and ignore non-network transfers. Bytes are summed per
 * record and pushed to the estimator in samples cut by a byte or time threshold, after which
 * ExoPlayer event listeners and an optional EstimateListener are told. The record map is shared by
 * both paths and guarded by this object's monitor.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.os.Handler;

import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.DefaultBandwidthMeter;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.branovex.util.Resettable;
import com.google.android.exoplayer2.Format;

import java.util.HashMap;
import java.util.Map;

public final class AdaptiveBandwidthMeter extends DefaultBandwidthMeter implements Resettable, com.google.android.exoplayer2.upstream.BandwidthMeter, com.google.android.exoplayer2.upstream.TransferListener {

    /**
     * Used as a set whose get returns the stored instance. A lookup key built from a DataSpec
     * alone finds the record created at load start, because equality ignores type and subtype.
     */
    private final Map<TransferRecord, TransferRecord> activeTransfers = new HashMap<>();
    private final EstimateListener estimateListener;
    private final PlayerController controller;
    private final com.google.android.exoplayer2.util.EventDispatcher<com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener> listeners;
    private final int byteThreshold;
    private final int timeThreshold;
    private final com.google.android.exoplayer2.util.Clock clock;

    /**
     * Milliseconds from the start of the most recently ended tracked transfer to its end; it stays
     * 0 until a tracked transfer ends.
     */
    private long lastSampleDuration;

    /**
     * Registered with the controller in the constructor. It synchronizes on the outer meter, so
     * its map changes cannot interleave with the synchronized transfer callbacks.
     */
    private MediaLoadListener transferListener = new MediaLoadAdapter() {
        @Override
        public void onLoadStarted(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType,
                                  int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, int drmSessionAcquisitionCount, int requestCount) {
            // Only media loads (data type 1) of track type 0 are tracked
            if(trackType == 0 && dataType == 1){
                TransferRecord transferRecord = new TransferRecord(dataSpec, dataType, trackType);
                // Both times are set here so the record is usable even before onTransferStart runs
                // for it; onTransferStart later overwrites both.
                transferRecord.startTimeMs = clock.elapsedRealtime();
                transferRecord.lastReportTimeMs = transferRecord.startTimeMs;
                synchronized (AdaptiveBandwidthMeter.this) {
                    activeTransfers.put(transferRecord, transferRecord);
                }
            }
        }
        @Override
        public void onLoadCompleted(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType,
                                    int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long loadDurationMs, long loadDurationMsMax, long bytesLoadedp, int drmSessionAcquisitionCount, int requestCount) {
            synchronized (AdaptiveBandwidthMeter.this) {
                // Removal builds a fresh record, and since equals and hashCode use only URI,
                // position and length, the type arguments do not affect which entry is removed.
                activeTransfers.remove(new TransferRecord(dataSpec, dataType, trackType));
            }
        }
        @Override
        public void onLoadCanceled(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType,
                                   int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedTimeMs, long elapsedTimeMsMax, long elapsedBytes, int drmSessionAcquisitionCount, int requestCount) {
            synchronized (AdaptiveBandwidthMeter.this) {
                activeTransfers.remove(new TransferRecord(dataSpec, dataType, trackType));
            }
        }
        @Override
        public void onLoadError(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int dataType, int trackType,
                                int trackSelectionReason, Format trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedTimeMs, long elapsedTimeMsMax, long elapsedBytes, int drmSessionAcquisitionCount, int requestCount, HttpResponseException error) {
            synchronized (AdaptiveBandwidthMeter.this) {
                activeTransfers.remove(new TransferRecord(dataSpec, dataType, trackType));
            }
        }
    };

    private AdaptiveBandwidthMeter(Configuration configuration, int byteThreshold, int timeThreshold, EstimateListener estimateListener, PlayerController controller) {
        super(configuration);
        this.estimateListener = estimateListener;
        this.controller = controller;
        this.listeners = new com.google.android.exoplayer2.util.EventDispatcher<>();
        this.byteThreshold = byteThreshold;
        this.timeThreshold = timeThreshold;
        this.clock = com.google.android.exoplayer2.util.Clock.DEFAULT;

        // Without a controller no load events arrive, so no record is ever registered and the
        // transfer callbacks find nothing to update.
        if (this.controller != null) {
            controller.addMediaLoadListener(transferListener);
        }
    }

    @Override
    public void reset() {
        // With a controller, unregisters the load listener and forgets all in-flight records, so
        // later transfer callbacks for them are ignored.
        if (controller != null) {
            controller.removeMediaLoadListener(transferListener);
            activeTransfers.clear();
        }
    }

    public long getLastSampleDuration() {
        return lastSampleDuration;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return this.getEstimateBps();
    }

    @Override
    public void addEventListener(Handler handler, com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener listener) {
        this.listeners.addListener(handler, listener);
    }

    @Override
    public void removeEventListener(com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener listener) {
        this.listeners.removeListener(listener);
    }

    @Override
    public synchronized void onTransferStart(com.google.android.exoplayer2.upstream.DataSource source, com.google.android.exoplayer2.upstream.DataSpec dataSpec,
                                boolean isNetwork) {
        // Only network transfers are measured; other reads are skipped.
        if (!isNetwork) {
            return;
        }
        // Restarts the timing when bytes actually begin to flow, so any delay between load start
        // and transfer start is left out of the first sample.
        TransferRecord transferRecord = activeTransfers.get(new TransferRecord(dataSpec));
        if (transferRecord != null) {
            transferRecord.startTimeMs = clock.elapsedRealtime();
            transferRecord.lastReportTimeMs = transferRecord.startTimeMs;
        }
    }

    @Override
    public synchronized void onBytesTransferred(com.google.android.exoplayer2.upstream.DataSource source, com.google.android.exoplayer2.upstream.DataSpec dataSpec,
                               boolean isNetwork, int bytesTransferred) {
        if (!isNetwork) {
            return;
        }
        TransferRecord transferRecord = activeTransfers.get(new TransferRecord(dataSpec));
        if (transferRecord != null) {
            transferRecord.totalBytes += bytesTransferred;
            transferRecord.bytesSinceReport += bytesTransferred;
            long nowMs = clock.elapsedRealtime();
            long elapsedMs = nowMs - transferRecord.lastReportTimeMs;
            // A sample is cut when either threshold is met. With the Builder defaults of 1500 ms
            // and 3145728 bytes, 1 MiB chunks arriving every 400 ms cut a sample by size at the
            // third chunk (3145728 bytes after 1200 ms). Chunks of 100 KB every 400 ms cut one by
            // time at the fourth chunk (1600 ms).
            if (elapsedMs >= timeThreshold || transferRecord.bytesSinceReport >= byteThreshold) {
                reportSample(elapsedMs, transferRecord.bytesSinceReport, false);
                // The per-sample counter and time mark restart after each report, while totalBytes
                // and startTimeMs keep running for the whole transfer.
                transferRecord.bytesSinceReport = 0;
                transferRecord.lastReportTimeMs = nowMs;
                if (estimateListener != null) {
                    // Passes the time since the transfer started, the bytes so far and the
                    // record's DataSpec length as the third argument.
                    estimateListener.onBandwidthSample(nowMs - transferRecord.startTimeMs, transferRecord.totalBytes, transferRecord.length);
                }
            }
        }
    }

    @Override
    public synchronized void onTransferEnd(com.google.android.exoplayer2.upstream.DataSource source, com.google.android.exoplayer2.upstream.DataSpec dataSpec,
                               boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        TransferRecord transferRecord = activeTransfers.get(new TransferRecord(dataSpec));
        if (transferRecord != null) {
            long nowMs = clock.elapsedRealtime();
            long elapsedMs = nowMs - transferRecord.lastReportTimeMs;
            // Flushes the bytes left since the last sample; zero elapsed time or no pending bytes
            // sends nothing. The record stays in the map until the load listener removes it.
            if (elapsedMs > 0 && transferRecord.bytesSinceReport > 0) {
                reportSample(elapsedMs, transferRecord.bytesSinceReport, false);
            }
            // Recorded for every tracked transfer end, whether or not a final sample was sent.
            lastSampleDuration = nowMs - transferRecord.startTimeMs;
        }
    }

    private void reportSample(long sampleTimeMs, long sampleBytesTransferred, boolean isFinal) {
        // Feeds the estimator first so the estimate that listeners read already includes this
        // sample; isFinal is handed to push unchanged.
        push(sampleBytesTransferred, sampleTimeMs, isFinal);
        notifyListeners(sampleTimeMs, sampleBytesTransferred);
    }

    private void notifyListeners(long sampleTimeMs, long sampleBytesTransferred) {
        // The estimate is read once, here, so every listener in this dispatch gets the same value.
        long estimate = getEstimateBps();
        this.listeners.dispatch(listener -> notifyListener(sampleTimeMs, sampleBytesTransferred, estimate, listener));
    }

    private static void notifyListener(long sampleTimeMs, long sampleBytesTransferred,
                                       long bitrateEstimate, com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener listener) {
        // The elapsed time is narrowed to int because the ExoPlayer listener method takes an int.
        listener.onBandwidthSample((int)sampleTimeMs, sampleBytesTransferred, bitrateEstimate);
    }

    /**
     * Tracks one media request: its identity (URI, position, length) plus running counters for
     * timing and bytes.
     */
    private static class TransferRecord {
        private final Uri uri;
        private final long position;
        private final long length;
        private final int type;
        private final int subtype;

        private long startTimeMs;
        private long lastReportTimeMs;
        private long bytesSinceReport;
        private long totalBytes;

        /**
         * Lookup-only constructor. Type and subtype are set to -1, which does not affect matching
         * because equality ignores them.
         */
        TransferRecord(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
            this.uri = dataSpec.uri;
            this.position = dataSpec.position;
            this.length = dataSpec.length;
            this.type = -1;
            this.subtype = -1;
        }

        TransferRecord(com.google.android.exoplayer2.upstream.DataSpec dataSpec, int type, int subtype) {
            this.uri = dataSpec.uri;
            this.position = dataSpec.position;
            this.length = dataSpec.length;
            this.type = type;
            this.subtype = subtype;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            TransferRecord o = (TransferRecord) obj;
            // Equality covers position, length and URI only, which keeps it consistent with
            // hashCode.
            if(this.position != o.position || this.length != o.length){
                return false;
            }
            return this.uri.equals(o.uri);
        }

        @Override
        public int hashCode() {
            int result = 17;
            // uri must be non-null here and in equals. The int casts fold in only the low 32 bits
            // of position and length.
            result = 31 * result + uri.hashCode();
            result = 31 * result + (int)position;
            result = 31 * result + (int)length;
            return result;
        }

    }

    @Override
    public void onTransferInitializing(com.google.android.exoplayer2.upstream.DataSource source, com.google.android.exoplayer2.upstream.DataSpec dataSpec, boolean isNetwork) {

    }


    @Override
    public com.google.android.exoplayer2.upstream.TransferListener getTransferListener() {
        // Returns this meter, so the player delivers transfer callbacks to the same instance that
        // holds the records.
        return this;
    }

    public static final class Builder {

        /**
         * Only some defaults have setters; byteThreshold, timeThreshold, percentile, alpha and
         * minSampledBytes always keep these values.
         */
        private int byteThreshold = 3 * 1024 * 1024; // 3M
        private int timeThreshold = 1500;
        private int percentileWeight = 2000;
        private float percentile = 0.5f;
        private float alpha = 0.4f;
        private long minSampledBytes = 256 * 1024;
        private long defaultBitrateEstimate = 500000;
        private float estimateFraction = 1;
        private EstimateListener listener;
        private PlayerController controller;

        public Builder setPercentileWeight(int percentileWeight) {
            this.percentileWeight = percentileWeight;
            return this;
        }

        public Builder setDefaultBitrateEstimate(long defaultBitrateEstimate) {
            this.defaultBitrateEstimate = defaultBitrateEstimate;
            return this;
        }

        public Builder setEstimateFraction(float estimateFraction) {
            this.estimateFraction = estimateFraction;
            return this;
        }

        public Builder setController(PlayerController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setListener(EstimateListener taskListener) {
            this.listener = taskListener;
            return this;
        }

        public AdaptiveBandwidthMeter build() {
            // The estimator settings go to the superclass as string values under fixed keys, while
            // the thresholds and listeners go straight to the meter's constructor.
            final Configuration configuration = new Configuration();
            configuration.put("percentileWeight", String.valueOf(percentileWeight));
            configuration.put("percentile", String.valueOf(percentile));
            configuration.put("alpha", String.valueOf(alpha));
            configuration.put("minSampledBytes", String.valueOf(minSampledBytes));
            configuration.put("defaultBitrateEstimate", String.valueOf(defaultBitrateEstimate));
            configuration.put("estimateFraction", String.valueOf(estimateFraction));
            return new AdaptiveBandwidthMeter(configuration, byteThreshold, timeThreshold, listener, controller);
        }

    }

    interface EstimateListener {
        /**
         * Called while the meter's lock is held, on whichever thread delivers the byte-transfer
         * callback.
         */
        void onBandwidthSample(long sampleTimeMs, long sampleBytesTransferred, long loadedBytes);
    }

}
