package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

/**
 * A container for adaptive bitrate switching configuration.
 *
 */
public class AbrConfiguration implements Parcelable
{
    
    /**
     * When set to false, every configuration built by a {@link Builder}
     * uses selection method 1.
     * */
    public static boolean enabled = true;

    /**
     * The maximum bitrate to choose initially
     */
    public final long maxInitialBitrate;

    /**
     * The minimum duration of buffered data required for the selected format to be switched
     * to one of higher quality.
     */
    public final long minDurationForQualityIncreaseUs;

    /**
     * The maximum duration of buffered data required for the selected format to be switched
     * to one of lower quality.
     */
    public final long maxDurationForQualityDecreaseUs;

    /**
     * When switching to a higher quality, the minimum duration of data that must be retained
     * from the previous switch in order to prevent wasting already buffered data when evaluating switches
     * back triggered by {@link #minDurationForQualityIncreaseUs}.
     */
    public final long minDurationToRetainAfterDiscardUs;

    /**
     * The fraction of the estimated bandwidth we allow to be used for
     * the track of choice
     */
    public final float bandwidthFraction;

    /**
     * The initial position to preselect
     */
    public final int initialTrackSelection;

    /**
     * If set, the initially selected track is the only one chosen
     * for the entire session
     */
    public final boolean keepInitialSelection;


    /**
     * This prevents switching up to tracks where its segment duration
     * is not likely to fit into the current buffer
     */
    public final long safeBufferSizeUs;


    /**
     * The download time factor is used together with {@link #safeBufferSizeUs} to
     * ensure that the predicted time it will take to download the next segment
     * should stay below half the down switch target to ensure that a bandwidth
     * drop does not deplete the buffer too much while trying to perform a segment
     * download.
     */
    public final float downloadTimeFactor;

    /**
     * This property contains a manual pre-selected format for constant track selection.
    */
    final Format manualSelection;
    
    /**
     * Selection method for ABR. Forced to 1 by the builder when {@link #enabled} is false.
     */
    public final int method;
    
    /**
     * Percentile weight in ms
     */
    public final int percentileWeight;
    
    
    /**
     * positive value between 0 and 1. How much penalty should be applied to slow down when the segment download was delayed?
     */
    public final float degradationPenalty;
    
    /**
     * positive value between 0 and 1. How quickly should we recover from down switch?
     */
    public final float degradationRecovery;
    
    /**
     * minimum number of segments that should be downloaded before quality goes down below  maxAverageBitrateShort / maxAverageBitrateLong from buffer levels
     */
    public final int minDegradationSamples;

    /**
     * Only the Builder and the parcel constructor call this, so every instance is built either
     * from Builder defaults or from a parcel.
     */
    private AbrConfiguration(
            long maxInitialBitrate,
            long minDurationForQualityIncreaseUs,
            long maxDurationForQualityDecreaseUs,
            long minDurationToRetainAfterDiscardUs,
            long safeBufferSizeUs,
            float downloadTimeFactor,
            float bandwidthFraction,
            Format manualSelection,
            int initialTrackSelection,
            boolean keepInitialSelection,
            int method,
            int percentileWeight,
            float degradationPenalty,
            float degradationRecovery,
            int minDegradationSamples
    )
    {
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
        this.safeBufferSizeUs = safeBufferSizeUs;
        this.downloadTimeFactor = downloadTimeFactor;
        this.bandwidthFraction = bandwidthFraction;
        this.manualSelection = manualSelection;
        this.initialTrackSelection = initialTrackSelection;
        this.keepInitialSelection = keepInitialSelection;
        this.method =method;
        this.percentileWeight = percentileWeight;
        this.degradationPenalty = degradationPenalty;
        this.degradationRecovery = degradationRecovery;
        this.minDegradationSamples = minDegradationSamples;
        
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering, adding or removing
     * a read without the matching write shifts every later value.
     */
    AbrConfiguration(Parcel parcel) {
        // Each read is a constructor argument, and Java evaluates arguments left to right, so the
        // argument order here is the parcel order.
        this(
                parcel.readLong(),  // maxInitialBitrate
                parcel.readLong(),  // minDurationForQualityIncreaseUs
                parcel.readLong(),  // maxDurationForQualityDecreaseUs
                parcel.readLong(),  // minDurationToRetainAfterDiscardUs
                parcel.readLong(),  // safeBufferSizeUs
                parcel.readFloat(), // download time factor
                parcel.readFloat(), // bandwidthFraction
                (Format) parcel.readParcelable(AbrConfiguration.class.getClassLoader()), // manual selection
                parcel.readInt(),   // initialTrackSelection
                (parcel.readInt() == 1),   // keep initial selection
                parcel.readInt(),   // selection method
                parcel.readInt(),   // percentileWeight
                parcel.readFloat(), // degradation penalty
                parcel.readFloat(), // degradation recovery
                parcel.readInt()   // minimum samples
        );
    }

    /**
     * Returns a Builder seeded from this instance's values, so a modified copy can be built while
     * this one stays unchanged.
     */
    public Builder toBuilder()
    {
        return new Builder(this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the read order in AbrConfiguration(Parcel); both sides list the
        // fields identically.
        dest.writeLong(maxInitialBitrate);
        dest.writeLong(minDurationForQualityIncreaseUs);
        dest.writeLong(maxDurationForQualityDecreaseUs);
        dest.writeLong(minDurationToRetainAfterDiscardUs);
        dest.writeLong(safeBufferSizeUs);
        dest.writeFloat(downloadTimeFactor);
        dest.writeFloat(bandwidthFraction);
        // The Format is written as a nested Parcelable and may be null. The reading side restores
        // it with this class's loader.
        dest.writeParcelable(manualSelection, 0);
        dest.writeInt(initialTrackSelection);
        // The boolean travels as an int, 1 or 0. The reader treats only 1 as true.
        dest.writeInt(keepInitialSelection ? 1 : 0);
        dest.writeInt(method);
        dest.writeInt(percentileWeight);
        dest.writeFloat(degradationPenalty);
        dest.writeFloat(degradationRecovery);
        dest.writeInt(minDegradationSamples);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("AbrConfiguration{");
        sb.append("maxInitialBitrate=").append(maxInitialBitrate);
        sb.append(", minDurationForQualityIncreaseUs=").append(minDurationForQualityIncreaseUs);
        sb.append(", maxDurationForQualityDecreaseUs=").append(maxDurationForQualityDecreaseUs);
        sb.append(", bandwidthFraction=").append(bandwidthFraction);
        sb.append(", initialTrackSelection=").append(initialTrackSelection);
        sb.append(", keepInitialSelection=").append(keepInitialSelection);
        sb.append(", method=").append(method);
        sb.append(", minDurationToRetainAfterDiscardUs=").append(minDurationToRetainAfterDiscardUs);
        sb.append(", safeBufferSizeUs=").append(safeBufferSizeUs);
        sb.append(", downloadTimeFactor=").append(downloadTimeFactor);
        sb.append(", manualSelection=").append(manualSelection);
        sb.append(", percentileWeight=").append(percentileWeight);
        sb.append(", degradationPenalty=").append(degradationPenalty);
        sb.append(", degradationRecovery=").append(degradationRecovery);
        sb.append(", minDegradationSamples=").append(minDegradationSamples);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + Long.valueOf(maxInitialBitrate).hashCode();
        result = 31 * result + Long.valueOf(minDurationForQualityIncreaseUs).hashCode();
        result = 31 * result + Long.valueOf(maxDurationForQualityDecreaseUs).hashCode();
        result = 31 * result + Long.valueOf(minDurationToRetainAfterDiscardUs).hashCode();
        result = 31 * result + Long.valueOf(safeBufferSizeUs).hashCode();
        result = 31 * result + Float.valueOf(downloadTimeFactor).hashCode();
        result = 31 * result + Float.valueOf(bandwidthFraction).hashCode();
        result = 31 * result + (manualSelection != null ? manualSelection.hashCode() : 0);
        result = 31 * result + Integer.valueOf(initialTrackSelection).hashCode();
        result = 31 * result + Boolean.valueOf(keepInitialSelection).hashCode();
        result = 31 * result + Integer.valueOf(method).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing exact classes means an instance never equals an instance of a subclass.
        if (o == null || getClass() != o.getClass()) return false;

        AbrConfiguration that = (AbrConfiguration) o;

        // Floats are compared with !=, so 0.0f and -0.0f count as equal, and NaN never equals
        // itself.
        return !(maxInitialBitrate != that.maxInitialBitrate
                || minDurationForQualityIncreaseUs != that.minDurationForQualityIncreaseUs
                || maxDurationForQualityDecreaseUs != that.maxDurationForQualityDecreaseUs
                || minDurationToRetainAfterDiscardUs != that.minDurationToRetainAfterDiscardUs
                || safeBufferSizeUs != that.safeBufferSizeUs
                || downloadTimeFactor != that.downloadTimeFactor
                || bandwidthFraction != that.bandwidthFraction
                || !com.google.android.exoplayer2.util.Util.areEqual(manualSelection, that.manualSelection)
                || initialTrackSelection != that.initialTrackSelection
                || keepInitialSelection != that.keepInitialSelection
                || method != that.method
            );
    }

    /**
     * Required by Parcelable; Android finds this field by its exact name CREATOR.
     */
    public static final Parcelable.Creator<AbrConfiguration> CREATOR = new Parcelable.Creator<AbrConfiguration>()
    {
        @Override
        public AbrConfiguration createFromParcel(Parcel source)
        {
            return new AbrConfiguration(source);
        }

        @Override
        public AbrConfiguration[] newArray(int size)
        {
            return new AbrConfiguration[size];
        }
    };

    /**
     * Mutable staging area for the immutable configuration. Each setter returns the Builder so
     * calls can be chained.
     */
    public static class Builder
    {
        
        /**
         * Long Defaults
         */

        private long maxInitialBitrate = 800*1000L;
        /**
         * The durations are microseconds. 1000 * 10000 is 10,000,000 us, or 10 s; the two 25000
         * values below are 25 s each, and safeBufferSizeUs is 1 s.
         */
        private long minDurationForQualityIncreaseUs = 1000 * 10000L;
        private long maxDurationForQualityDecreaseUs = 1000 * 25000L;
        private long minDurationToRetainAfterDiscardUs = 1000 * 25000L;
        private long safeBufferSizeUs = 1000 * 1000L;

        /**
         * Float Defaults
         */

        private float downloadTimeFactor = 1.25f;
        private float bandwidthFraction = 0.75f;
        
        private int method =1;
        
        private int percentileWeight = 2000;
        private float degradationPenalty = 0.2f;
        private float degradationRecovery = 0.025f;
        private int minDegradationSamples = 8;

        /**
         * Track Defaults
         */

        private int initialTrackSelection = -1;
        private boolean keepInitialSelection = false;
        
        private Format manualSelection = null;

        public Builder() { }

        public Builder(AbrConfiguration config)
        {
            maxInitialBitrate = config.maxInitialBitrate;
            minDurationForQualityIncreaseUs = config.minDurationForQualityIncreaseUs;
            maxDurationForQualityDecreaseUs = config.maxDurationForQualityDecreaseUs;
            minDurationToRetainAfterDiscardUs = config.minDurationToRetainAfterDiscardUs;
            safeBufferSizeUs = config.safeBufferSizeUs;
            downloadTimeFactor = config.downloadTimeFactor;
            bandwidthFraction = config.bandwidthFraction;
            manualSelection = config.manualSelection;
            initialTrackSelection = config.initialTrackSelection;
            keepInitialSelection = config.keepInitialSelection;
            method = config.method;
            percentileWeight = config.percentileWeight;
            degradationPenalty = config.degradationPenalty;
            degradationRecovery = config.degradationRecovery;
            minDegradationSamples = config.minDegradationSamples;
        }

        /**
         * Sets both track-selection values together, because keepInitialSelection is tied to which
         * track is chosen first.
         */
        public Builder setTrackSelection(int initialTrackSelection, boolean keepInitialSelection)
        {
            this.initialTrackSelection = initialTrackSelection;
            this.keepInitialSelection = keepInitialSelection;
            return this;
        }

        /**
         * Package-private, so only code in this package can set a manual Format.
         */
        Builder setManualSelection (Format manualSelection) {

            this.manualSelection = manualSelection;
            return this;
        }
        public AbrConfiguration build()
        {
        	// The static enabled flag is read when build runs, so toggling it affects
        	// configurations built afterwards, not ones that already exist.
        	int selected = AbrConfiguration.enabled ? this.method : 1;
            return new AbrConfiguration(
                    maxInitialBitrate,
                    minDurationForQualityIncreaseUs,
                    maxDurationForQualityDecreaseUs,
                    minDurationToRetainAfterDiscardUs,
                    safeBufferSizeUs,
                    downloadTimeFactor,
                    bandwidthFraction,
                    manualSelection,
                    initialTrackSelection,
                    keepInitialSelection,
                    selected,
                    percentileWeight,
                    degradationPenalty,
                    degradationRecovery,
                    minDegradationSamples
            );
        }
    }
}
