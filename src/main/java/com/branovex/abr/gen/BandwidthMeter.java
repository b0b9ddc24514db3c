/*
 * Wraps a native bandwidth meter. push feeds download samples in and the two getters read back its
 * estimate. Each call forwards the stored address plus the wrapper itself to abrJNI.
 */
package com.branovex.abr.gen;

public class BandwidthMeter {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected BandwidthMeter(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BandwidthMeter obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Zeroing the address afterwards makes any repeat call, including the one from finalize, do
	 * nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_BandwidthMeter(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void push(long bytes, long durationMs, boolean success) {
		abrJNI.BandwidthMeter_push(swigCPtr, this, bytes, durationMs, success);
	}

	public long getEstimateBps() {
		return abrJNI.BandwidthMeter_getEstimateBps(swigCPtr, this);
	}

	public BitrateInfo getEstimateBitrateInfo() {
		return new BitrateInfo(abrJNI.BandwidthMeter_getEstimateBitrateInfo(swigCPtr, this), true);
	}

}
