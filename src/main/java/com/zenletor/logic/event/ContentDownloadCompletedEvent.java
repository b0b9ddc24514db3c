/*
 * Carries a finished ContentDownload through the app-wide EventBus and across Android Parcels. The
 * constructor tags the event with type code 37 and null data, and publish posts the event itself
 * on EventBus.instance. Equality, hashing and parceling all rest on the single download field.
 */
package com.zenletor.logic.event;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.entity.download.ContentDownload;

@SuppressLint("ParcelCreator")
public final class ContentDownloadCompletedEvent extends EventBus.BaseEvent implements Parcelable {

    /**
     * Android uses this to rebuild the event from a Parcel, so writeToParcel and Creator must
     * write and read the same single Parcelable field.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    private final ContentDownload download;

    public final ContentDownload getContentDownload() {
        return this.download;
    }

    public ContentDownloadCompletedEvent(ContentDownload contentDownload) {
        // Mask 2 makes BaseEvent ignore the data argument, so data starts as null.
        super(37, null, 2, null);
        Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
        this.download = contentDownload;
    }

    public final void publish() {
        EventBus.instance.post(this);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentDownloadCompletedEvent) {
                if (Intrinsics.areEqual(this.download, ((ContentDownloadCompletedEvent) obj).download)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        ContentDownload download = this.download;
        return download != null ? download.hashCode() : 0;
    }

    public String toString() {
        return "ContentDownloadCompletedEvent(contentDownload=" + this.download + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The download is written as a Parcelable, so createFromParcel can read it back with this
        // class's loader.
        parcel.writeParcelable(this.download, flags);
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // If the Parcel gives back null, the constructor's non-null check throws instead of
            // creating an empty event.
            return new ContentDownloadCompletedEvent((ContentDownload) parcel.readParcelable(ContentDownloadCompletedEvent.class.getClassLoader()));
        }

        public final Object[] newArray(int size) {
            return new ContentDownloadCompletedEvent[size];
        }
    }

}
