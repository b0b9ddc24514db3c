/*
 * Rebuilds a TextTrackStyle from a Parcel: it scans tagged fields up to the end offset from a_2.b,
 * stores ids 2 to 13 in typed locals and passes them to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

public final class zzbz implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new TextTrackStyle[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.b(parcel);
        // Every local starts at 0, 0.0F or null, which is what the constructor receives for any id
        // the parcel lacks; a parcel holding only id 2 gives one float and eleven defaults.
        float floatField2 = 0.0F;
        int intField3 = 0;
        int intField4 = 0;
        int intField5 = 0;
        int intField6 = 0;
        int intField7 = 0;
        int intField8 = 0;
        int intField9 = 0;
        String stringField10 = null;
        int intField11 = 0;
        int intField12 = 0;
        String stringField13 = null;

        // The loop reads headers until dataPosition reaches end; order in the parcel does not
        // matter, and a repeated id overwrites the earlier value.
        while(parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch(a_2.a(header)) {
                // Id 2 is read with a_2.k into the float, ids 10 and 13 with a_2.p into strings,
                // and the remaining ids with a_2.f into ints.
                case 2:
                    floatField2 = a_2.k(parcel, header);
                    break;
                case 3:
                    intField3 = a_2.f(parcel, header);
                    break;
                case 4:
                    intField4 = a_2.f(parcel, header);
                    break;
                case 5:
                    intField5 = a_2.f(parcel, header);
                    break;
                case 6:
                    intField6 = a_2.f(parcel, header);
                    break;
                case 7:
                    intField7 = a_2.f(parcel, header);
                    break;
                case 8:
                    intField8 = a_2.f(parcel, header);
                    break;
                case 9:
                    intField9 = a_2.f(parcel, header);
                    break;
                case 10:
                    stringField10 = a_2.p(parcel, header);
                    break;
                case 11:
                    intField11 = a_2.f(parcel, header);
                    break;
                case 12:
                    intField12 = a_2.f(parcel, header);
                    break;
                case 13:
                    stringField13 = a_2.p(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
            }
        }

        a_2.E(parcel, end);
        return new TextTrackStyle(floatField2, intField3, intField4, intField5, intField6, intField7, intField8, intField9, stringField10, intField11, intField12, stringField13);
    }
}
