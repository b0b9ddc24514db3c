/*
 * Read-only view of a native bitrate result; the meters return it with ownership set, so delete or
 * finalize frees the native copy.
 */
package com.branovex.abr.gen;

public class BitrateInfo {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected BitrateInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * synchronized so two threads calling delete at once cannot both free the native object.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_BitrateInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public long getBitrate() {
		return abrJNI.BitrateInfo_bitrate_get(swigCPtr, this);
	}

	public boolean isDefault() {
		return abrJNI.BitrateInfo_isDefault_get(swigCPtr, this);
	}

}
