/*
 * Rebuilds an AdBreakStatus from a Parcel by reading tagged fields up to the end offset from
 * a_2.b: ids 2, 3 and 6 are read with a_2.h into longs, and ids 4 and 5 with a_2.p into strings.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

public final class zzc implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new AdBreakStatus[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.b(parcel);
        // Missing ids leave 0L or null, so a parcel carrying only ids 2 and 4 builds the object
        // with zero for both other longs and null for id 5.
        long longField2 = 0L;
        long longField3 = 0L;
        String stringField4 = null;
        String stringField5 = null;
        long longField6 = 0L;

        while(parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch(a_2.a(header)) {
                case 2:
                    longField2 = a_2.h(parcel, header);
                    break;
                case 3:
                    longField3 = a_2.h(parcel, header);
                    break;
                case 4:
                    stringField4 = a_2.p(parcel, header);
                    break;
                case 5:
                    stringField5 = a_2.p(parcel, header);
                    break;
                case 6:
                    longField6 = a_2.h(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
            }
        }

        a_2.E(parcel, end);
        return new AdBreakStatus(longField2, longField3, stringField4, stringField5, longField6);
    }
}
