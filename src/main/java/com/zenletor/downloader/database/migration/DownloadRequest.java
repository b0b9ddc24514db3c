/*
 * Parcelable description of a download: source and destination URIs, an id, priority, retry count,
 * timeout and request headers. The constructor sets defaults and the package-private fluent
 * setters override them. The parcel round trip writes every field, then rebuilds the request
 * through the constructor followed by the setters.
 */
package com.zenletor.downloader.database.migration;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class DownloadRequest implements Parcelable {
	private Uri primaryUri;

	private Uri secondaryUri;

	private long requestId;

	private int priority;

	private int retryCount;

	private long timeoutMillis;

	private Map<String, String> headers = new ArrayMap<>();

	/**
	 * @param url         Url of the file
	 * @param destination Destination of the file.
	 */
	public DownloadRequest(String url, String destination) {
		// The default id is the current System.nanoTime() value; createFromParcel replaces it with
		// the written id through setRequestId.
		this.requestId = System.nanoTime();
		primaryUri = Uri.parse(url);
		secondaryUri = Uri.parse(destination);
		this.priority = -3;
		this.retryCount = 0;
		this.timeoutMillis = 0;
	}

	/**
	 * The id for the request.
	 */
	DownloadRequest setRequestId(long requestId) {
		this.requestId = requestId;
		return this;
	}

	/**
	 * The headers for the request.
	 */
	DownloadRequest setHeaders(Map<String, String> headers) {
		// Stores the given map by reference in place of the default empty ArrayMap, so later
		// changes to that map show in this request.
		this.headers = headers;
		return this;
	}

	/**
	 * Priority for the request.
	 */
	DownloadRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/**
	 * The Retry Count for the request.
	 */
	DownloadRequest setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	/**
	 * The timeout for the request.
	 */
	DownloadRequest setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.requestId);
		// The URIs travel as strings, and createFromParcel feeds them back through the
		// constructor's Uri.parse.
		dest.writeString(primaryUri.toString());
		dest.writeString(secondaryUri.toString());
		dest.writeInt(this.priority);
		dest.writeInt(this.retryCount);
		dest.writeLong(this.timeoutMillis);
		// Headers go last; createFromParcel reads them into a new ArrayMap with readMap after all
		// the scalar fields.
		dest.writeMap(this.headers);
	}

	public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
		@Override
		public DownloadRequest createFromParcel(Parcel source) {
			long requestId = source.readLong();
			String primaryUri = source.readString();
			String secondaryUri = source.readString();
			int priority = source.readInt();
			int retryCount = source.readInt();
			long timeoutMillis = source.readLong();
			final ArrayMap<String, String> headerMap = new ArrayMap<>();
			// String's class loader is enough here because every key and value is a String.
			source.readMap(headerMap, String.class.getClassLoader());
			return new DownloadRequest(primaryUri, secondaryUri)
					.setRequestId(requestId)
					.setPriority(priority)
					.setRetryCount(retryCount)
					.setTimeoutMillis(timeoutMillis)
					.setHeaders(headerMap);
		}

		@Override
		public DownloadRequest[] newArray(int size) {
			return new DownloadRequest[size];
		}
	};
}
