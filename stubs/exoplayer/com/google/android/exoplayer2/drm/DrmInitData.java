// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.DrmInitData, the DRM init data of
// a stream: one SchemeData per DRM scheme. contains(DrmInitData) is an addition of the build the
// player SDK was made with.
package com.google.android.exoplayer2.drm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class DrmInitData implements Parcelable {

    private final SchemeData[] schemeDatas;
    public final String schemeType;
    public final int schemeDataCount;
    private int hashCode;

    public DrmInitData(List<SchemeData> schemeDatas) {
        this(null, schemeDatas.toArray(new SchemeData[0]));
    }

    public DrmInitData(SchemeData... schemeDatas) {
        this(null, schemeDatas);
    }

    public DrmInitData(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        this.schemeDatas = schemeDatas.clone();
        this.schemeDataCount = schemeDatas.length;
    }

    /** The scheme data for the DRM scheme, or null. */
    @Deprecated
    public SchemeData get(UUID uuid) {
        for (SchemeData schemeData : schemeDatas) {
            if (schemeData.matches(uuid)) {
                return schemeData;
            }
        }
        return null;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    /** This build's addition: whether every scheme data of other is also one of these. */
    public boolean contains(DrmInitData other) {
        for (SchemeData data : other.schemeDatas) {
            boolean found = false;
            for (SchemeData mine : schemeDatas) {
                if (mine.equals(data)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            int result = schemeType == null ? 0 : schemeType.hashCode();
            hashCode = 31 * result + Arrays.hashCode(schemeDatas);
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DrmInitData other = (DrmInitData) obj;
        return Util.areEqual(schemeType, other.schemeType) && Arrays.equals(schemeDatas, other.schemeDatas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeType);
        dest.writeTypedArray(schemeDatas, 0);
    }

    public static final Creator<DrmInitData> CREATOR = new Creator<DrmInitData>() {
        @Override
        public DrmInitData createFromParcel(Parcel in) {
            String schemeType = in.readString();
            return new DrmInitData(schemeType, in.createTypedArray(SchemeData.CREATOR));
        }

        @Override
        public DrmInitData[] newArray(int size) {
            return new DrmInitData[size];
        }
    };

    public static final class SchemeData implements Parcelable {

        public final UUID uuid;
        public final String mimeType;
        public final byte[] data;
        public final boolean requiresSecureDecryption;
        private int hashCode;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this(uuid, mimeType, data, false);
        }

        public SchemeData(UUID uuid, String mimeType, byte[] data, boolean requiresSecureDecryption) {
            this.uuid = uuid;
            this.mimeType = mimeType;
            this.data = data;
            this.requiresSecureDecryption = requiresSecureDecryption;
        }

        /** Whether this is for the scheme, or for all schemes (C.UUID_NIL). */
        public boolean matches(UUID schemeUuid) {
            return C.UUID_NIL.equals(uuid) || schemeUuid.equals(uuid);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SchemeData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            SchemeData other = (SchemeData) obj;
            return Util.areEqual(mimeType, other.mimeType) && Util.areEqual(uuid, other.uuid)
                    && Arrays.equals(data, other.data);
        }

        @Override
        public int hashCode() {
            if (hashCode == 0) {
                int result = uuid.hashCode();
                result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
                hashCode = 31 * result + Arrays.hashCode(data);
            }
            return hashCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uuid.getMostSignificantBits());
            dest.writeLong(uuid.getLeastSignificantBits());
            dest.writeString(mimeType);
            dest.writeByteArray(data);
            dest.writeByte((byte) (requiresSecureDecryption ? 1 : 0));
        }

        public static final Creator<SchemeData> CREATOR = new Creator<SchemeData>() {
            @Override
            public SchemeData createFromParcel(Parcel in) {
                return new SchemeData(new UUID(in.readLong(), in.readLong()), in.readString(), in.createByteArray(),
                        in.readByte() != 0);
            }

            @Override
            public SchemeData[] newArray(int size) {
                return new SchemeData[size];
            }
        };
    }
}
