/*
 * Wraps a native format record whose bitrate, height and width are set one field at a time before
 * it is appended to a State with addFormat.
 */
package com.branovex.abr.gen;

public class Format {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected Format(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(Format obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_Format(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setBitrate(long value) {
		abrJNI.Format_bitrate_set(swigCPtr, this, value);
	}

	public void setHeight(long value) {
		abrJNI.Format_height_set(swigCPtr, this, value);
	}

	public void setWidth(long value) {
		abrJNI.Format_width_set(swigCPtr, this, value);
	}

	/**
	 * Allocates a native record owned by this wrapper, so delete or finalize frees it.
	 */
	public Format() {
		this(abrJNI.new_Format(), true);
	}

}
