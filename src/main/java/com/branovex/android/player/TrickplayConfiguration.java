package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.player.models.VideoTrackQuality;

/**
 * A simple configuration for the playback of trickplay.
 */
public final class TrickplayConfiguration implements Parcelable {

    /**
     * Defaults used by the no-argument constructor, matching the field docs.
     */
    private static final PlaybackMode DEFAULT_MODE = PlaybackMode.DECODER;
    private static final VideoTrackQuality DEFAULT_QUALITY = null;

    /**
     * Enables the trickplay layer.
     * <p/>
     * Default: false
     */
    public boolean enabled;

    /**
     * Sets the playback speed of trickplay.
     * <p/>
     * Default: 2.0
     */
    public float speed;
    /**
     * Enables scrubbing.
     * <p/>
     * Default: false
     */
    public boolean scrub;
    /** Sets the playback mode for trickplay.
     * <p/>
     * Default: DECODER
     */
    public PlaybackMode mode;

    /** Sets the interval between frames.
     * <p/>
     * Default: 0
     */
    public int interval;

    /**
     * Sets the quality of the tricktrack.
     * <p/>
     * Default: null
     */
    public VideoTrackQuality quality;

    public TrickplayConfiguration() {
        // Speed 2.0, disabled, no scrubbing, interval 0 and no fixed quality.
        this(DEFAULT_MODE, 2, false, false, 0, DEFAULT_QUALITY);
    }

    /**
     * Creates a new trickplay configuration.
     */
    public TrickplayConfiguration(PlaybackMode mode, float speed, boolean enabled, boolean scrub, int interval, VideoTrackQuality quality) {
        this.mode = mode;
        this.speed = speed;
        this.enabled = enabled;
        this.scrub = scrub;
        this.interval = interval;
        this.quality = quality;
    }

    protected TrickplayConfiguration(Parcel in) {
        // The mode travels as its ordinal, so reordering PlaybackMode breaks parcels written
        // earlier.
        mode = PlaybackMode.values()[in.readInt()];
        speed = in.readFloat();
        enabled = in.readByte() != 0;
        // The read order here must match writeToParcel exactly, and it differs from the
        // constructor order.
        quality = in.readParcelable(VideoTrackQuality.class.getClassLoader());
        interval = in.readInt();
        scrub = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode.ordinal());
        dest.writeFloat(speed);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeParcelable(quality, flags);
        dest.writeInt(interval);
        dest.writeByte((byte) (scrub ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrickplayConfiguration> CREATOR = new Creator<TrickplayConfiguration>() {
        @Override
        public TrickplayConfiguration createFromParcel(Parcel in) {
            return new TrickplayConfiguration(in);
        }

        @Override
        public TrickplayConfiguration[] newArray(int size) {
            return new TrickplayConfiguration[size];
        }
    };

    @Override
    public int hashCode() {
        int result = 0;
        // Hashes the same fields that equals compares, with quality allowed to be null.
        result = 31 * result + Integer.valueOf(mode.ordinal()).hashCode();
        result = 31 * result + Float.valueOf(speed).hashCode();
        result = 31 * result + Boolean.valueOf(enabled).hashCode();
        result = 31 * result + (quality != null ? quality.hashCode() : 0);
        result = 31 * result + Integer.valueOf(interval).hashCode();
        result = 31 * result + Boolean.valueOf(scrub).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TrickplayConfiguration that = (TrickplayConfiguration) o;

        return mode == that.mode && speed == that.speed && enabled == that.enabled
                && com.google.android.exoplayer2.util.Util.areEqual(quality, that.quality) && interval == that.interval && scrub == that.scrub;

    }

    public enum PlaybackMode {
        /**
         * In DECODER mode the player will play trickplay as speed up version of the video.
         */
        DECODER,
        /**
         * In SEEK mode the player will seek the individual frames.
         */
        SEEK
    }
}
