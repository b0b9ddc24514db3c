/*
 * Holds one immutable live catch-up setting: a strategy type from CatchupType, a lower and an
 * upper time threshold in milliseconds, and a speed coefficient. The constructor is private, so
 * instances come only from the Builder or from a parcel. writeToParcel and the Parcel constructor
 * must keep the same field order: type, lower, upper, coefficient. equals and hashCode cover all
 * four fields, so instances with equal values can be swapped freely.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public final class CatchupConfiguration implements Parcelable {
    /**
     * Built once when the class loads, with type NONE and every number zero; LiveConfiguration
     * uses it as its default catch-up setting. Its hash is 0, since ordinal 0, 0L and 0.0f each
     * hash to 0.
     */
    public static CatchupConfiguration DEFAULT = new Builder().build();

    /**
     * The order of these constants is part of the parcel format: the ordinal is written, so
     * reordering or inserting constants changes how stored parcels are read back.
     */
    public enum CatchupType {
        NONE,
        SPEED,
        SEEK
    }

    public final CatchupType type;
    public final long lowerTimeThresholdMs;
    public final long upperTimeThresholdMs;
    public final float speedCoefficient;

    private CatchupConfiguration(CatchupType type, long lowerTimeThresholdMs, long upperTimeThresholdMs,
                                 float speedCoefficient) {
        this.type = type;
        this.lowerTimeThresholdMs = lowerTimeThresholdMs;
        this.upperTimeThresholdMs = upperTimeThresholdMs;
        this.speedCoefficient = speedCoefficient;
    }

    protected CatchupConfiguration(Parcel in)
    {
        // Indexes values() with the ordinal written by writeToParcel; any int outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        this.type = CatchupType.values()[in.readInt()];
        this.lowerTimeThresholdMs = in.readLong();
        this.upperTimeThresholdMs = in.readLong();
        this.speedCoefficient = in.readFloat();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CatchupConfiguration");
        sb.append(" type=").append(this.type);
        sb.append(", lowerTimeThresholdMs=").append(this.lowerTimeThresholdMs);
        sb.append(", upperTimeThresholdMs=").append(this.upperTimeThresholdMs);
        sb.append(", speedCoefficient=").append(this.speedCoefficient);
        return sb.toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.type.ordinal());
        dest.writeLong(this.lowerTimeThresholdMs);
        dest.writeLong(this.upperTimeThresholdMs);
        dest.writeFloat(this.speedCoefficient);
    }

    @Override
    public int hashCode()
    {
        // Folds in the type ordinal and each threshold.
        int result = 0;
        result = 31 * result + Integer.valueOf(this.type.ordinal()).hashCode();
        result = 31 * result + Long.valueOf(this.lowerTimeThresholdMs).hashCode();
        result = 31 * result + Long.valueOf(this.upperTimeThresholdMs).hashCode();
        result = 31 * result + Float.valueOf(this.speedCoefficient).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatchupConfiguration that = (CatchupConfiguration) o;

        // Enum constants are singletons, so comparing type with != is enough.
        return !(this.type != that.type ||
                this.lowerTimeThresholdMs!= that.lowerTimeThresholdMs ||
                this.upperTimeThresholdMs != that.upperTimeThresholdMs ||
                this.speedCoefficient != that.speedCoefficient
        );
    }

    public static final Parcelable.Creator<CatchupConfiguration> CREATOR = new Parcelable.Creator<CatchupConfiguration>()
    {
        @Override
        public CatchupConfiguration createFromParcel(Parcel source)
        {
            return new CatchupConfiguration(source);
        }

        @Override
        public CatchupConfiguration[] newArray(int size)
        {
            return new CatchupConfiguration[size];
        }
    };

    public static class Builder
    {
        /**
         * Only type has an explicit default; the thresholds and coefficient start at zero, and
         * build passes all four through unchanged.
         */
        private CatchupType type = CatchupType.NONE;
        private long lowerTimeThresholdMs;
        private long upperTimeThresholdMs;
        private float speedCoefficient;

        public CatchupConfiguration build()
        {
            return new CatchupConfiguration(
                this.type,
                this.lowerTimeThresholdMs,
                this.upperTimeThresholdMs,
                this.speedCoefficient);
        }
    }
}
