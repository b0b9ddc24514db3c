/*
 * Signals on EventBus, with type code 39, that a user setting changed, and carries no fields of
 * its own. Its Parcel form is a single marker int, which Creator checks before rebuilding an
 * event.
 */
package com.zenletor.logic.event;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class UserSettingChangeEvent extends EventBus.BaseEvent implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Creator();

    public UserSettingChangeEvent() {
        super(39, null, 2, null);
    }

    public final void publish() {
        EventBus.instance.post(this);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Always writes 1, so createFromParcel returns a new event for parcels written here and
        // returns null if it reads 0.
        parcel.writeInt(1);
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            return parcel.readInt() != 0 ? new UserSettingChangeEvent() : null;
        }

        public final Object[] newArray(int size) {
            return new UserSettingChangeEvent[size];
        }
    }
}
