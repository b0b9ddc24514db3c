/*
 * Specialises BandwidthMeter by keeping its own native address beside the parent's. Overridden
 * calls reach the derived native functions, while code typed as BandwidthMeter still holds a
 * usable wrapper.
 */
package com.branovex.abr.gen;

public class DefaultBandwidthMeter extends BandwidthMeter {
	private transient long swigCPtr;

	protected DefaultBandwidthMeter(long cPtr, boolean cMemoryOwn) {
		// The parent stores the address converted by DefaultBandwidthMeter_SWIGUpcast, while this
		// class keeps the unconverted one.
		super(abrJNI.DefaultBandwidthMeter_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			// Clearing the shared ownership flag here means super.delete only zeroes its address
			// instead of freeing the same object a second time.
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_DefaultBandwidthMeter(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public DefaultBandwidthMeter(Configuration config) {
		this(abrJNI.new_DefaultBandwidthMeter(Configuration.getCPtr(config), config), true);
	}

	@Override
	public void push(long bytes, long durationMs, boolean success) {
		abrJNI.DefaultBandwidthMeter_push(swigCPtr, this, bytes, durationMs, success);
	}

	@Override
	public long getEstimateBps() {
		return abrJNI.DefaultBandwidthMeter_getEstimateBps(swigCPtr, this);
	}

	@Override
	public BitrateInfo getEstimateBitrateInfo() {
		return new BitrateInfo(abrJNI.DefaultBandwidthMeter_getEstimateBitrateInfo(swigCPtr, this), true);
	}

}
