package com.branovex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the player reports about the content it plays: whether it streams and the asset id.
 * Passed to the player in the intent extra INTENT_ANALYTICS_DATA.
 */
public class AnalyticsMetaData implements Parcelable {

    public final boolean streaming;
    public final String assetId;

    public AnalyticsMetaData(boolean streaming, String assetId) {
        this.streaming = streaming;
        this.assetId = assetId;
    }

    protected AnalyticsMetaData(Parcel in) {
        streaming = in.readByte() != 0;
        assetId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (streaming ? 1 : 0));
        dest.writeString(assetId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnalyticsMetaData> CREATOR = new Creator<AnalyticsMetaData>() {
        @Override
        public AnalyticsMetaData createFromParcel(Parcel in) {
            return new AnalyticsMetaData(in);
        }

        @Override
        public AnalyticsMetaData[] newArray(int size) {
            return new AnalyticsMetaData[size];
        }
    };
}
