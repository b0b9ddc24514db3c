package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A container class to store the configuration with buffer settings.
 */
public class BufferConfiguration implements Parcelable
{
    /**
     * The capacity of the buffer, defaults to 16MiB
     */
    public int bufferSizeBytes;

    /**
     * The length of the initial and low media buffer durations.
     * Defaults to 15s
     */
    public long lowMediaTimeMs;

    /**
     * The length of the high media buffer duration
     * Defaults to 60s
     */
    public long highMediaTimeMs;

    /**
     * The size of a single buffer allocation
     * Defaults to 64KiB
     */
    public int bufferSegmentSize = 0x10000;

    /**
     * The media time that needs to be buffered before playback starts
     * Defaults to 2.5s
     */
    public long minPlaybackStartMs = 0x9C4;

    /**
     * The media time that needs to be buffered before playback resumes after rebuffering
     * Defaults to 5s
     */
    public long minRebufferStartMs = 0x1388;

    /**
     * Prioritize time thresholds over size thresholds to continue loading new media.
     * Default is TRUE.
     */
    public boolean prioritizeTimeOverSizeThresholds = true;

    /**
     * Drain buffer while device is in charging state.
     */
    public boolean drainWhileCharging = false;

    /**
     * Duration of buffered data before the playhead that should be retained for backwards seeking.
     */
    public long backBufferDuration = 0L;

    /**
     * Create a new instance of the <code>BufferConfiguration</code> class,
     * using the passed in buffering settings.
     *
     * @param bufferSizeBytes   Data buffered in bytes
     * @param lowMediaTimeMs    The length of the initial and low media buffer durations
     * @param highMediaTimeMs   The length of the high media buffer duration
     */
    public BufferConfiguration(int bufferSizeBytes, long lowMediaTimeMs, long highMediaTimeMs)
    {
        // Only the three size and time thresholds are set here. The other fields keep their
        // initializer defaults.
        this.bufferSizeBytes = bufferSizeBytes;
        this.lowMediaTimeMs = lowMediaTimeMs;
        this.highMediaTimeMs = highMediaTimeMs;
    }

    /**
     * Create a new instance of <code>BufferConfiguration</code> from a parcelled one for use in API internals.
     *
     * @param in    The parcel to restore the configuration from.
     */
    protected BufferConfiguration(Parcel in)
    {
        // Read order must mirror writeToParcel exactly, because Parcel values carry no field
        // names.
        this.bufferSizeBytes = in.readInt();
        this.lowMediaTimeMs = in.readLong();
        this.highMediaTimeMs = in.readLong();
        this.bufferSegmentSize = in.readInt();
        this.minPlaybackStartMs = in.readLong();
        this.minRebufferStartMs = in.readLong();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        this.prioritizeTimeOverSizeThresholds = in.readByte() != 0;
        this.drainWhileCharging = in.readByte() != 0;
        this.backBufferDuration = in.readLong();
    }

    /**
     * Create a new instance of the <code>BufferConfiguration</code> class with default buffer settings.
     *
     * The default buffer settings are:
     *    - buffer size: 16777216 bytes (16 MiB)
     *    - low media buffer duration: 15000 ms (15 s)
     *    - high media buffer duration: 60000 ms (60 s)
     *    - required buffered data after unintended stalls: 5000 ms (5 s)
     */
    public BufferConfiguration()
    {
        // Passes the default size, low time and high time; every other field keeps its field
        // initializer.
        this(0x1000000, 0x3A98, 0xEA60);
    }

    /* (non-Javadoc)
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /* (non-Javadoc)
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here defines the parcel layout used by BufferConfiguration(Parcel).
        dest.writeInt(this.bufferSizeBytes);
        dest.writeLong(this.lowMediaTimeMs);
        dest.writeLong(this.highMediaTimeMs);
        dest.writeInt(this.bufferSegmentSize);
        dest.writeLong(this.minPlaybackStartMs);
        dest.writeLong(this.minRebufferStartMs);
        dest.writeByte(this.prioritizeTimeOverSizeThresholds ? (byte) 1 : (byte) 0);
        dest.writeByte(this.drainWhileCharging ? (byte) 1 : (byte) 0);
        dest.writeLong(this.backBufferDuration);
    }

    /**
     * Copy the passed in BufferConfiguration members to this instance.
     *
     * @param other    The instance of the <code>BufferConfiguration</code> which is the source for the copied values.
     */
    public synchronized void copyFrom(BufferConfiguration other)
    {
        if (other != null)
        {
            this.bufferSizeBytes = other.bufferSizeBytes;
            this.lowMediaTimeMs = other.lowMediaTimeMs;
            this.highMediaTimeMs = other.highMediaTimeMs;
            this.bufferSegmentSize = other.bufferSegmentSize;
            this.minPlaybackStartMs = other.minPlaybackStartMs;
            this.minRebufferStartMs = other.minRebufferStartMs;
            this.prioritizeTimeOverSizeThresholds = other.prioritizeTimeOverSizeThresholds;
            this.drainWhileCharging = other.drainWhileCharging;
            this.backBufferDuration = other.backBufferDuration;
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("BufferConfiguration");
        sb.append(" bufferSizeBytes=").append(this.bufferSizeBytes);
        sb.append(", lowMediaTimeMs=").append(this.lowMediaTimeMs);
        sb.append(", highMediaTimeMs=").append(this.highMediaTimeMs);
        sb.append(", bufferSegmentSize=").append(this.bufferSegmentSize);
        sb.append(", minPlaybackStartMs=").append(this.minPlaybackStartMs);
        sb.append(", minRebufferStartMs=").append(this.minRebufferStartMs);
        sb.append(", prioritizeTimeOverSizeThresholds=").append(this.prioritizeTimeOverSizeThresholds);
        sb.append(", drainWhileCharging=").append(this.drainWhileCharging);
        sb.append(", backBufferDuration=").append(this.backBufferDuration);
        return sb.toString();
    }

    public static final Parcelable.Creator<BufferConfiguration> CREATOR = new Parcelable.Creator<BufferConfiguration>()
    {
        @Override
        public BufferConfiguration createFromParcel(Parcel in)
        {
            return new BufferConfiguration(in);
        }

        @Override
        public BufferConfiguration[] newArray(int size)
        {
            return new BufferConfiguration[size];
        }
    };

    @Override
    public int hashCode()
    {
        // Mixes in each field with the multiplier 31.
        int result = 0;
        result = 31 * result + Integer.valueOf(bufferSizeBytes).hashCode();
        result = 31 * result + Long.valueOf(lowMediaTimeMs).hashCode();
        result = 31 * result + Long.valueOf(highMediaTimeMs).hashCode();
        result = 31 * result + Integer.valueOf(bufferSegmentSize).hashCode();
        result = 31 * result + Long.valueOf(minPlaybackStartMs).hashCode();
        result = 31 * result + Long.valueOf(minRebufferStartMs).hashCode();
        result = 31 * result + Boolean.valueOf(prioritizeTimeOverSizeThresholds).hashCode();
        result = 31 * result + Boolean.valueOf(drainWhileCharging).hashCode();
        result = 31 * result + Long.valueOf(backBufferDuration).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Uses an exact class match, so subclasses never compare equal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        BufferConfiguration that = (BufferConfiguration) o;

        return !(bufferSizeBytes != that.bufferSizeBytes ||
                lowMediaTimeMs != that.lowMediaTimeMs ||
                highMediaTimeMs != that.highMediaTimeMs ||
                bufferSegmentSize != that.bufferSegmentSize ||
                minPlaybackStartMs != that.minPlaybackStartMs ||
                minRebufferStartMs != that.minRebufferStartMs ||
                prioritizeTimeOverSizeThresholds != that.prioritizeTimeOverSizeThresholds ||
                drainWhileCharging != that.drainWhileCharging ||
                backBufferDuration != that.backBufferDuration
        );
    }

    /**
     * Builder defaults duplicate the field initializers and the no-argument constructor. Changing
     * a default means updating all three places.
     */
    public static class Builder
    {
        /**
         * Integer Defaults
         */
        private int bufferSizeBytes = 0x1000000;
        private int bufferSegmentSize = 0x10000;

        /**
         * Long Defaults
         */
        private long lowMediaTimeMs = 0x3A98;
        private long highMediaTimeMs = 0xEA60;
        private long minPlaybackStartMs = 0x9C4;
        private long minRebufferStartMs = 0x1388;
        private long backBufferDuration =0L;

        /**
         * Boolean Defaults
         */
        private boolean prioritizeTimeOverSizeThresholds = true;
        private boolean drainWhileCharging = false;

        /**
         * Create a new Builder with default values for all fields.
         */
        public Builder() { }

        /**
         * Builds through the three-argument constructor, then assigns the remaining public fields
         * directly.
         */
        public BufferConfiguration build()
        {
            BufferConfiguration configuration = new BufferConfiguration(
                    bufferSizeBytes,
                    lowMediaTimeMs,
                    highMediaTimeMs);
            configuration.minPlaybackStartMs = minPlaybackStartMs;
            configuration.minRebufferStartMs = minRebufferStartMs;
            configuration.bufferSegmentSize = bufferSegmentSize;
            configuration.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
            configuration.drainWhileCharging = drainWhileCharging;
            configuration.backBufferDuration = backBufferDuration;

            return configuration;
        }
    }
}
