/*
 * Rebuilds a zzbx from a Parcel by reading tagged fields up to the end offset from a_2.b and
 * mapping ids 2 to 5 onto the four constructor arguments.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

public final class zzby implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new zzbx[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.b(parcel);
        // Absent fields keep these defaults, so a parcel without id 3 yields 0 and one without id
        // 2 yields null.
        int intField3 = 0;
        String stringField2 = null;
        String stringField5 = null;
        int intField4 = 0;

        // Fields may arrive in any order; each header's id picks the slot, and an id seen twice
        // keeps its last value.
        while(parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch(a_2.a(header)) {
                case 2:
                    stringField2 = a_2.p(parcel, header);
                    break;
                case 3:
                    intField3 = a_2.f(parcel, header);
                    break;
                case 4:
                    intField4 = a_2.f(parcel, header);
                    break;
                case 5:
                    stringField5 = a_2.p(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
            }
        }

        a_2.E(parcel, end);
        return new zzbx(stringField2, intField3, intField4, stringField5);
    }
}
