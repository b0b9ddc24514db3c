/*
 * Decides for ExoPlayer when to keep loading media and when playback may start, using a low and a
 * high buffered-duration watermark with hysteresis. Below the low mark filling is wanted and above
 * the high mark it stops. Between them the previous fill or drain state carries over, with a byte
 * target on the allocator as a cap and charging as a reason to keep filling. Each switch between
 * fill and drain is balanced against the PriorityTaskManager and posted to an optional
 * LoadStateListener on its handler. Settings come from a BufferConfiguration and can be replaced
 * through updateConfiguration.
 */
package com.branovex.android.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.util.TextFormat;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.concurrent.TimeUnit;

class BufferLoadControl implements com.google.android.exoplayer2.LoadControl {

    private final Handler eventHandler;
    private final LoadStateListener listener;

    /**
     * Created with trimming on reset and the configured segment size; its total allocated bytes
     * serve as the measure of buffer size.
     */
    private final com.google.android.exoplayer2.upstream.DefaultAllocator allocator;
    private final com.google.android.exoplayer2.util.PriorityTaskManager priorityController;

    private long backBufferUs;
    private long lowWatermarkUs;
    private long highWatermarkUs;
    private long startBufferUs;
    private long minBufferUs;
    private int targetBufferBytes;
    private boolean prioritizeTime;
    /**
     * Current fill or drain state, the hysteresis memory that decides the band between the
     * watermarks.
     */
    private boolean isFilling;
    private boolean ignoreCharging;
    private IntentFilter batteryIntentFilter;

    BufferLoadControl(BufferConfiguration bufferConfiguration) {
        this(bufferConfiguration, null, null);
    }

    BufferLoadControl(BufferConfiguration bufferConfiguration, Handler eventHandler, LoadStateListener listener) {
        this.allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, bufferConfiguration.bufferSegmentSize);
        this.eventHandler = eventHandler;
        this.listener = listener;
        this.priorityController = new com.google.android.exoplayer2.util.PriorityTaskManager();
        updateConfiguration(bufferConfiguration);
    }

    public void updateConfiguration(BufferConfiguration bufferConfiguration) {
        this.targetBufferBytes = bufferConfiguration.bufferSizeBytes;
        // Milliseconds become microseconds with a long multiply, so 15000 ms becomes 15000000 us
        // without int overflow. New values apply from the next decision.
        this.lowWatermarkUs = bufferConfiguration.lowMediaTimeMs * 1000L;
        this.highWatermarkUs = bufferConfiguration.highMediaTimeMs * 1000L;
        this.startBufferUs = bufferConfiguration.minPlaybackStartMs * 1000L;
        this.minBufferUs = bufferConfiguration.minRebufferStartMs * 1000L;
        this.prioritizeTime = bufferConfiguration.prioritizeTimeOverSizeThresholds;
        this.ignoreCharging = bufferConfiguration.drainWhileCharging;
        this.backBufferUs = bufferConfiguration.backBufferDuration * 1000L;
    }

    @Override
    public void onPrepared() {
        // Keeps the allocations on prepare, whereas stop and release also reset the allocator.
        stopFilling(false);
    }

    @Override
    public void onTracksSelected(com.google.android.exoplayer2.Renderer[] renderers, TrackGroupArray trackGroupArray, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        // The allocator's target is refreshed from the current configuration each time tracks are
        // chosen.
        allocator.setTargetBufferSize(targetBufferBytes);
    }

    @Override
    public void onStopped() {
        stopFilling(true);
    }

    @Override
    public void onReleased() {
        stopFilling(true);
    }

    @Override
    public com.google.android.exoplayer2.upstream.Allocator getAllocator() {
        return allocator;
    }

    int getTargetBufferBytes() {
        return targetBufferBytes;
    }

    public long getLowWatermarkUs() {
        return lowWatermarkUs;
    }

    public long getHighWatermarkUs() {
        return highWatermarkUs;
    }

    @Override
    public long getBackBufferDurationUs() {
        return backBufferUs;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {

        // With startBufferUs of 2500000 and 1000000 us buffered, this returns false unless the
        // target is non-positive or, when time is not prioritized, the allocator already holds
        // targetBufferBytes.
        long targetDuration = rebuffering ? minBufferUs : startBufferUs;
        return targetDuration <= 0 || bufferedDurationUs >= targetDuration || (!prioritizeTime && allocator.getTotalBytesAllocated() >= targetBufferBytes);
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        int bufferLevel = bufferLevel(bufferedDurationUs);
        boolean targetSizeReached = allocator.getTotalBytesAllocated() >= targetBufferBytes;
        boolean wasBuffering = isFilling;

        // In cases where we start charging while having a filled buffer we will still
        // keep loading more until we are at target buffer duration
        if(bufferLevel == 1 && !ignoreCharging && isCharging()){
            isFilling = true;
        }
        if(prioritizeTime) {
            // Prioritizing time: below the low mark it fills regardless of size, and between the
            // marks it keeps filling only if already filling and under the byte target. With marks
            // of 10 s and 30 s, a buffer draining from 40 s keeps draining at 20 s and switches to
            // fill under 10 s. It then keeps filling past 20 s until it exceeds 30 s.
            isFilling = bufferLevel == 2 || (bufferLevel == 1 && isFilling && !targetSizeReached);
        } else {
            // Otherwise the byte target stops filling in both lower bands, but a buffer shorter
            // than startBufferUs forces filling even past the target.
            isFilling = (!targetSizeReached && (bufferLevel == 2 || (bufferLevel == 1 && isFilling))) || bufferedDurationUs < startBufferUs;
        }

        // Priority 0 is added only on a drain-to-fill switch and removed only on a fill-to-drain
        // switch, so adds and removes stay balanced.
        if(isFilling != wasBuffering) {
            if (isFilling) {
                priorityController.add(0);
            } else {
                priorityController.remove(0);
            }
        }
        if (isFilling != wasBuffering) {
            Logger.debug("LoadControl", String.format("Loading state changed to '%s'. C:%s Low:%s High:%s", (isFilling ? "fill" : "drain"),
                    TextFormat.formatDuration(bufferedDurationUs, TimeUnit.MICROSECONDS),
                    TextFormat.formatDuration(lowWatermarkUs, TimeUnit.MICROSECONDS),
                    TextFormat.formatDuration(highWatermarkUs, TimeUnit.MICROSECONDS)));
            notifyLoadState(isFilling, bufferLevel == 2);
        }
        return isFilling;
    }

    private boolean isCharging() {
        if (batteryIntentFilter == null) {
            batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }
        Context context = PlayerSDK.getContext();
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // Intent without leaving a receiver registered. The short-circuit above means this only
        // runs in the middle band when charging is not ignored.
        Intent batteryStatus = context.registerReceiver(null, batteryIntentFilter);
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            return status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return false;
    }

    // 0: above the high watermark, 2: below the low watermark, 1: in between
    private int bufferLevel(long bufferedDurationUs) {
        return bufferedDurationUs > highWatermarkUs ? 0 : (bufferedDurationUs < lowWatermarkUs ? 2 : 1);
    }

    private void stopFilling(boolean resetAllocator) {
        // Removes priority 0 only if it was added, matching the balance kept in
        // shouldContinueLoading.
        if (isFilling) {
            priorityController.remove(0);
        }
        isFilling = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    private void notifyLoadState(boolean isFilling, boolean isEmpty) {
        if(eventHandler != null && listener != null) {
            int alreadyAllocated = allocator.getTotalBytesAllocated();
            // A fraction, not a percent: 1.5 MiB allocated of a 3 MiB target gives 0.5. A zero
            // target yields 0 instead of an infinite or NaN ratio.
            float fillPercentage = targetBufferBytes != 0 ? (((float) alreadyAllocated) / ((float) targetBufferBytes)) : 0f;
            // The values are captured now and delivered on the handler's thread.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadStateChanged(isFilling, isEmpty, fillPercentage);
                }
            });
        }
    }

    public interface LoadStateListener {
        /**
         * isLowBuffer is true when the switch happened below the low watermark.
         */
        void onLoadStateChanged(boolean isFilling, boolean isLowBuffer, float fillPercentage);
    }
}
