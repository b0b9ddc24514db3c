/*
 * Subclass of BandwidthMeter whose push and estimate calls go to the EwmaBandwidthMeter entry
 * points in abrJNI. Those calls use this class's own swigCPtr field in place of the parent's.
 */
package com.branovex.abr.gen;

public class EwmaBandwidthMeter extends BandwidthMeter {
	private transient long swigCPtr;

	protected EwmaBandwidthMeter() {
		super(0, false);
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Runs its own release first, then super.delete so the parent's address is zeroed too.
	 */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_EwmaBandwidthMeter(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public void push(long bytes, long durationMs, boolean success) {
		abrJNI.EwmaBandwidthMeter_push(swigCPtr, this, bytes, durationMs, success);
	}

	@Override
	public long getEstimateBps() {
		return abrJNI.EwmaBandwidthMeter_getEstimateBps(swigCPtr, this);
	}

	@Override
	public BitrateInfo getEstimateBitrateInfo() {
		return new BitrateInfo(abrJNI.EwmaBandwidthMeter_getEstimateBitrateInfo(swigCPtr, this), true);
	}

}
