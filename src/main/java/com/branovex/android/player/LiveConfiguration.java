package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;

/**
 * A container class to store the live configuration
 *
 */
public class LiveConfiguration implements Parcelable
{

    /**
     * A null default means no custom UTC timing element is applied unless one is set.
     */
    private static final CustomUtcTimingElement DEFAULT_TIMING_ELEMENT = null;
    private static final CatchupConfiguration DEFAULT_CATCHUP = CatchupConfiguration.DEFAULT;
    /**
     * The UTC adjustment of the player clock based on the current DASH timing configuration
     */
    public CustomUtcTimingElement customUtcTimingElement = DEFAULT_TIMING_ELEMENT;

    /**
     * The (optional) configuration for the catch up strategy to apply to live streams
     */
     public CatchupConfiguration catchupConfiguration = DEFAULT_CATCHUP;

    /**
     * The (optional) configuration for the latency the player maintains to the edge of the live stream.
     */
     public int liveEdgeLatencyMs = -0x1;

    /**
     * Set the HLS playlist segment index shift of the live seekable window.
     * A value of 0 starts seeking off the last segment.
     * The default value 2 means that seeking starts off the third last segment.
     */
     public int hlsLiveTailSegmentIndex = 0x2;

    /**
     * Set the coefficient for the HLS playlist update target of live streams that does not provide an explicit
     * TARGETDURATION. A value between 0 and 1 is expected
     * TARGETDURATION := COEFFICIENT * SEGMENT-SIZE.
     */
     public float hlsPlaylistUpdateTargetDurationCoefficient = 0.5f;

    /**
     * Whether the HLS playlist update target duration is forced.
     */
     public boolean hlsForcePlaylistUpdateTargetDuration = false;

    /**
     * The minimum manifest update period.
     *  C.TIME_UNSET: no imposed limit.
     *  0: Update as early as it is possible/content is available.
     */
     public long minManifestUpdatePeriodMs;

    /**
     * Whether the live start position snaps to a segment start.
     */
     public boolean snapToSegmentStart;
    /**
     * Overwrite value for the availabilityStartTimeOffset of DASH manifests.
     */
    public long availabilityStartTimeOffsetOverwriteMs;

    /**
     * Timesync safety value in milliseconds to improve accuracy
     */
    public long timesyncSafetyMs;

    /**
     * Live settings the sources read that are not part of the parcel: whether the HLS live edge
     * latency is overridden and its range, the minimum buffer taken as manifest duration and the
     * minimum timestamp offset of DASH.
     */
    public boolean liveEdgeLatencyOverride;
    public long minLiveEdgeLatencyMs = -1;
    public long maxLiveEdgeLatencyMs = -1;
    public long minBufferAsManifestDuration;
    public long minTimestampOffset;

    /**
     * The preset assignments are all overwritten by the reads below. The reads must match the
     * order in writeToParcel.
     */
    protected LiveConfiguration(Parcel in)
    {
        this.hlsForcePlaylistUpdateTargetDuration = false;
        this.catchupConfiguration = DEFAULT_CATCHUP;
        // C.TIME_UNSET means no imposed limit, as documented on minManifestUpdatePeriodMs.
        this.minManifestUpdatePeriodMs =  C.TIME_UNSET;
        this.snapToSegmentStart = true;
        this.availabilityStartTimeOffsetOverwriteMs =  C.TIME_UNSET;
        this.timesyncSafetyMs = 0;
        // A nested Parcelable that may be null, read with its own class's loader.
        this.customUtcTimingElement = in.readParcelable(CustomUtcTimingElement.class.getClassLoader());
        this.liveEdgeLatencyMs = in.readInt();
        this.hlsLiveTailSegmentIndex = in.readInt();
        this.hlsPlaylistUpdateTargetDurationCoefficient = in.readFloat();
        // Booleans travel as ints; any nonzero value reads as true.
        this.hlsForcePlaylistUpdateTargetDuration = in.readInt() != 0;
        // The catch-up configuration is also nested and may come back null if null was written.
        this.catchupConfiguration = in.readParcelable(CatchupConfiguration.class.getClassLoader());
        this.minManifestUpdatePeriodMs = in.readLong();
        this.snapToSegmentStart = in.readInt() != 0;
        this.availabilityStartTimeOffsetOverwriteMs = in.readLong();
        this.timesyncSafetyMs = in.readLong();
    }

    /**
     * Create a new instance of the <code>LiveConfiguration</code> class,
     * using the passed in live settings.
     *
     * @param customUtcTimingElement      The UTC adjustment of the player clock based on the current DASH timing configuration
     * @param liveEdgeLatencyMs   The latency the player should maintain to the edge of the live stream.
     * @param hlsLiveTailSegmentIndex   The HLS playlist segment index shift of the live seekable window.
     * @param hlsPlaylistUpdateTargetDurationCoefficient Set the coefficient for the HLS playlist update target of live streams
     * @param hlsForcePlaylistUpdateTargetDuration Whether the HLS playlist update target duration is forced
     */

    public LiveConfiguration(CustomUtcTimingElement customUtcTimingElement, int liveEdgeLatencyMs, int hlsLiveTailSegmentIndex,
                             float hlsPlaylistUpdateTargetDurationCoefficient, boolean hlsForcePlaylistUpdateTargetDuration,
                             CatchupConfiguration catchupConfiguration,
                             long minManifestUpdatePeriodMs, boolean snapToSegmentStart, long availabilityStartTimeOffsetOverwriteMs, long timesyncSafetyMs)
    {
        // These defaults are replaced by the parameters assigned below.
        this.hlsForcePlaylistUpdateTargetDuration = false;
        this.catchupConfiguration = DEFAULT_CATCHUP;
        this.minManifestUpdatePeriodMs =  C.TIME_UNSET;
        this.snapToSegmentStart = true;
        this.availabilityStartTimeOffsetOverwriteMs =  C.TIME_UNSET;
        this.timesyncSafetyMs = 0;
        this.customUtcTimingElement = customUtcTimingElement;
        this.liveEdgeLatencyMs = liveEdgeLatencyMs;
        this.hlsLiveTailSegmentIndex = hlsLiveTailSegmentIndex;
        this.hlsPlaylistUpdateTargetDurationCoefficient = hlsPlaylistUpdateTargetDurationCoefficient;
        this.hlsForcePlaylistUpdateTargetDuration = hlsForcePlaylistUpdateTargetDuration;
        this.catchupConfiguration = catchupConfiguration;
        this.minManifestUpdatePeriodMs = minManifestUpdatePeriodMs;
        this.snapToSegmentStart = snapToSegmentStart;
        this.availabilityStartTimeOffsetOverwriteMs = availabilityStartTimeOffsetOverwriteMs;
        this.timesyncSafetyMs = timesyncSafetyMs;
    }


    /**
     * Create a new instance of the <code>LiveConfiguration</code> class with default settings.
     *
     */
    public LiveConfiguration()
    {
       // The defaults are: no timing element, latency -1, tail segment index 2, coefficient 0.5,
       // no forced update target, default catch-up, no manifest update limit, snap to segment
       // start, no availability offset overwrite, and 0 ms timesync safety.
       this(DEFAULT_TIMING_ELEMENT, -0x1, 0x2, 0.5f, false, DEFAULT_CATCHUP,
               C.TIME_UNSET, true,
               C.TIME_UNSET, 0);
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("LiveConfiguration");
        sb.append(" customUtcTimingElement=").append(this.customUtcTimingElement);
        sb.append(", liveEdgeLatencyMs=").append(this.liveEdgeLatencyMs);
        sb.append(", hlsLiveTailSegmentIndex=").append(this.hlsLiveTailSegmentIndex);
        sb.append(", hlsPlaylistUpdateTargetDurationCoefficient=").append(this.hlsPlaylistUpdateTargetDurationCoefficient);
        sb.append(", hlsForcePlaylistUpdateTargetDuration=").append(this.hlsForcePlaylistUpdateTargetDuration);
        sb.append(", minManifestUpdatePeriodMs=").append(this.minManifestUpdatePeriodMs);
        sb.append(", snapToSegmentStart=").append(this.snapToSegmentStart);
        sb.append(", availabilityStartTimeOffsetOverwriteMs=").append(this.availabilityStartTimeOffsetOverwriteMs);
        sb.append(", timesyncSafetyMs=").append(this.timesyncSafetyMs);
        // A null catchupConfiguration is appended as "null".
        sb.append(", catchup configuration=").append(this.catchupConfiguration);
        return sb.toString();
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
        // The flags are passed on to the nested Parcelables. The write order defines the read
        // order in LiveConfiguration(Parcel).
        dest.writeParcelable(this.customUtcTimingElement, flags);
        dest.writeInt(this.liveEdgeLatencyMs);
        dest.writeInt(this.hlsLiveTailSegmentIndex);
        dest.writeFloat(this.hlsPlaylistUpdateTargetDurationCoefficient);
        dest.writeInt(this.hlsForcePlaylistUpdateTargetDuration ? 0x1 : 0x0);
        dest.writeParcelable(this.catchupConfiguration, flags);
        dest.writeLong(this.minManifestUpdatePeriodMs);
        dest.writeInt(this.snapToSegmentStart ? 0x1 : 0x0);
        dest.writeLong(this.availabilityStartTimeOffsetOverwriteMs);
        dest.writeLong(this.timesyncSafetyMs);
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // Null nested configurations contribute 0 to the hash.
        result = 31 * result + (this.customUtcTimingElement != null ? this.customUtcTimingElement.hashCode() : 0x0);
        result = 31 * result + Integer.valueOf(this.liveEdgeLatencyMs).hashCode();
        result = 31 * result + Integer.valueOf(this.hlsLiveTailSegmentIndex).hashCode();
        result = 31 * result + Float.valueOf(this.hlsPlaylistUpdateTargetDurationCoefficient).hashCode();
        result = 31 * result + Boolean.valueOf(this.hlsForcePlaylistUpdateTargetDuration).hashCode();
        result = 31 * result + (this.catchupConfiguration != null ? this.catchupConfiguration.hashCode() : 0x0);
        result = 31 * result + Long.valueOf(this.minManifestUpdatePeriodMs).hashCode();
        result = 31 * result + Boolean.valueOf(this.snapToSegmentStart).hashCode();
        result = 31 * result + Long.valueOf(this.availabilityStartTimeOffsetOverwriteMs).hashCode();
        result = 31 * result + Long.valueOf(this.timesyncSafetyMs).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LiveConfiguration that = (LiveConfiguration) o;

        return !(!com.google.android.exoplayer2.util.Util.areEqual(this.customUtcTimingElement, that.customUtcTimingElement) ||
                this.liveEdgeLatencyMs != that.liveEdgeLatencyMs ||
                this.hlsLiveTailSegmentIndex != that.hlsLiveTailSegmentIndex ||
                this.hlsPlaylistUpdateTargetDurationCoefficient != that.hlsPlaylistUpdateTargetDurationCoefficient ||
                this.hlsForcePlaylistUpdateTargetDuration != that.hlsForcePlaylistUpdateTargetDuration ||
                !com.google.android.exoplayer2.util.Util.areEqual(this.catchupConfiguration, that.catchupConfiguration) ||
                this.minManifestUpdatePeriodMs != that.minManifestUpdatePeriodMs ||
                this.snapToSegmentStart != that.snapToSegmentStart ||
                this.availabilityStartTimeOffsetOverwriteMs != that.availabilityStartTimeOffsetOverwriteMs ||
                this.timesyncSafetyMs != that.timesyncSafetyMs
        );
    }

    public static final Parcelable.Creator<LiveConfiguration> CREATOR = new Parcelable.Creator<LiveConfiguration>()
    {
        @Override
        public LiveConfiguration createFromParcel(Parcel in)
        {
            return new LiveConfiguration(in);
        }

        @Override
        public LiveConfiguration[] newArray(int size)
        {
            return new LiveConfiguration[size];
        }
    };

    /**
     * Synchronized on the target. The nested objects are shared by reference, not duplicated; a
     * null source changes nothing.
     */
    public synchronized void copyFrom(LiveConfiguration other)
    {
        if (other != null)
        {
            this.customUtcTimingElement = other.customUtcTimingElement;
            this.liveEdgeLatencyMs = other.liveEdgeLatencyMs;
            this.hlsLiveTailSegmentIndex = other.hlsLiveTailSegmentIndex;
            this.hlsPlaylistUpdateTargetDurationCoefficient = other.hlsPlaylistUpdateTargetDurationCoefficient;
            this.hlsForcePlaylistUpdateTargetDuration = other.hlsForcePlaylistUpdateTargetDuration;
            this.catchupConfiguration = other.catchupConfiguration;
            this.minManifestUpdatePeriodMs = other.minManifestUpdatePeriodMs;
            this.snapToSegmentStart = other.snapToSegmentStart;
            this.availabilityStartTimeOffsetOverwriteMs = other.availabilityStartTimeOffsetOverwriteMs;
            this.timesyncSafetyMs = other.timesyncSafetyMs;
            this.liveEdgeLatencyOverride = other.liveEdgeLatencyOverride;
            this.minLiveEdgeLatencyMs = other.minLiveEdgeLatencyMs;
            this.maxLiveEdgeLatencyMs = other.maxLiveEdgeLatencyMs;
            this.minBufferAsManifestDuration = other.minBufferAsManifestDuration;
            this.minTimestampOffset = other.minTimestampOffset;
        }
    }

}
