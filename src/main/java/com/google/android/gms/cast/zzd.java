/*
 * Rebuilds an ApplicationMetadata from a Parcel by reading seven tagged fields, ids 2 to 8, up to
 * the end offset from a_2.b and passing them to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.a_2;

import java.util.ArrayList;

public final class zzd implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new ApplicationMetadata[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.b(parcel);
        String stringField2 = null;
        String stringField3 = null;
        // The image list and string list stay null when their ids are absent, rather than becoming
        // empty lists; the same holds for the Uri and every string.
        ArrayList webImages = null;
        ArrayList<String> stringList = null;
        String stringField6 = null;
        Uri uri = null;
        String stringField8 = null;

        while(parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch(a_2.a(header)) {
                case 2:
                    stringField2 = a_2.p(parcel, header);
                    break;
                case 3:
                    stringField3 = a_2.p(parcel, header);
                    break;
                case 4:
                    // Id 4 goes to a_2.c with WebImage.CREATOR to fill the raw image list, while
                    // id 5 uses a_2.B for the String list.
                    webImages = a_2.c(parcel, header, WebImage.CREATOR);
                    break;
                case 5:
                    stringList = a_2.B(parcel, header);
                    break;
                case 6:
                    stringField6 = a_2.p(parcel, header);
                    break;
                case 7:
                    // Id 7 uses the a_2.a overload that takes Uri.CREATOR, which differs from the
                    // one-argument a_2.a that reads headers.
                    uri = a_2.a(parcel, header, Uri.CREATOR);
                    break;
                case 8:
                    stringField8 = a_2.p(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
            }
        }

        a_2.E(parcel, end);
        return new ApplicationMetadata(stringField2, stringField3, webImages, stringList, stringField6, uri, stringField8);
    }
}
