/*
 * Holds a UTC timing element: a scheme URI string, a value string and a force flag, which travel
 * through a parcel in that order. Instances come only from a parcel. The mutable timeoutMs is
 * outside the parcel, toString, equals and hashCode.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Custom UTC timing element configuration.
 *
 */
public final class CustomUtcTimingElement implements Parcelable
{
    public final boolean force;
    public final String schemeIdUri;
    public final String value;
    /** How long the time server is waited for. */
    public long timeoutMs = 5000;

    /**
     * timeoutMs is not read here, so a restored instance always has its initializer value of 5000.
     */
    protected CustomUtcTimingElement(Parcel in)
    {
        super();

        this.schemeIdUri = in.readString();
        this.value = in.readString();
        this.force = in.readByte() != 0;
    }

    @Override
    public String toString()
    {
        // Strings are concatenated directly, so a null URI or value prints as "null"; timeoutMs is
        // not shown.
        return this.schemeIdUri + ", " + this.value + ", force=" + force;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.schemeIdUri);
        dest.writeString(this.value);
        dest.writeByte(this.force ? (byte) 1 : (byte) 0);
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + (this.schemeIdUri != null ? this.schemeIdUri.hashCode() : 0);
        result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(force).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomUtcTimingElement that = (CustomUtcTimingElement) o;

        // Util.areEqual treats two nulls as equal, matching hashCode's 0 for a null string; two
        // instances that differ only in timeoutMs are equal.
        return !(!com.google.android.exoplayer2.util.Util.areEqual((Object)this.schemeIdUri, (Object)that.schemeIdUri) ||
                !com.google.android.exoplayer2.util.Util.areEqual((Object)this.value, (Object)that.value) ||
                this.force != that.force
        );
    }

    public static final Parcelable.Creator<CustomUtcTimingElement> CREATOR = new Parcelable.Creator<CustomUtcTimingElement>()
    {
        @Override
        public CustomUtcTimingElement createFromParcel(Parcel source)
        {
            return new CustomUtcTimingElement(source);
        }

        @Override
        public CustomUtcTimingElement[] newArray(int size)
        {
            return new CustomUtcTimingElement[size];
        }
    };
}
