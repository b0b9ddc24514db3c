/*
 * A key and value pair carried as ExoPlayer metadata and parcelled as two strings.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A metadata entry for subtitle tracks.
 */
class TextTrackMetadata implements Metadata.Entry {

    /**
     * Both fields may be null, since Parcel writes and reads null strings.
     */
    public final String key;
    public final String value;

    /**
     * Rebuilds entries through the Parcel constructor.
     */
    public static final Parcelable.Creator<TextTrackMetadata> CREATOR = new Parcelable.Creator<TextTrackMetadata>() {
        @Override
        public TextTrackMetadata createFromParcel(Parcel in) {
            return new TextTrackMetadata(in);
        }

        @Override
        public TextTrackMetadata[] newArray(int size) {
            return new TextTrackMetadata[size];
        }
    };

    TextTrackMetadata(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads the key, then the value, in the same order writeToParcel writes them; changing one
     * order requires changing the other.
     */
    TextTrackMetadata(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
