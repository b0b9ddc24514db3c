/*
 * Pairs a codec name with a MIME type and carries them through a parcel, name first. Instances
 * come only from a parcel, and equality and hashing cover both strings, with null allowed for
 * either.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information about a MediaCodec.
 *
 */
public class MediaCodecInfo implements Parcelable
{
    public final String codecName;
    public final String mimeType;

    protected MediaCodecInfo(Parcel in)
    {
        // Must read in the same order writeToParcel writes: name, then MIME type.
        this.codecName = in.readString();
        this.mimeType = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.codecName);
        dest.writeString(this.mimeType);
    }

    @Override
    public int hashCode() {
        // Each null string contributes 0.
        int result = 0;
        result = 31 * result + (this.codecName != null ? this.codecName.hashCode() : 0x0);
        result = 31 * result + (this.mimeType != null ? this.mimeType.hashCode() : 0x0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaCodecInfo that = (MediaCodecInfo) o;

        // Two null strings count as equal here, in line with hashCode giving a null string 0, so
        // equal objects share a hash.
        return !(!com.google.android.exoplayer2.util.Util.areEqual((Object)this.codecName, (Object)that.codecName) ||
                !com.google.android.exoplayer2.util.Util.areEqual((Object)this.mimeType, (Object)that.mimeType));
    }

    public static final Parcelable.Creator<MediaCodecInfo> CREATOR = new Parcelable.Creator<MediaCodecInfo>()
    {
        @Override
        public MediaCodecInfo createFromParcel(Parcel in)
        {
            return new MediaCodecInfo(in);
        }

        @Override
        public MediaCodecInfo[] newArray(int size)
        {
            return new MediaCodecInfo[size];
        }
    };
}
