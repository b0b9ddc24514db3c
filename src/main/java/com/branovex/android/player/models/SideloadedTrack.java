/*
 * Describes an immutable subtitle or thumbnail track that is given by URL, and passes it between
 * Android components as a Parcelable. The two builders share the url and language setters through
 * TrackBuilder. Each builder fixes the track type itself and hands all values to the public
 * constructor, which rejects a null type or url.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

public class SideloadedTrack implements Parcelable {
    public final TrackType type;
    public final String url;
    public final String language;
    public final long startTime;
    public final long duration;
    public final long byteLength;
    public final String label;
    public final String title;
    public final String mimeType;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    protected SideloadedTrack(Parcel in) {
        type = (TrackType) in.readSerializable();
        url = in.readString();
        language = in.readString();
        startTime = in.readLong();
        duration = in.readLong();
        byteLength = in.readLong();
        label = in.readString();
        title = in.readString();
        mimeType = in.readString();
    }

    /**
     * Only type and url are checked; the other strings may be null, and the numbers may be -1 or
     * any other value.
     */
    public SideloadedTrack(TrackType type, String url, String language, long startTime, long duration,
                              long byteLength, String label, String title, String mimeType) {
        if(type == null) {
            throw new IllegalArgumentException("Track type can't be null");
        }
        if (url == null) {
            throw new IllegalArgumentException("Url can't be null");
        }
        this.type = type;
        this.url = url;
        this.language = language;
        this.startTime = startTime;
        this.duration = duration;
        this.byteLength = byteLength;
        this.label = label;
        this.title = title;
        this.mimeType = mimeType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum goes in as a Serializable, which Java serializes by constant name.
        dest.writeSerializable(type);
        dest.writeString(url);
        dest.writeString(language);
        dest.writeLong(startTime);
        dest.writeLong(duration);
        dest.writeLong(byteLength);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<SideloadedTrack> CREATOR = new Creator<SideloadedTrack>() {
        @Override
        public SideloadedTrack createFromParcel(Parcel in) {
            return new SideloadedTrack(in);
        }

        @Override
        public SideloadedTrack[] newArray(int size) {
            return new SideloadedTrack[size];
        }
    };

    /**
     * Hashes the type by ordinal, so reordering the TrackType constants changes hash values. type
     * is non-null for any instance made by the public constructor.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Integer.valueOf(type.ordinal()).hashCode();
        result = 31 * result + (url != null ? url.hashCode(): 0);
        result = 31 * result + (language != null ? language.hashCode(): 0);
        result = 31 * result + Long.valueOf(startTime).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        result = 31 * result + Long.valueOf(byteLength).hashCode();
        result = 31 * result + (label != null ? label.hashCode(): 0);
        result = 31 * result + (title != null ? title.hashCode(): 0);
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

        SideloadedTrack that = (SideloadedTrack) o;
        // Enum constants are singletons, so == suffices for type; the strings compare null-safely
        // through Util.areEqual.
        return type == that.type && Util.areEqual((Object) url,  that.url)
                && Util.areEqual((Object) language, that.language)
                && startTime == that.startTime
                && duration == that.duration
                && byteLength == that.byteLength
                && Util.areEqual((Object) label, that.label)
                && Util.areEqual((Object) title, that.title)
                && Util.areEqual((Object) mimeType, that.mimeType);
    }

    /**
     * Sets start time, duration, url and language. Label, title and mime type are always null, and
     * byte length keeps its default of 0 because this builder has no setter for it.
     */
    public static final class ThumbnailTrackBuilder extends TrackBuilder<ThumbnailTrackBuilder> {
        private long duration;
        private long byteLength;
        private long startTime;

        public ThumbnailTrackBuilder() { }

        public ThumbnailTrackBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public ThumbnailTrackBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        @Override
        protected SideloadedTrack buildTrack() {
            return new SideloadedTrack(TrackType.THUMBNAIL, this.url, this.language, this.startTime, this.duration, this.byteLength, null,null, null);
        }
    }

    /**
     * Builds a SUBTITLE track with start time, duration and byte length fixed at -1.
     */
    public static final class SubtitleTrackBuilder extends TrackBuilder<SubtitleTrackBuilder> {
        private String label;
        private String title;
        private String mimeType;

        public SubtitleTrackBuilder() {}

        public SubtitleTrackBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public SubtitleTrackBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SubtitleTrackBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        @Override
        protected SideloadedTrack buildTrack() {
            return new SideloadedTrack(TrackType.SUBTITLE, this.url, this.language, -1, -1, -1, this.label, this.title, this.mimeType);
        }
    }

    /**
     * Self-typed so that setters return the concrete builder and calls chain without casts, e.g.
     * new SubtitleTrackBuilder().setLanguage("en").setLabel(...). The private constructor means
     * only classes nested in SideloadedTrack can extend it.
     */
    public abstract static class TrackBuilder<T extends TrackBuilder> {
        protected String url;
        protected String language;

        private TrackBuilder() { }

        public T setUrl(String url) {
            this.url = url;
            if (this instanceof SubtitleTrackBuilder || this instanceof ThumbnailTrackBuilder) {
                return (T)this;
            }
            return null;
        }

        public T setLanguage(String language) {
            this.language = language;
            return (T) this;
        }

        /**
         * Delegates to the subclass; if setUrl was never called, the constructor throws
         * IllegalArgumentException at this point.
         */
        public SideloadedTrack build() {
            return buildTrack();
        }

        protected abstract SideloadedTrack buildTrack();
    }

    public enum TrackType {
        SUBTITLE,
        THUMBNAIL;
    }
}
