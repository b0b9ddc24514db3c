/*
 * Mutable holder for a thumbnail track's size, bitrate, tile grid, offsets, timing and flags,
 * which can travel between Android components as a Parcelable. It can be seeded from an ExoPlayer
 * Format. It can also keep a DASH multi-segment representation along with its first segment number
 * and time. Numeric fields left unset stay 0, not -1 as in the other track models.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

public class ThumbnailDataTrack implements Parcelable {

    private long timeUs;
    private String url;
    private long duration;
    private int width;
    private int height;
    private long startOffset;
    private long endOffset;
    private int bitrate;
    private long byteOffset;
    private int tileRows;
    private int tileColumns;
    private int sampleCount;
    /**
     * A new track starts visible and not hidden; the Parcel constructor overwrites both from the
     * parcel.
     */
    private boolean visible = true;
    private boolean hidden = false;
    private boolean active;
    /**
     * Not written to the parcel, and neither are sideloaded, firstSegmentNumber and
     * firstSegmentTime. A track read back from a Parcel has null or default values for them.
     */
    private Representation.MultiSegmentRepresentation chunkSource;
    private boolean sideloaded;
    private long firstSegmentNumber;
    private long firstSegmentTime;

    public ThumbnailDataTrack() {
    }

    /**
     * Reads values in the same order writeToParcel writes them, with each boolean carried as one
     * byte where non-zero means true.
     */
    protected ThumbnailDataTrack(Parcel in) {
        timeUs = in.readLong();
        width = in.readInt();
        height = in.readInt();
        startOffset = in.readLong();
        endOffset = in.readLong();
        bitrate = in.readInt();
        byteOffset = in.readLong();
        url = in.readString();
        duration = in.readLong();
        sampleCount = in.readInt();
        tileColumns = in.readInt();
        tileRows = in.readInt();
        visible = in.readByte() != 0;
        hidden = in.readByte() != 0;
        active = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout; a new field must go at the same position
        // in the Parcel constructor.
        dest.writeLong(timeUs);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(startOffset);
        dest.writeLong(endOffset);
        dest.writeInt(bitrate);
        dest.writeLong(byteOffset);
        dest.writeString(url);
        dest.writeLong(duration);
        dest.writeInt(sampleCount);
        dest.writeInt(tileColumns);
        dest.writeInt(tileRows);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<ThumbnailDataTrack> CREATOR = new Creator<ThumbnailDataTrack>() {
        @Override
        public ThumbnailDataTrack createFromParcel(Parcel in) {
            return new ThumbnailDataTrack(in);
        }

        @Override
        public ThumbnailDataTrack[] newArray(int size) {
            return new ThumbnailDataTrack[size];
        }
    };

    /**
     * Copies only width, height and bitrate; every other field keeps its default.
     */
    public ThumbnailDataTrack(Format format) {
        this();
        this.setWidth(format.width);
        this.setHeight(format.height);
        this.setBitrate(format.bitrate);
    }

    public void setTimeUs(long timeUs) {
        this.timeUs = timeUs;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTileColumns() {
        return this.tileColumns;
    }

    public void setTileColumns(int tileColumns) {
        this.tileColumns = tileColumns;
    }

    public void setTileRows(int tileRows) {
        this.tileRows = tileRows;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }


    public void setChunkSource(Representation.MultiSegmentRepresentation chunkSource) {
        this.chunkSource = chunkSource;
    }

    public void setByteOffset(long byteOffset) {
        this.byteOffset = byteOffset;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Whether the track was given from outside the manifest. */
    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    public void setFirstSegmentNumber(long firstSegmentNumber) {
        this.firstSegmentNumber = firstSegmentNumber;
    }

    /** The start of the first segment in seconds. */
    public void setFirstSegmentTime(long firstSegmentTime) {
        this.firstSegmentTime = firstSegmentTime;
    }

    public String getUrl() {
        return this.url;
    }

    public long getDuration() {
        return this.duration;
    }
}
