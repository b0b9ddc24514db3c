/*
 * Holds the parameters of a retry schedule as an immutable, parcelable value and converts them
 * into a RetryPolicy. The three presets share a 1000 ms initial delay, a 2.0 multiplier, a 0.5
 * jitter factor and a 5000 ms cap. They differ only in the retry count: 1, 3 and 6.
 */
package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.upstream.RetryPolicy;

public class RetryConfiguration implements Parcelable {
    final public int maxRetries;
    final public long initialDelayMs;
    final public float backoffMultiplier;
    final public float jitterFactor;
    final public long maxDelayMs;

    public static final RetryConfiguration MINIMAL = new RetryConfiguration(1, 1000, 2.0f, 0.5f, 5000);
    public static final RetryConfiguration DEFAULT = new RetryConfiguration(3, 1000, 2.0f, 0.5f, 5000);
    public static final RetryConfiguration AGGRESSIVE = new RetryConfiguration(6, 1000, 2.0f, 0.5f, 5000);

    public RetryConfiguration(int maxRetries, long initialDelayMs, float backoffMultiplier, float jitterFactor, long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.initialDelayMs = initialDelayMs;
        this.backoffMultiplier = backoffMultiplier;
        this.jitterFactor = jitterFactor;
        this.maxDelayMs = maxDelayMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, otherwise
        // values land in the wrong fields.
        dest.writeInt(maxRetries);
        dest.writeLong(initialDelayMs);
        dest.writeFloat(backoffMultiplier);
        dest.writeFloat(jitterFactor);
        dest.writeLong(maxDelayMs);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Mixes the five fields in a fixed order with the multiply-by-31 scheme.
        result = 31 * result + Integer.valueOf(maxRetries).hashCode();
        result = 31 * result + Long.valueOf(initialDelayMs).hashCode();
        result = 31 * result + Float.valueOf(backoffMultiplier).hashCode();
        result = 31 * result + Float.valueOf(jitterFactor).hashCode();
        result = 31 * result + Long.valueOf(maxDelayMs).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetryConfiguration that = (RetryConfiguration) o;

        // Floats are compared with ==, so values must match exactly.
        return maxRetries == that.maxRetries &&
                initialDelayMs == that.initialDelayMs &&
                backoffMultiplier == that.backoffMultiplier &&
                jitterFactor == that.jitterFactor &&
                maxDelayMs == that.maxDelayMs;

    }

    public RetryPolicy toRetryPolicy() {
        // Passes the five values to RetryPolicy in declaration order.
        return new RetryPolicy(maxRetries, initialDelayMs, backoffMultiplier, jitterFactor, maxDelayMs);
    }

    protected RetryConfiguration(Parcel in) {
        maxRetries = in.readInt();
        initialDelayMs = in.readLong();
        backoffMultiplier = in.readFloat();
        jitterFactor = in.readFloat();
        maxDelayMs = in.readLong();
    }

    public static final Parcelable.Creator<RetryConfiguration> CREATOR = new Parcelable.Creator<RetryConfiguration>() {
        public RetryConfiguration createFromParcel(Parcel in) {
            return new RetryConfiguration(in);
        }

        // Required by the Parcelable contract for building arrays of this type.
        public RetryConfiguration[] newArray(int size) {
            return new RetryConfiguration[size];
        }
    };
}
