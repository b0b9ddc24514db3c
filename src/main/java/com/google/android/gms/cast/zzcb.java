/*
 * Rebuilds a VideoInfo from a Parcel: three int fields with ids 2, 3 and 4 are read with a_2.f
 * until the end offset from a_2.b, then passed to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

public final class zzcb implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new VideoInfo[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.b(parcel);
        // Absent ids leave 0, so a parcel with only id 3 yields VideoInfo(0, value, 0).
        int intField2 = 0;
        int intField3 = 0;
        int intField4 = 0;

        while(parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch(a_2.a(header)) {
                case 2:
                    intField2 = a_2.f(parcel, header);
                    break;
                case 3:
                    intField3 = a_2.f(parcel, header);
                    break;
                case 4:
                    intField4 = a_2.f(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
            }
        }

        a_2.E(parcel, end);
        return new VideoInfo(intField2, intField3, intField4);
    }
}
