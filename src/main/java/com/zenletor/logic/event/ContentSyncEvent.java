/*
 * Reports a content sync phase over EventBus, together with the last sync time and an extra
 * Bundle, and can be sent through a Parcel. Every constructor ends in the three-argument one,
 * which sets type code 34 and rejects a null phase or bundle. The mask constructor and the
 * no-argument constructor fill in defaults first. writeToParcel stores the phase by name so that
 * Creator can restore it with Enum.valueOf, reading the fields in the same order.
 */
package com.zenletor.logic.event;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * EVENT | Content Sync Event
 * - allows app to react to the phases of the content sync
 */
@SuppressLint("ParcelCreator")
public final class ContentSyncEvent extends EventBus.BaseEvent implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Creator();

    public enum SyncPhase {
        SYNC_SERVICE_STARTED, SYNC_IN_PROGRESS, SYNC_COMPLETE, SYNC_INCOMPLETE, SYNC_SERVICE_STOPPED, SYNC_CANCELLED
    }

    private final SyncPhase phase;
    private final Bundle bundle;
    /**
     * Set to -1 when it is left out through the mask constructor.
     */
    private final long lastSyncTime;

    // Applies the defaults for the arguments whose bit is set in mask
    public ContentSyncEvent(SyncPhase syncPhase, long lastSyncTime, Bundle bundle, int mask, DefaultConstructorMarker marker) {
        // Bit 1 gives SYNC_SERVICE_STOPPED, bit 2 gives -1 for the time and bit 4 gives a new
        // empty Bundle. Mask 7 sets all three bits, so every passed value is ignored.
        this((mask & 1) != 0 ? SyncPhase.SYNC_SERVICE_STOPPED : syncPhase, (mask & 2) != 0 ? -1L : lastSyncTime,
                (mask & 4) != 0 ? new Bundle() : bundle);
    }

    public final SyncPhase getPhase() {
        return this.phase;
    }

    public final long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public ContentSyncEvent(SyncPhase syncPhase, long lastSyncTime, Bundle bundle) {
        super(34, null, 2, null);
        Intrinsics.checkParameterIsNotNull(syncPhase, "phase");
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        this.phase = syncPhase;
        this.lastSyncTime = lastSyncTime;
        this.bundle = bundle;
    }

    public ContentSyncEvent(SyncPhase syncPhase, long lastSyncTime) {
        // Each caller gets its own new empty Bundle rather than a shared one.
        this(syncPhase, lastSyncTime, new Bundle());
    }

    public final void publish() {
        EventBus.instance.post(this);
    }

    /**
     * Only the two running phases give true. Complete, incomplete, stopped and cancelled all give
     * false.
     */
    public final boolean isSyncInProgress() {
        switch (this.phase) {
            case SYNC_IN_PROGRESS:
            case SYNC_SERVICE_STARTED:
                return true;
            default:
                return false;
        }
    }

    public ContentSyncEvent() {
        // Mask 7 replaces all three arguments, so the event has a stopped phase, time -1 and an
        // empty Bundle, and the 0L is discarded.
        this(null, 0L, null, 7, null);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentSyncEvent) {
                ContentSyncEvent event = (ContentSyncEvent) obj;
                // Phase, time and bundle must all match for two events to be equal.
                if (Intrinsics.areEqual(this.phase, event.phase) && this.lastSyncTime == event.lastSyncTime
                        && Intrinsics.areEqual(this.bundle, event.bundle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        SyncPhase phase = this.phase;
        int result = (phase != null ? phase.hashCode() : 0) * 31;
        long lastSyncTime = this.lastSyncTime;
        Bundle bundle = this.bundle;
        // Folds the 64-bit time into 32 bits by XORing its high half into its low half, then
        // combines the fields with a factor of 31. For example, time 0x100000002 gives 1 ^ 2 = 3.
        return (result + (int) (lastSyncTime ^ lastSyncTime >>> 32)) * 31 + (bundle != null ? bundle.hashCode() : 0);
    }

    public String toString() {
        return "ContentSyncEvent(phase=" + this.phase + ", lastSyncTime=" + this.lastSyncTime + ", bundle=" + this.bundle + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The phase is written by name, so the string read back must match a SyncPhase constant or
        // Enum.valueOf throws.
        parcel.writeString(this.phase.name());
        parcel.writeLong(this.lastSyncTime);
        parcel.writeBundle(this.bundle);
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Java evaluates arguments left to right, which keeps the reads in the order string,
            // long, bundle, the same order writeToParcel uses.
            return new ContentSyncEvent(Enum.valueOf(SyncPhase.class, parcel.readString()), parcel.readLong(), parcel.readBundle());
        }

        public final Object[] newArray(int size) {
            return new ContentSyncEvent[size];
        }
    }
}
