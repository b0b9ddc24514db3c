/*
 * Holds the settings for one DRM licence server and moves them between Android components as a
 * Parcelable. The public constructor normalises the primary and fallback schemes through DrmHelper
 * and replaces a null extras bundle with an empty one. The Parcel constructor restores the stored
 * values exactly as they were written. writeToParcel and the Parcel constructor must keep the same
 * field order. equals and hashCode compare the same values, except extras, which only equals
 * checks.
 */
package com.branovex.android.drm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.util.BundleUtils;
import com.google.android.exoplayer2.util.Util;

/**
 * Object configuring the DRM license server.
 */
public class DrmConfiguration implements Parcelable {


    public final String url;
    public final boolean persistent;
    public final DrmType drmType;
    public final DrmType fallbackDrmType;
    public final String customData;
    public final Bundle extras;

    public final boolean secureRequests;

    /** The id the offline licence is kept under in the key store; null for streaming only. */
    public String offlineId;
    /**
     * Not set by either constructor. It is assigned after construction and still travels through
     * the parcel, equals and hashCode.
     */
    public boolean playClearSamplesWithoutKeys;
    /** Whether the key rotation shares one DRM session across periods. */
    public boolean keyRotation;

    public DrmConfiguration(String url, boolean persistent, DrmType drmType,
                            DrmType fallbackDrmType, String customData, Bundle extras,
                            boolean secureRequests) {
        this.url = url;
        this.persistent = persistent;
        // Resolve the primary drm scheme
        this.drmType = DrmHelper.resolveScheme(drmType);
        // The fallback is chosen against the already resolved primary, so this assignment must
        // come after drmType is set.
        this.fallbackDrmType = DrmHelper.selectScheme(this.drmType, fallbackDrmType);
        this.customData = customData;
        // A null extras becomes an empty Bundle, so writeToParcel and the bundle comparison in
        // equals always see a non-null bundle from this constructor.
        this.extras = extras != null ? extras : new Bundle();
        this.secureRequests = secureRequests;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is misread.
     */
    protected DrmConfiguration(Parcel in) {
        url = in.readString();
        persistent = in.readByte() != 0;
        // Schemes travel as ordinals, so the writing and reading side must share the same DrmType
        // constant order. An out-of-range int throws ArrayIndexOutOfBoundsException.
        drmType = DrmType.values()[in.readInt()];
        fallbackDrmType = DrmType.values()[in.readInt()];
        customData = in.readString();
        extras = in.readBundle(getClass().getClassLoader());
        // Unlike the byte-sized flags around it, secureRequests is stored as an int, so it must be
        // read with readInt.
        secureRequests = in.readInt() == 1;
        offlineId = in.readString();
        playClearSamplesWithoutKeys = in.readByte() != 0;
        keyRotation = in.readByte() != 0;
    }



    /**
     * Falls back to SOFTWARE when DrmHelper returns no level for the scheme, so callers never
     * receive null.
     */
    public SecurityLevel getSecurityLevel() {
        final SecurityLevel securityLevel = DrmHelper.getSecurityLevel(drmType);
        if (securityLevel == null) {
            return SecurityLevel.SOFTWARE; // return as software by default
        } else {
            return securityLevel;
        }
    }

    @Override
    public String toString() {
        return "DrmConfiguration {" +
                "drm=" + drmType +
                ", url='" + url + '\'' +
                '}';
    }

    public static final Creator<DrmConfiguration> CREATOR = new Creator<DrmConfiguration>() {
        @Override
        public DrmConfiguration createFromParcel(Parcel in) {
            return new DrmConfiguration(in);
        }

        @Override
        public DrmConfiguration[] newArray(int size) {
            return new DrmConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeByte((byte) (persistent ? 1 : 0));
        parcel.writeInt(drmType.ordinal());
        parcel.writeInt(fallbackDrmType.ordinal());
        parcel.writeString(customData);
        parcel.writeBundle(extras);
        parcel.writeInt(secureRequests ? 1 : 0);
        parcel.writeString(offlineId);
        parcel.writeByte((byte) (playClearSamplesWithoutKeys ? 1 : 0));
        parcel.writeByte((byte) (keyRotation ? 1 : 0));
    }

    /**
     * Combines fields with the multiply-by-31 scheme, starting from 0. Leaving extras out still
     * keeps equal objects hashing alike.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(persistent).hashCode();
        result = 31 * result + Integer.valueOf(drmType.ordinal()).hashCode();
        result = 31 * result + Integer.valueOf(fallbackDrmType.ordinal()).hashCode();
        result = 31 * result + (customData != null ? customData.hashCode() : 0);
        result = 31 * result + (offlineId != null ? offlineId.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(secureRequests).hashCode();
        result = 31 * result + Boolean.valueOf(playClearSamplesWithoutKeys).hashCode();
        result = 31 * result + Boolean.valueOf(keyRotation).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DrmConfiguration that = (DrmConfiguration) obj;
        // Strings are compared with null-tolerant equality and extras by content through
        // BundleUtils. Enum schemes compare by identity.
        return Util.areEqual(this.url, that.url) && persistent == that.persistent && drmType == that.drmType &&
                fallbackDrmType == that.fallbackDrmType && Util.areEqual(this.customData, that.customData)
                && BundleUtils.bundlesEqual(this.extras, that.extras) &&
                secureRequests == that.secureRequests && Util.areEqual(this.offlineId, that.offlineId)
                && playClearSamplesWithoutKeys == that.playClearSamplesWithoutKeys && keyRotation == that.keyRotation;
    }
}
