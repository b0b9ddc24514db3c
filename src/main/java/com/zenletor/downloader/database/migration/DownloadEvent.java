/*
 * Parcelable record of one download event: timestamp, event type, progress, network state and
 * elapsed time. writeToParcel flattens the five fields in a fixed order, and CREATOR reads them
 * back in that same order into a fresh instance filled through the setters.
 */
package com.zenletor.downloader.database.migration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The value object for a download event.
 */
public final class DownloadEvent implements Parcelable {
	private long timestamp;

	private int eventType;

	private int downloadProgress;

	private int networkState;

	private long elapsedTime;

	public DownloadEvent() {
		// default constructor.
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public void setNetworkState(int networkState) {
		this.networkState = networkState;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the parcel format; createFromParcel must read the same types in the
		// same order, or every later value is misread.
		dest.writeLong(this.timestamp);
		dest.writeInt(this.eventType);
		dest.writeInt(this.downloadProgress);
		dest.writeInt(this.networkState);
		dest.writeLong(this.elapsedTime);
	}

	public static final Creator<DownloadEvent> CREATOR = new Creator<DownloadEvent>() {
		@Override
		public DownloadEvent createFromParcel(Parcel source) {
			// Reads mirror writeToParcel exactly: a long, three ints, then a long.
			long timestamp = source.readLong();
			int eventType = source.readInt();
			int downloadProgress = source.readInt();
			int networkState = source.readInt();
			long elapsedTime = source.readLong();
			final DownloadEvent downloadEvent = new DownloadEvent();
			downloadEvent.setTimestamp(timestamp);
			downloadEvent.setEventType(eventType);
			downloadEvent.setDownloadProgress(downloadProgress);
			downloadEvent.setNetworkState(networkState);
			downloadEvent.setElapsedTime(elapsedTime);
			return downloadEvent;
		}

		@Override
		public DownloadEvent[] newArray(int size) {
			return new DownloadEvent[size];
		}
	};
}
