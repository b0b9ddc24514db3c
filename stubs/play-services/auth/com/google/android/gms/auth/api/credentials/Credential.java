// Stand-in for Google Play services Auth (com.google.android.gms:play-services-auth):
// a credential the picker returns in its result Intent (extra EXTRA_KEY); for a phone-number
// hint the id is the number. Only the picker, i.e. a test standing in for it, makes one.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id;

    Credential(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel source) {
            return new Credential(source.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    public static class Builder {
        private final String id;

        public Builder(String id) {
            if (id == null || id.isEmpty()) {
                throw new IllegalArgumentException("credential identifier cannot be null or empty");
            }
            this.id = id;
        }

        public Credential build() {
            return new Credential(id);
        }
    }
}
