/*
 * Chooses which video track of a group ExoPlayer loads, using one of four strategies picked by the
 * configured method. The constructor applies a manual format match or the strategy's first choice,
 * and can pin that choice as manual. updateSelectedTrack re-runs the strategy unless the choice is
 * manual or locked, moves off blacklisted tracks, logs the result and reports it to the
 * controller's event dispatcher. evaluateQueueSize may choose again, lock that choice, and discard
 * queued lower-bitrate chunks. Settings are read through a SelectionContext, which queries the
 * controller on each call or falls back to defaults built once when there is no controller.
 */
package com.branovex.android.player;

import android.os.SystemClock;

import com.branovex.abr.gen.BitrateInfo;
import com.branovex.abr.gen.CommonAbr;
import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.State;
import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.util.TextFormat;
import com.branovex.util.Logger;
import com.branovex.util.TimeUnits;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class VideoTrackSelection extends BaseTrackSelection {


    private final AbrStrategy strategy;
    private final SelectionContext context;
    /**
     * Starts at index -1 with reason 0. Strategies that read the current index therefore see no
     * previous track on their first call.
     */
    private Decision decision = new Decision(-1, 0, "", -1);
    /**
     * Set by evaluateQueueSize after it chooses an index, and cleared whenever it keeps the whole
     * queue. While it is set, updateSelectedTrack keeps the stored decision and only applies the
     * blacklist check.
     */
    private boolean locked = false;

    private VideoTrackSelection(final TrackGroup group, int[] tracks, final SelectionContext context) {
        super(group, tracks);
        this.context = context;

        final AbrConfiguration configuration = context.getAbrConfiguration();
        // Method 2 cycles through tracks, 3 alternates between the extremes, 4 uses the native
        // C-ABR library, and any other value uses the bandwidth estimate.
        switch (configuration.method) {
            case 2:
                this.strategy = new IteratingStrategy( this);
                break;
            case 3:
                this.strategy = new FlipStrategy(this);
                break;
            case 4:
                this.strategy = new CAbrStrategy( this);
                break;
            default:
                this.strategy = new BandwidthStrategy( this);
                break;
        }
        if (configuration.manualSelection != null){
            // Yields index -1 when no track matches, and the strategy's choice below then replaces
            // it.
            decision = new Decision(findManualIndex(configuration), C.SELECTION_REASON_MANUAL, "", -1);
        }
        if (decision.index < 0){
            // The constructor passes Long.MIN_VALUE in the clock slot and no chunk iterators. The
            // current index is still -1 here, so BandwidthStrategy skips its buffer-based hold.
            decision = this.strategy.chooseIndex(0, 0, Long.MIN_VALUE, null);
        }
        if (configuration.keepInitialSelection){
            // withIndex keeps the chosen index and only turns the reason into manual. From then
            // on, updateSelectedTrack takes its early return on every call.
            decision = decision.withIndex(C.SELECTION_REASON_MANUAL, "Keep-Initial");
        }



    }


    @Override
    public int getSelectedIndex() {
        return this.decision.index;
    }

    @Override
    public int getSelectionReason() {
        return this.decision.reason;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs,
        long bufferedDurationUs,
        long totalBufferedDurationUs, List<? extends MediaChunk> queue,
        MediaChunkIterator[] mediaChunkIterators) {
        final AbrConfiguration configuration = this.context.getAbrConfiguration();
        // Taken only while the reason is manual and a manual setting is still configured. If a
        // manual format matched no track, the reason is not manual and the adaptive path below
        // runs.
        if (this.decision.reason == C.SELECTION_REASON_MANUAL && (configuration.manualSelection != null || configuration.keepInitialSelection)){
            logSelection(bufferedDurationUs);

            PlayerController controller = context.controller;
            if (controller != null) {
                // Unlike the adaptive path, this notification carries the controller's current
                // bitrate estimate as its last argument.
                long nowMs = this.context.controller.getBitrateEstimate();

                controller.getEventDispatcher().notifyQualitySelected(controller,  decision.index, C.SELECTION_REASON_MANUAL, "Manual Selection",
                                        bufferedDurationUs, nowMs);
            }
            return;
        }

        // Milliseconds since boot. This value goes both to the strategy's third parameter and to
        // the blacklist checks.
        final long now = SystemClock.elapsedRealtime();

        if (!this.locked) {
            this.decision = this.strategy.chooseIndex(playbackPositionUs, bufferedDurationUs, now, mediaChunkIterators);
        }

        // Always check for blacklisted quality
        if (isBlacklisted(this.decision.index, now)) {
            // Find a non-blacklisted quality
            int currentIndex = this.decision.index;
            // The search first moves toward index 0, the higher-bitrate end of ExoPlayer's sorted
            // tracks. Example: with 4 tracks, current index 2 and tracks 2, 1 and 0 blacklisted,
            // the downward pass ends at -1, and the upward pass stops at 3.
            int best = currentIndex;
            while (best >= 0) {
                if (!isBlacklisted(best, now)) {
                    break;
                }
                best--;
            }
            // Only when every index from the current one down to 0 is blacklisted does the search
            // go the other way. If all tracks are blacklisted, the selection stays where it is.
            if (best < 0) {
                // Nothing usable at or below the current index, search upwards
                best = currentIndex;
                while (best < length()) {
                    if (!isBlacklisted(best, now)) {
                        break;
                    }
                    best++;
                }
            }

            // best equals length() only when every index from the current one upward is
            // blacklisted too, and the decision is then left unchanged.
            if (best < length()) {
                // withReason puts its first argument into the index slot and keeps the existing
                // reason, so only the index and the text change.
                this.decision = this.decision.withReason(best,
                        "Current selection blacklisted switch from " + currentIndex + " to " + best);
            }
        }

        logSelection(bufferedDurationUs);

        PlayerController controller = context.controller;
        if (controller != null) {
            // A negative value marks an initial choice, and maxInitialBitrate is reported in its
            // place.
            controller.getEventDispatcher().notifyQualitySelected(controller,  decision.index, decision.reason, decision.reasonText,
                                    bufferedDurationUs, decision.bufferDurationUs <0 ? configuration.maxInitialBitrate : decision.bufferDurationUs);
        }
    }

    @Override
    public int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
        // An empty queue or a manual choice keeps every queued chunk and releases the lock.
        if (!queue.isEmpty() && this.decision.reason != C.SELECTION_REASON_MANUAL) {
            final AbrConfiguration configuration = this.context.getAbrConfiguration();
            final float speed = this.context.getPlaybackSpeed();
            // Media time from the playhead to the end of the last queued chunk, converted to
            // playout time by dividing by the speed. Example: a chunk ending 12 s ahead at speed
            // 2.0 gives 6 s.
            long lastBuffer = queue.get(queue.size() - 1).endTimeUs - playbackPositionUs;
            // Too little is buffered to discard anything, so the strategy is not consulted and the
            // lock is released.
            if (Util.getPlayoutDurationForMediaDuration(lastBuffer, speed) < configuration.minDurationToRetainAfterDiscardUs) {
                this.locked = false;
                return queue.size();
            }

            // Make a decision
            final Decision decision = this.strategy.chooseIndex(playbackPositionUs, Util.getPlayoutDurationForMediaDuration(lastBuffer, speed), SystemClock.elapsedRealtime(), null);
            // Locked so that the following updateSelectedTrack calls keep this choice instead of
            // re-running the strategy.
            this.decision = decision;
            this.locked = true;
            final Format format = getFormat(decision.index);
            final int start = 0;
            final int end = queue.size();
            if (decision.reason != C.SELECTION_REASON_MANUAL) {
                // Returns the first chunk that starts at least the retain duration ahead and has a
                // lower bitrate than the new format, so that chunk and all later ones are
                // discarded. Example: with a 10 s threshold, chunks starting at 0, 4, 8 and 12 s
                // at 800 kbps and a new 1500 kbps format, the result is 3.
                for (int i = start; i < end; i++) {
                    MediaChunk chunk = queue.get(i);
                    Format f = chunk.trackFormat;
                    long buffer = Util.getPlayoutDurationForMediaDuration(chunk.startTimeUs - playbackPositionUs, speed);
                    if ((buffer>=configuration.minDurationToRetainAfterDiscardUs) && f.bitrate < format.bitrate){
                        return i;
                    }
                }
            }
            return queue.size();
        } else {
            this.locked = false;
            return queue.size();
        }
    }

    @Override
    public Object getSelectionData()
    {
      return null;
    }

    /**
     * Returns false for any non-manual selection. For a manual one it returns true unless f is a
     * non-null video format equal to the selected format.
     */
    boolean differsFrom(Format f, int nextTrackType){
        // Only video tracks are compared with the selected format

        if (this.getSelectionReason() == C.SELECTION_REASON_MANUAL) {
            if (f != null && nextTrackType == C.TRACK_TYPE_VIDEO) {
                return !Util.areEqual(f, this.getSelectedFormat());
            }
            return true;
        }

        return false;
    }


    /**
     * Returns the first track whose width, height, bitrate, codecs and frame rate all equal the
     * configured format, or -1 after logging a warning.
     */
    private int findManualIndex(AbrConfiguration configuration){
        if (configuration.manualSelection == null){
            return -1;
        }
        for (int i=0; i<this.length; i++){
            Format format = getFormat(i);
            if (isSameFormat(configuration.manualSelection, format)){
                return i;
            }
        }
        Logger.warn("VideoTrackSelection", "No format matches manual format selection: "
                                                + describeFormat(configuration.manualSelection));
        return -1;
    }


    private void logSelection(long bufferDuration) {
        final AbrConfiguration configuration = this.context.getAbrConfiguration();
        final BufferLoadControl loadControl = this.context.getLoadControl();
        Logger.info("VideoTrackSelection", String.format(Locale.ENGLISH, "Track selection [T: %s (%s)] [BT: %s] [BM: %s] [BE: %s] [SB: %s/%s] [I: %d/%d] [F: %s]",
                PlayerDefaults.describeSwitchReason(this.decision.reason), this.decision.reasonText,
                describeBandwidth(bufferDuration, loadControl),
                describeBuffer(loadControl),
                describeBufferTarget(this.decision.bufferDurationUs, configuration),
                TextFormat.formatDuration(configuration.minDurationForQualityIncreaseUs, TimeUnit.MICROSECONDS),
                TextFormat.formatDuration(configuration.maxDurationForQualityDecreaseUs, TimeUnit.MICROSECONDS),
                this.decision.index, tracks.length, describeFormat(getSelectedFormat())));
    }

    static boolean isSameFormat(Format a, Format b) {
        // Codecs are compared with Util.areEqual, so two null codec strings count as equal.
        return a.width == b.width && a.height == b.height && a.bitrate == b.bitrate
                && Util.areEqual((Object) a.codecs, (Object) b.codecs) && a.frameRate == b.frameRate;
    }

    private static String describeFormat(Format format){
        if (format == null){
            return "Format{null}";
        }
        return String.format(Locale.ENGLISH, "%dx%d @ %s %s %.2f fps", format.width, format.height,
                                             TextFormat.formatBitrate(format.bitrate), format.codecs, format.frameRate);
    }

    private static String describeBandwidth(long bufferedDurationUs, BufferLoadControl loadControl) {
        // Shows the buffered duration, plus the load control's low and high watermarks when a load
        // control exists.
        if (loadControl != null) {
            return String.format("C:%s|Min:%s|Max:%s",
                    TextFormat.formatDuration(bufferedDurationUs, TimeUnit.MICROSECONDS),
                    TextFormat.formatDuration(loadControl.getLowWatermarkUs(), TimeUnit.MICROSECONDS),
                    TextFormat.formatDuration(loadControl.getHighWatermarkUs(), TimeUnit.MICROSECONDS));
        } else {
            return String.format("C:%s", TextFormat.formatDuration(bufferedDurationUs, TimeUnit.MICROSECONDS));
        }

    }

    private static String describeBuffer(BufferLoadControl loadControl) {
        if (loadControl != null && loadControl.getAllocator() != null) {
            final int target = loadControl.getTargetBufferBytes();
            // Allocated bytes as a percentage of the target. Example: 6 MB allocated of a 12 MB
            // target prints 50.00%.
            final double fillFactor = ((double) loadControl.getAllocator().getTotalBytesAllocated()) / ((double) target) * (double)100;
            return String.format(Locale.ENGLISH, "%.2f%% C:%s|T:%s", fillFactor,
                    TextFormat.formatBytes(loadControl.getAllocator().getTotalBytesAllocated()),
                    TextFormat.formatBytes(target));
        } else {
            return "";
        }
    }

    private static String describeBufferTarget(long bufferedDurationUs, AbrConfiguration configuration) {
        // A negative decision value marks an initial choice, so the configured maximum initial
        // bitrate is shown instead.
        if (bufferedDurationUs < 0) {
            return TextFormat.formatBitrate(configuration.maxInitialBitrate) + " (Initial)";
        } else {
            // The first figure is the value times (2 - fraction). Example: 3,000,000 with fraction
            // 0.75 shows 3,750,000.
            return String.format(Locale.ENGLISH, "%s (Effective: %s Fraction: %.2f)",
                    TextFormat.formatBitrate((long) (bufferedDurationUs * (1D - configuration.bandwidthFraction + 1D))),
                    TextFormat.formatBitrate(bufferedDurationUs),
                                             configuration.bandwidthFraction);
        }

    }

    /**
     * Alternates between the last track and track 0 on every call, and never asks for a download
     * to be aborted.
     */
    private class FlipStrategy extends AbrStrategy {

        int lastIndex = -1;

        FlipStrategy(VideoTrackSelection owner) {
            super(owner);
        }

        @Override
        public Decision chooseIndex(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs, MediaChunkIterator[] mediaChunkIterators) {
            // The first call and every call after choosing index 0 jump to the last index, and any
            // other state goes to 0.
            if (lastIndex == -1 || lastIndex == 0) {
                lastIndex = this.owner.length - 1;
            } else {
                lastIndex = 0;
            }
            return new Decision(lastIndex, C.SELECTION_REASON_ADAPTIVE, "Flip", 0);
        }

        @Override
        public boolean shouldAbortDownload(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs) {
            return false;
        }
    }

    /**
     * Steps the index down by one on each call and wraps to the last track. Example with 3 tracks:
     * 2, 1, 0, 2, 1, and so on.
     */
    private class IteratingStrategy extends AbrStrategy {

        int index = -1;

        IteratingStrategy(VideoTrackSelection owner) {
            super(owner);
        }

        @Override
        public Decision chooseIndex(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs, MediaChunkIterator[] mediaChunkIterators) {
            index--;
            if (index < 0) {
                index = this.owner.tracks.length - 1;
            }
            return new Decision(index, C.SELECTION_REASON_ADAPTIVE, "Iterating", 0);
        }

        @Override
        public boolean shouldAbortDownload(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs) {
            // We don't want to abort
            return false;
        }
    }

    /**
     * Feeds player state into the native CommonAbr algorithm, which picks a bitrate index in its
     * own ascending order. Its bandwidth meter can also request that a running download be
     * cancelled. That request is stored as a pending index and applied by the next chooseIndex
     * call.
     */
    private class CAbrStrategy extends AbrStrategy {

        /**
         * Set from the first usable chunk iterator and passed to the state as the chunk length in
         * milliseconds.
         */
        long chunkDurationSec = 0;
        private final AdaptiveBandwidthMeter bitrateMonitor;
        private CommonAbr commonAbr;
        /**
         * Shared by chooseIndex and shouldAbortDownload, which update it only while holding this
         * strategy's lock.
         */
        private State state = new State();

        /**
         * Bitrate index chosen when a download was aborted, applied by the next selection
         */
        private long pendingSwitchIndex = -1;

        CAbrStrategy(VideoTrackSelection owner) {
            super(owner);

            final VideoTrackSelection vts = this.owner;

            // Added from the last track to the first, so native index 0 is the lowest-bitrate
            // track; toTrackIndex reverses the mapping.
            for (int i =vts.length - 1; i >= 0; --i) {
                final Format f = vts.getFormat(i);
                state.addFormat(toAbrFormat(f));
            }

            // The meter starts from maxInitialBitrate and applies the configured fraction and
            // percentile weight.
            bitrateMonitor = new AdaptiveBandwidthMeter.Builder()
                    .setDefaultBitrateEstimate(owner.context.getAbrConfiguration().maxInitialBitrate)
                    .setEstimateFraction(owner.context.getAbrConfiguration().bandwidthFraction)
                    .setPercentileWeight(owner.context.getAbrConfiguration().percentileWeight)
                    .setController(owner.context.controller)
                    .setListener(new AdaptiveBandwidthMeter.EstimateListener() {
                        // Called by the meter on each sample of a running load with the time
                        // since it started, the bytes so far and the requested length. It may
                        // abort the active chunk so that the index chosen by shouldAbortDownload
                        // takes effect sooner.
                        @Override
                        public void onBandwidthSample(long elapsedMs, long bytesLoaded,
                                             long requestedLength) {
                            AbrConfiguration configuration = owner.context.getAbrConfiguration();
                            // A manual selection turns off download aborts entirely.
                            if (owner.decision.reason == C.SELECTION_REASON_MANUAL &&
                                    configuration != null && configuration.manualSelection != null) {
                                return;
                            }

                            // Cancel the active chunk download when the strategy asks for it
                            if (owner.strategy.shouldAbortDownload(bytesLoaded, requestedLength, elapsedMs)) {
                                // The sample's bytes loaded, requested length and elapsed time are
                                // handed to shouldAbortDownload in its three parameter slots. An
                                // abort cancels loading on the renderer's current stream.
                                if (owner.context.player != null){
                                    com.google.android.exoplayer2.source.SampleStream activeChunkSource = owner.context.player.getStream();
                                    if (activeChunkSource != null){
                                        activeChunkSource.cancelLoading();
                                    }
                                }
                            }

                        }

                    })
                    .build();

            if (owner.context.controller != null) {
                // Installed as the controller meter's delegate, so the controller's meter forwards
                // to this one.
                owner.context.controller.getBandwidthMeter().setDelegate(bitrateMonitor);
            }

            commonAbr = new CommonAbr();

            // Keys and fixed values understood by the native algorithm. The durations are
            // converted from microseconds to milliseconds and all values are passed as strings.
            Configuration configuration = new Configuration();
            configuration.put("minDurationQualityIncreaseMs", String.valueOf(TimeUnits.microsToMillis(owner.context.getAbrConfiguration().minDurationForQualityIncreaseUs)));
            configuration.put("maxDurationQualityDecreaseMs", String.valueOf(TimeUnits.microsToMillis(owner.context.getAbrConfiguration().maxDurationForQualityDecreaseUs)));
            configuration.put("abortedDownloadPenalty", "0.2");
            configuration.put("abortedDownloadRecovery", "0.05");
            configuration.put("bufferDegradationPenalty", String.valueOf(owner.context.getAbrConfiguration().degradationPenalty));
            configuration.put("bufferDegradationRecovery", String.valueOf(owner.context.getAbrConfiguration().degradationRecovery));
            configuration.put("bufferDegradationSampleSize", String.valueOf(owner.context.getAbrConfiguration().minDegradationSamples));
            configuration.put("bufferDegregationSlope", "-0.05");
            configuration.put("bandwidthFractionWhenBelowMinDuration", "1.0");
            configuration.put("permitMultipleAborts", "false");

            // If creation fails, commonAbr stays null, chooseIndex returns track 0, and
            // shouldAbortDownload keeps the current index.
            if (!commonAbr.create("NBA", configuration)) {
                Logger.error("VideoTrackSelection", "Can't create common NBA algorithm, the ABR will not work");
                commonAbr = null;
            }
        }

        @Override
        public Decision chooseIndex(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs, MediaChunkIterator[] mediaChunkIterators) {

            if (commonAbr == null) {
                return new Decision(0, 0, "No C-ABR library loaded", -1);
            }

            BitrateInfo bitrateInfo = bitrateMonitor.getEstimateBitrateInfo();

            // A default estimate means no real sample has been taken yet. In that case -1000 picks
            // the lowest track, -2000 the highest, and any non-negative value that index, while
            // other values fall through to the native algorithm.
            final boolean initial = bitrateInfo.isDefault();
            if (initial) {
                if (this.owner.context.getAbrConfiguration().initialTrackSelection == -1000) {
                    return new Decision(this.owner.tracks.length - 1, C.SELECTION_REASON_INITIAL, "Manual initial Lowest Quality", -1);
                } else if (this.owner.context.getAbrConfiguration().initialTrackSelection == -2000) {
                    return new Decision(0, C.SELECTION_REASON_INITIAL, "Manual initial Highest Quality", -1);
                } else if (this.owner.context.getAbrConfiguration().initialTrackSelection >= 0) {
                    return new Decision(this.owner.context.getAbrConfiguration().initialTrackSelection, C.SELECTION_REASON_INITIAL, "Manual initial Index "
                            + this.owner.context.getAbrConfiguration().initialTrackSelection, -1);
                }
            }

            long bitrate = bitrateInfo.getBitrate();


            // An index stored by a download abort takes priority and is applied without calling
            // evaluate.
            if (pendingSwitchIndex >= 0) {
                // Re-read under the lock that shouldAbortDownload holds when it sets the pending
                // index.
                synchronized (this) {
                    final long index = pendingSwitchIndex;
                    if (index >= 0) {
                    if (index != state.getCurrentBitrateIdx()) {
                        state.setQualitySwitchCount(state.getQualitySwitchCount() + 1);
                    }
                    state.setPreviousBitrateIdx(state.getCurrentBitrateIdx());
                    state.setCurrentBitrateIdx((int) index);
                    pendingSwitchIndex = -1;

                    return new Decision(toTrackIndex(index), 10100, "C-ABR " + state.getTriggerReason(), bitrate);
                    }
                }
            }

            // The first iterator that has a next chunk with non-negative bounds sets the chunk
            // length. Example: start 0 and end 4,000,000 us gives (4,000,000 - 0) / 1000 = 4000.
            if (mediaChunkIterators != null) {
                for (MediaChunkIterator iterator : mediaChunkIterators) {
                    if (iterator != null && iterator.next()) {
                        long s = iterator.getChunkStartTimeUs();
                        long e = iterator.getChunkEndTimeUs();
                        if (s >= 0 && e >= 0) {
                            this.chunkDurationSec = (e - s) / 1000;
                            break;
                        }
                    }
                }
            }

            // The state is filled and evaluated as one locked step, so an abort check cannot
            // interleave with it.
            synchronized (this) {
                PlayerController controller = this.owner.context.controller;
                boolean seeking;
                long seekRangeEndMs;
                boolean buffering;
                boolean playing;
                if (controller != null) {
                    seeking = controller.isSeeking();
                    seekRangeEndMs = controller.getSeekRangeEnd() / 1000;
                    // While the player is buffering, the native state sees an empty buffer
                    // regardless of bufferedDurationUs.
                    buffering = controller.getPlayerState() == PlayerController.PlaybackState.Buffering;
                    playing = controller.getPlayerState() == PlayerController.PlaybackState.Pausing
                            || controller.getPlayerState() == PlayerController.PlaybackState.Playing;
                } else {
                    // Without a controller, playback is assumed to be running with no seek range.
                    seekRangeEndMs = 0;
                    buffering = false;
                    playing = true;
                    seeking = false;
                }

                state.setSeeking(seeking);
                state.setPlaybackSpeed(this.owner.context.getPlaybackSpeed());
                state.setSeekRangeEndMs(seekRangeEndMs);
                state.setSafeBufferSizeMs(TimeUnits.microsToMillis(this.owner.context.getAbrConfiguration().safeBufferSizeUs));
                state.setChunkLengthMs(chunkDurationSec);
                state.setDownloadTimeFactor(this.owner.context.getAbrConfiguration().downloadTimeFactor);
                // The third parameter holds the SystemClock time from updateSelectedTrack and
                // evaluateQueueSize, and Long.MIN_VALUE from the constructor.
                state.setNowMs(totalBufferedDurationUs);
                state.setPlayheadMs(TimeUnits.microsToMillis(playbackPositionUs));
                state.setLastBufferSizeMs(state.getCurrentBufferSizeMs());
                state.setPlaying(playing);
                if (buffering) {
                    state.setCurrentBufferSizeMs(0L);
                } else {
                    state.setCurrentBufferSizeMs(TimeUnits.microsToMillis(bufferedDurationUs));
                }
                state.setLastSegmentDownloadMs(bitrateMonitor.getLastSampleDuration());

                long abrIndex = commonAbr.evaluate(state, bitrateMonitor);

                // Calls without iterators, from the constructor or evaluateQueueSize, reset the
                // evaluation counter after evaluating.
                if (mediaChunkIterators == null) {
                    state.setEvaluationCounter(0);
                }

                state.setAbortedDownloadCount(0);

                // The switch count rises only when the native index changes, and the previous
                // index is recorded either way.
                if (abrIndex != state.getCurrentBitrateIdx()) {
                    state.setQualitySwitchCount(state.getQualitySwitchCount() + 1);
                }
                state.setPreviousBitrateIdx(state.getCurrentBitrateIdx());
                state.setCurrentBitrateIdx((int) abrIndex);

                // Converted to a track index. The measured bitrate is stored as the decision
                // value, or -1 while the estimate is still the default.
                return new Decision(toTrackIndex(abrIndex), bitrateInfo.isDefault() ? C.SELECTION_REASON_INITIAL : C.SELECTION_REASON_ADAPTIVE, "C-ABR " + state.getTriggerReason(), bitrateInfo.isDefault() ? -1 : bitrate);
            }
        }

        @Override
        public boolean shouldAbortDownload(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs) {
            // Refreshes the shared state with clock time, playhead and buffer, then asks the
            // native algorithm for an index for the running download. A different index is stored
            // as pending and true is returned.
            PlayerController controller = this.owner.context.controller;
            long localPositionMs = 0;
            if (controller != null){
                long positionMs = this.owner.context.controller.getBufferedDuration();
                // A negative buffered duration returns false before the pending index is cleared.
                if (positionMs < 0){
                    // no valid value
                    return false;
                }
                localPositionMs = positionMs;
            }
            synchronized (this) {
                boolean seeking = false;
                long seekRangeEndMs = 0;
                if (this.owner.context.controller != null) {
                    seeking = this.owner.context.controller.isSeeking();
                    seekRangeEndMs = this.owner.context.controller.getSeekRangeEnd() / 1000;
                }

                state.setSeeking(seeking);
                state.setPlaybackSpeed(this.owner.context.getPlaybackSpeed());
                state.setSeekRangeEndMs(seekRangeEndMs);
                state.setSafeBufferSizeMs(TimeUnits.microsToMillis(this.owner.context.getAbrConfiguration().safeBufferSizeUs));
                state.setChunkLengthMs(chunkDurationSec);
                state.setDownloadTimeFactor(this.owner.context.getAbrConfiguration().downloadTimeFactor);
                long realTimeMs = SystemClock.elapsedRealtime();
                state.setNowMs(realTimeMs);
                long prevDuration = state.getCurrentBufferSizeMs();
                state.setLastBufferSizeMs(prevDuration);
                if (this.owner.context.controller != null) {
                    long playheadMs = TimeUnits.microsToMillis(this.owner.context.controller.getPosition());
                    state.setPlayheadMs(playheadMs);
                    state.setCurrentBufferSizeMs(TimeUnits.microsToMillis(localPositionMs));
                }
                state.setLastSegmentDownloadMs(bitrateMonitor.getLastSampleDuration());
                // With no native algorithm, the index stays the current one, so no abort is
                // requested.
                long newIndex = state.getCurrentBitrateIdx();
                if (commonAbr != null) {
                    newIndex = commonAbr.abortDownload(state, bitrateMonitor, playbackPositionUs, bufferedDurationUs, totalBufferedDurationUs);
                }
                if (newIndex != state.getCurrentBitrateIdx()) {
                    Logger.warn("VideoTrackSelection", "Abort download with trigger " +
                            state.getTriggerReason() + " buffer "
                            + state.getCurrentBufferSizeMs() + " local " + localPositionMs
						    + " Estimate: " + TextFormat.formatBitrate(bitrateMonitor.getEstimateBps()));

					// Picked up by the next chooseIndex call
                    pendingSwitchIndex = newIndex;
                    return true;
                }
            }

            // Any check that does not abort clears a pending index that no chooseIndex call has
            // applied yet.
            pendingSwitchIndex = -1;
            return false;
        }


        private com.branovex.abr.gen.Format toAbrFormat(Format f) {
            com.branovex.abr.gen.Format result = new com.branovex.abr.gen.Format();
            result.setBitrate(f.bitrate);
            result.setHeight(f.height);
            result.setWidth(f.width);
            return result;
        }


        /**
         * Example: with 5 tracks, native index 0 maps to track 4 and native index 4 to track 0.
         */
        private int toTrackIndex(long abrIndex) {
            return owner.length - 1 - (int) abrIndex;
        }
    }

    /**
     * Picks the highest-bitrate track that fits the bandwidth estimate, held back by buffer
     * thresholds, and never aborts downloads.
     */
    private class BandwidthStrategy extends AbrStrategy {

        private final BandwidthMeter bandwidthMeter;

        BandwidthStrategy(VideoTrackSelection owner) {
            super(owner);

            // Uses the controller's meter when it already has a delegate. Otherwise it builds a
            // default meter and installs it as that delegate.
            if (this.owner.context.controller != null && this.owner.context.controller.getBandwidthMeter().getDelegate() != null) {
                this.bandwidthMeter = this.owner.context.controller.getBandwidthMeter();
            } else {
                this.bandwidthMeter = new DefaultBandwidthMeter.Builder(PlayerSDK.getContext())
                        .setSlidingWindowMaxWeight(this.owner.context.getAbrConfiguration().percentileWeight)
                        .setInitialBitrateEstimate(this.owner.context.getAbrConfiguration().maxInitialBitrate)
                        .build();

                if (this.owner.context.controller != null) {
                    this.owner.context.controller.getBandwidthMeter().setDelegate(this.bandwidthMeter);
                }
            }
        }

        @Override
        public Decision chooseIndex(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs, MediaChunkIterator[] mediaChunkIterators) {
            // Reads the selection's stored decision, which is -1 until a first choice has been
            // made.
            int currentIndex = VideoTrackSelection.this.decision.index;

            AbrConfiguration configuration = this.owner.context.getAbrConfiguration();

            long now = this.bandwidthMeter.getBitrateEstimate();
            // An estimate exactly equal to maxInitialBitrate is treated as initial, and that
            // bitrate is then used unscaled.
            boolean initial = now == configuration.maxInitialBitrate;
            // Example: an estimate of 4,000,000 with fraction 0.75 gives 3,000,000.
            long bandwidth = initial ? configuration.maxInitialBitrate : (long) (now * configuration.bandwidthFraction);

            // -1000 selects the last, lowest track, -2000 selects track 0, and a non-negative
            // value selects that index. Any other value falls through to the scan.
            if (initial) {
                if (configuration.initialTrackSelection == -1000) {
                    return new Decision(this.owner.tracks.length - 1, C.SELECTION_REASON_INITIAL, "Manual initial Lowest Quality", -1);
                } else if (configuration.initialTrackSelection == -2000) {
                    return new Decision(0, C.SELECTION_REASON_INITIAL, "Manual initial Highest Quality", -1);
                } else if (configuration.initialTrackSelection >= 0) {
                    return new Decision(configuration.initialTrackSelection, C.SELECTION_REASON_INITIAL, "Manual initial Index "
                            + configuration.initialTrackSelection, -1);
                }
            }


            final float speed = this.owner.context.getPlaybackSpeed();
            final long scaledBandwidth = bandwidth;

            int result = 0;
            // Scans from the highest bitrate down and stops at the first track whose speed-scaled
            // bitrate fits. If none fits, the last track is chosen. Example: bitrates 3000, 1500
            // and 800 kbps against 1600 kbps give index 1, and at speed 2.0 they give index 2.
            for (int i = 0; i < this.owner.length; ++i) {
                Format fa = this.owner.getFormat(i);
                if (Math.round(fa.bitrate*speed) <= scaledBandwidth) {
                    result = i;
                    break;
                }
                result = i;
            }

            // Keeps the current track when moving up with too little buffer, or when moving down
            // with plenty of buffer. Equal bitrates pass straight through.
            if (currentIndex >= 0) {
                Format cf = this.owner.getFormat(currentIndex);
                Format ni = this.owner.getFormat(result);
                if (ni.bitrate > cf.bitrate) {
                    if (bufferedDurationUs < configuration.minDurationForQualityIncreaseUs) {
                        return new Decision(currentIndex, C.SELECTION_REASON_ADAPTIVE,
                                "Unchanged because Buffer < Min-Duration-For-Quality-Increase", bandwidth);
                    }
                } else if (ni.bitrate < cf.bitrate) {
                    if (bufferedDurationUs >= configuration.maxDurationForQualityDecreaseUs) {
                        return new Decision(currentIndex, C.SELECTION_REASON_ADAPTIVE,
                                "Unchanged because Buffer >= Max-Duration-For-Quality-Decrease", bandwidth);
                    }
                }
            }

            Decision result1;
            if (initial) {
                result1 = new Decision(result, C.SELECTION_REASON_INITIAL, "Bandwidth Based", -1);
            } else {
                result1 = new Decision(result, C.SELECTION_REASON_ADAPTIVE, "Bandwidth Based", bandwidth);
            }

            return result1;
        }

        @Override
        public boolean shouldAbortDownload(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs) {
            return false;
        }
    }

    /**
     * Shared interface of the four strategies. The owner gives each one access to the tracks, the
     * context and the current decision.
     */
    private abstract class AbrStrategy {
        VideoTrackSelection owner;
        AbrStrategy(VideoTrackSelection owner) {
            this.owner = owner;
        }

        abstract Decision chooseIndex(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs, MediaChunkIterator[] mediaChunkIterators);
        abstract boolean shouldAbortDownload(long playbackPositionUs, long bufferedDurationUs, long totalBufferedDurationUs);

    }

    /**
     * One selection result. It holds the track index, the ExoPlayer reason code, a log text and a
     * value that strategies fill with a bandwidth in bits per second, where a negative value marks
     * an initial choice.
     */
    private static class Decision {

        final int index;
        final int reason;
        final String reasonText;
        final long bufferDurationUs;

        private Decision(int index, int reason, String reasonText, long bufferDurationUs) {
            this.index = index;
            this.reason = reason;
            this.reasonText = reasonText;
            this.bufferDurationUs = bufferDurationUs;
        }

        /**
         * Keeps this index and buffer value, and uses the first argument as the new reason.
         */
        Decision withIndex(int index, String reasonText) {
            return new Decision ( this.index, index, reasonText, this.bufferDurationUs);
        }

        /**
         * Uses the first argument as the new index, and keeps the current reason and buffer value.
         */
        Decision withReason(int reason, String reasonText) {
            return new Decision ( reason, this.reason, reasonText, this.bufferDurationUs);
        }
    }
    /**
     * Supplies configuration, load control and playback speed. A controller is queried on every
     * call, and without one fixed defaults and speed 1.0 are used.
     */
    private static class SelectionContext {

        private SelectionContext(PlayerController controller, com.google.android.exoplayer2.Renderer player) {
            this.controller = controller;
            this.player = player;

            if (controller == null) {
                this.bufferState = new BufferLoadControl(new BufferConfiguration());
                this.abrConfig = new AbrConfiguration.Builder().build();
                this.bufferConfig = new BufferConfiguration.Builder().build();
            } else {
                this.bufferState = null;
                this.abrConfig = null;
                this.bufferConfig = null;
            }
        }

        private final PlayerController controller;
        private final com.google.android.exoplayer2.Renderer player;
        private final BufferLoadControl bufferState;
        private final AbrConfiguration abrConfig;
        private final BufferConfiguration bufferConfig;

        BufferLoadControl getLoadControl() {
            return controller != null ? controller.getLoadControl() : bufferState;
        }

        AbrConfiguration getAbrConfiguration() {
            return controller != null ? controller.getAbrConfiguration() : abrConfig;
        }

        BufferConfiguration getBufferConfiguration() {
            return controller != null ? controller.getBufferConfiguration() : bufferConfig;
        }

        float getPlaybackSpeed() {
            return controller != null ? controller.getPlaybackSpeed() : 1f;
        }
    }

    /**
     * Every selection created by this factory shares one context but builds its own strategy. The
     * bandwidth meter that ExoPlayer passes in is not used.
     */
    public final static class Factory implements TrackSelection.Factory {

        private final SelectionContext context;

        Factory() {
            this.context = new SelectionContext(null, null);
        }
        Factory(PlayerController controller, com.google.android.exoplayer2.Renderer player) {
            this.context = new SelectionContext(controller, player);
        }

        @Override
        public TrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int... tracks) {
            return new VideoTrackSelection(group, tracks, this.context);
        }

    }





}
