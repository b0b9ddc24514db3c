/*
 * Rebuilds a VastAdsRequest from a Parcel holding up to two string fields, ids 2 and 3, read with
 * a_2.p until the end offset from a_2.b.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

public final class zzca implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new VastAdsRequest[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.b(parcel);
        // Either string stays null when its id is absent, and that null is passed on to the
        // constructor.
        String stringField2 = null;
        String stringField3 = null;

        while(parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch(a_2.a(header)) {
                case 2:
                    stringField2 = a_2.p(parcel, header);
                    break;
                case 3:
                    stringField3 = a_2.p(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
            }
        }

        a_2.E(parcel, end);
        return new VastAdsRequest(stringField2, stringField3);
    }
}
