/*
 * Announces on EventBus, with type code 35, whether there is a connection and the state of an
 * onWifi flag. The two flags drive equality, hashing and parceling. writeToParcel and Creator keep
 * the same order: connected first, then onWifi.
 */
package com.zenletor.logic.event;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class InternetConnectivityEvent extends EventBus.BaseEvent implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Creator();

    private final boolean connected;
    private final boolean onWifi;

    public final boolean isConnected() {
        return this.connected;
    }

    public InternetConnectivityEvent(boolean connected, boolean onWifi) {
        super(35, null, 2, null);
        this.connected = connected;
        this.onWifi = onWifi;
    }

    public final void publish() {
        EventBus.instance.post(this);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InternetConnectivityEvent) {
                InternetConnectivityEvent event = (InternetConnectivityEvent) obj;
                if (this.connected == event.connected && this.onWifi == event.onWifi) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Gives a distinct value for each of the four cases: both flags true is 1*31+1 = 32,
        // connected only is 31, onWifi only is 1, and neither is 0.
        return (this.connected ? 1 : 0) * 31 + (this.onWifi ? 1 : 0);
    }

    public String toString() {
        return "InternetConnectivityEvent(connected=" + this.connected + ", onWifi=" + this.onWifi + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Each boolean is written with writeInt as 1 or 0.
        parcel.writeInt(this.connected ? 1 : 0);
        parcel.writeInt(this.onWifi ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Any nonzero int reads as true. The reads run left to right, so the first int becomes
            // connected and the second becomes onWifi.
            return new InternetConnectivityEvent(parcel.readInt() != 0, parcel.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            return new InternetConnectivityEvent[size];
        }
    }
}
