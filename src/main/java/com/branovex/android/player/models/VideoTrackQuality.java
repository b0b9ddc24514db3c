/*
 * Describes one video quality and can be built from an ExoPlayer Format, turned back into one,
 * sent through a Parcel and sorted. It holds bitrate, size, two frame rate values, codecs and mime
 * type, plus optional audio and track-position fields. Equality, and so TrackSet's matching of a
 * Format to a quality, rests only on bitrate, width, height, both frame rate fields, codecs and
 * mime type. Numeric fields start at -1.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

public class VideoTrackQuality implements Parcelable, Comparable {
    private int bitrate = -1;
    private int width = -1;
    private int height = -1;
    private float frameRate = -1.0F;
    private float frameRateEstimate = -1.0F;
    private String codecs;
    private String mimeType;
    private String trackId;
    private int selectionFlags = -1;
    private int sampleRate = -1;
    private int channelCount = -1;
    private int trackGroupIndex = -1;
    private int trackIndex = -1;

    /**
     * Orders by descending bitrate through compareBitrate; an argument that is not a
     * VideoTrackQuality throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        VideoTrackQuality q = (VideoTrackQuality)o;
        return compareBitrate(q);
    }

    public VideoTrackQuality(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Fills the fields through the setters; matchesFormat uses this constructor to turn a Format
     * into something equals can compare.
     */
    public VideoTrackQuality(Format format) {
        this(format.bitrate);

        this.trackId = format.label;
        this.setWidth(format.width);
        this.setHeight(format.height);
        this.setCodecs(format.codecs);
        this.setFrameRate(format.frameRate);
        this.setFrameRateEstimate(format.pixelWidthHeightRatio);
        this.setMimeType(format.sampleMimeType);
    }

    /**
     * Reads the same eleven values writeToParcel writes, in the same order; trackGroupIndex and
     * trackIndex are not in the parcel and come back as -1.
     */
    protected VideoTrackQuality(Parcel in) {
        bitrate = in.readInt();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readFloat();
        frameRateEstimate = in.readFloat();
        codecs = in.readString();
        mimeType = in.readString();
        trackId = in.readString();
        selectionFlags = in.readInt();
        sampleRate = in.readInt();
        channelCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(frameRate);
        dest.writeFloat(frameRateEstimate);
        dest.writeString(codecs);
        dest.writeString(mimeType);
        dest.writeString(trackId);
        dest.writeInt(selectionFlags);
        dest.writeInt(sampleRate);
        dest.writeInt(channelCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<VideoTrackQuality> CREATOR = new Creator<VideoTrackQuality>() {
        @Override
        public VideoTrackQuality createFromParcel(Parcel in) {
            return new VideoTrackQuality(in);
        }

        @Override
        public VideoTrackQuality[] newArray(int size) {
            return new VideoTrackQuality[size];
        }
    };

    public int getTrackGroupIndex() {
        return trackGroupIndex;
    }

    public void setTrackGroupIndex(int trackGroupIndex) {
        this.trackGroupIndex = trackGroupIndex;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setFrameRateEstimate(float frameRateEstimate) {
        this.frameRateEstimate = frameRateEstimate;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSelectionFlags(int selectionFlags) {
        this.selectionFlags = selectionFlags;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * Builds a quality from the format and compares it with equals. Because of that, trackId,
     * selection flags, sample rate, channel count and track indexes never affect the match.
     */
    public boolean matchesFormat(Format format) {
        return this.equals(new VideoTrackQuality(format));
    }

    /**
     * Passes mime type, codecs, bitrate, width, height and frame rate, with an empty id and -1,
     * -1.0F or null for the remaining arguments. The frame rate estimate and the other fields are
     * not carried over.
     */
    public Format toFormat() {
        return Format.createVideoSampleFormat("", this.mimeType, this.codecs, this.bitrate, -1, this.width, this.height, this.frameRate, null, -1, -1.0F, null, -1, null, null);
    }

    /**
     * Subtracts this bitrate from the other's, so higher bitrates sort first. With this at 500000
     * and other at 800000 the result is 300000, which places this after other.
     */
    public int compareBitrate(VideoTrackQuality other) {
        return other.bitrate - bitrate;
    }

    /**
     * Hashes exactly the fields equals compares, so equal qualities hash alike.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Integer.valueOf(bitrate).hashCode();
        result = 31 * result + Integer.valueOf(width).hashCode();
        result = 31 * result + Integer.valueOf(height).hashCode();
        result = 31 * result + Float.valueOf(frameRate).hashCode();
        result = 31 * result + Float.valueOf(frameRateEstimate).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode(): 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode(): 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Frame rates compare with ==, so the -1.0F default matches only another unset value.
        VideoTrackQuality that = (VideoTrackQuality) o;
        return bitrate == that.bitrate
                && width == that.width
                && height == that.height
                && frameRate == that.frameRate
                && frameRateEstimate == that.frameRateEstimate
                && Util.areEqual((Object) codecs,  that.codecs)
                && Util.areEqual((Object) mimeType, that.mimeType);
    }

    public String toString() {
        return String.format("VideoTrackQuality {bitrate = %s" +
                        "width = %s, height = %s, " +
                        "frameRate = %s, frameRate = %s, " +
                        "codecs = %s, mimeType = %s}",
                this.bitrate,
                this.width, this.height,
                this.frameRate, this.frameRateEstimate,
                this.codecs, this.mimeType);
    }
}
