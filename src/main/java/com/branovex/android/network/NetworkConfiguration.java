package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

/**
 * Timeouts and retry settings, kept separately for manifest requests and for segment requests;
 * instances are immutable and parcelable.
 */
public class NetworkConfiguration implements Parcelable {
    final public int manifestReadTimeoutMs;
    final public int segmentsReadTimeoutMs;
    final public int segmentsConnectionTimeoutMs;
    final public int manifestConnectionTimeoutMs;

    final public RetryConfiguration manifestRetryConfiguration;
    final public RetryConfiguration segmentsRetryConfiguration;

    /**
     * In milliseconds. If the connection remains open and the client hasn't fully read the response, the connection will be drained
     * by reading all remaining data. The closed connection may then be reusable by other requests. If the remaining data can not be
     * drained in this amount of time, the connection will be closed and will not be reused for other requests.
     * <p>
     * Set this value to zero to disable receiving the remaining data for a closed connection.
     */
    final public int drainConnectionTimeoutMs;

    /**
     * Read when the no-argument constructor runs, so a change affects only configurations created
     * afterwards.
     */
    public static int defaultDrainConnectionTimeoutMs = 100;

    /**
     * Creates a new network configuration with default values
     */
    public NetworkConfiguration() {
        // All four timeouts default to 8000 ms, that is 8 seconds.
        manifestReadTimeoutMs = 8000;
        segmentsReadTimeoutMs = 8000;
        segmentsConnectionTimeoutMs = 8000;
        manifestConnectionTimeoutMs = 8000;
        manifestRetryConfiguration = RetryConfiguration.DEFAULT;
        segmentsRetryConfiguration = RetryConfiguration.DEFAULT;
        drainConnectionTimeoutMs = defaultDrainConnectionTimeoutMs;
    }

    /**
     * Type 0 returns the manifest value; any other type, including 2, returns the segment value.
     */
    public int getReadTimeoutMs(int httpDataSourceType) {
        // type 0 selects the manifest timeouts, any other type the segment timeouts
        if (httpDataSourceType == 0) {
            return manifestReadTimeoutMs;
        } else {
            return segmentsReadTimeoutMs;
        }
    }

    public int getConnectionTimeoutMs(int httpDataSourceType) {
        // type 0 selects the manifest timeouts, any other type the segment timeouts
        if (httpDataSourceType == 0) {
            return manifestConnectionTimeoutMs;
        } else {
            return segmentsConnectionTimeoutMs;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in exactly this order, so both must be
        // changed together.
        dest.writeInt(segmentsConnectionTimeoutMs);
        dest.writeInt(segmentsReadTimeoutMs);
        dest.writeInt(manifestConnectionTimeoutMs);
        dest.writeInt(manifestReadTimeoutMs);
        dest.writeParcelable(segmentsRetryConfiguration, 0);
        dest.writeParcelable(manifestRetryConfiguration, 0);
        dest.writeInt(drainConnectionTimeoutMs);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Integer.valueOf(segmentsConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(segmentsReadTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(manifestConnectionTimeoutMs).hashCode();
        result = 31 * result + Integer.valueOf(manifestReadTimeoutMs).hashCode();
        result = 31 * result + (segmentsRetryConfiguration != null ? segmentsRetryConfiguration.hashCode() : 0);
        result = 31 * result + (manifestRetryConfiguration != null ? manifestRetryConfiguration.hashCode() : 0);
        result = 31 * result + Integer.valueOf(drainConnectionTimeoutMs).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkConfiguration that = (NetworkConfiguration) o;

        return segmentsConnectionTimeoutMs == that.segmentsConnectionTimeoutMs &&
                segmentsReadTimeoutMs == that.segmentsReadTimeoutMs &&
                manifestConnectionTimeoutMs == that.manifestConnectionTimeoutMs &&
                manifestReadTimeoutMs == that.manifestReadTimeoutMs &&
                Util.areEqual(segmentsRetryConfiguration, that.segmentsRetryConfiguration) &&
                Util.areEqual(manifestRetryConfiguration, that.manifestRetryConfiguration) &&
                drainConnectionTimeoutMs == that.drainConnectionTimeoutMs;

    }

    @Override
    public String toString() {
        return "NetworkConfiguration{" +
                "manifestConnectionTimeoutMs=" + manifestConnectionTimeoutMs +
                ", segmentsConnectionTimeoutMs=" + segmentsConnectionTimeoutMs +
                ", manifestReadTimeoutMs=" + manifestReadTimeoutMs +
                ", segmentsReadTimeoutMs=" + segmentsReadTimeoutMs +
                ", drainConnectionTimeoutMs=" + drainConnectionTimeoutMs +
                ", manifestRetryConfiguration=" + manifestRetryConfiguration +
                ", segmentsRetryConfiguration=" + segmentsRetryConfiguration +
                "}";
    }

    protected NetworkConfiguration(Parcel in) {
        segmentsConnectionTimeoutMs = in.readInt();
        segmentsReadTimeoutMs = in.readInt();
        manifestConnectionTimeoutMs = in.readInt();
        manifestReadTimeoutMs = in.readInt();
        segmentsRetryConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
        manifestRetryConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
        drainConnectionTimeoutMs = in.readInt();
    }

    public static final Parcelable.Creator<NetworkConfiguration> CREATOR = new Parcelable.Creator<NetworkConfiguration>() {
        public NetworkConfiguration createFromParcel(Parcel in) {
            return new NetworkConfiguration(in);
        }

        public NetworkConfiguration[] newArray(int size) {
            return new NetworkConfiguration[size];
        }
    };
}
